/*
 * Runs /mimicry unlock and unlock_all through the server's command dispatcher, as the operator
 * Dev, the console or a plain player. Each test checks the reply and the forms and variants left
 * in the player's data.
 */
package com.zaldevik.tensuraplunder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldevik.tensuraplunder.capability.MimicryData;

import java.util.List;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

/** Jobs 3 and 4: /mimicry unlock and unlock_all, typed at the server. */
class CommandTest {
    private static final class_2960 DIREWOLF = class_2960.method_60655("tensura", "direwolf");

    @Test
    void unlockGivesTheFormWithAnEmptyVariantAndSuggestsEntityIds() throws Exception {
        // Alex joins without the test client.
        class_3222 alex = Host.SERVER.join("Alex", null);
        // Dev types the command with its slash, and the form is unlocked with one empty variant.
        assertEquals("Unlocked tensura:direwolf for Alex", Host.command(Host.dev(), "/mimicry unlock Alex tensura:direwolf"));
        MimicryData data = Host.data(alex);
        assertTrue(data.getUnlockedForms().contains(DIREWOLF));
        assertEquals(List.of(new class_2487()), data.getUnlockedVariants().get(DIREWOLF));

        // Completing a partial id suggests the matching entity ids; only direwolf matches
        // tensura:dire.
        List<String> suggested = Host.SERVER.commands().method_9235()
                .getCompletionSuggestions("mimicry unlock Alex tensura:dire", Host.SERVER.getCommandSource()).get().getList();
        assertEquals(List.of("tensura:direwolf"), suggested);
    }

    @Test
    void unlockAllGivesEveryTypeOnce() {
        class_3222 steve = Host.SERVER.join("Steve", null);
        // Unlocks the pig before unlock_all, which then runs twice. Afterwards the forms equal
        // every registered entity id and each has one variant, so neither the earlier unlock nor
        // the second run adds duplicates.
        Host.command(null, "mimicry unlock Steve minecraft:pig");
        assertEquals("Unlocked all entities for Steve", Host.command(null, "mimicry unlock_all Steve"));
        Host.command(null, "mimicry unlock_all Steve");
        MimicryData data = Host.data(steve);
        assertEquals(class_7923.field_41177.method_10235(), data.getUnlockedForms());
        data.getUnlockedVariants().values().forEach(variants -> assertEquals(1, variants.size()));
    }

    @Test
    void refusalsAndErrors() {
        class_3222 guest = Host.SERVER.join("Guest", null);
        Host.command(null, "mimicry unlock Guest minecraft:pig");
        // A second unlock of the same form is refused and adds no variant.
        assertEquals("Guest already has minecraft:pig unlocked.", Host.command(null, "mimicry unlock Guest minecraft:pig"));
        assertEquals(1, Host.data(guest).getUnlockedVariants().get(class_2960.method_60655("minecraft", "pig")).size());

        // Guest is no operator, so the command isn't found for them and nothing is unlocked.
        assertEquals("Unknown or incomplete command, see below for error", Host.command(guest, "mimicry unlock Guest minecraft:zombie"),
                "a player who is not an operator can't use it");
        assertEquals(1, Host.data(guest).getUnlockedForms().size());

        // An unknown name fails the player lookup.
        assertEquals("No player was found", Host.command(null, "mimicry unlock Nobody minecraft:pig"));
    }
}
