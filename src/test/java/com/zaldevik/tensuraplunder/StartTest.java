/*
 * Smoke-checks that the mod starts on both sides. The server side registers the mimicry rule,
 * writes the default config file, registers the client-to-server payloads with receivers, and adds
 * the command. The client side registers the ability key, its lang entries, and the
 * server-to-client payloads with receivers. A further test pins the exact console output of two
 * diagnostic classes, and another audits every mixin and expects Mixin to record no errors.
 */
package com.zaldevik.tensuraplunder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldevik.tensuraplunder.client.ClientInputHandler;
import com.zaldevik.tensuraplunder.network.C2SAdjustMimicryScalePacket;
import com.zaldevik.tensuraplunder.network.C2SSelectMimicryPacket;
import com.zaldevik.tensuraplunder.network.C2SToggleMimicryModePacket;
import com.zaldevik.tensuraplunder.network.C2SUseMimicryAbilityPacket;
import com.zaldevik.tensuraplunder.network.C2SUseMimicryHoldPacket;
import com.zaldevik.tensuraplunder.network.S2COpenMimicryMenuPacket;
import com.zaldevik.tensuraplunder.network.S2CSyncMimicryDataPacket;
import com.zaldevik.tensuraplunder.network.S2CSyncScalePacket;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.impl.agent.MixinAgent;
import net.minecraft.class_1299;
import net.minecraft.class_8710;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.MixinEnvironment;

/** Jobs 1, 2 and 34: the mod starts on both sides; Mixin applied every mixin. */
class StartTest {
    @Test
    void commonStartRegistersRuleConfigPayloadsAndCommand() throws Exception {
        // The mimicry rule exists and starts as true.
        assertEquals("true", Host.SERVER.overworld().method_8450().get("mimicry").toString());
        // The default config written to Host.CONFIG_DIR lists 12 blacklisted spawn skills, with
        // minecraft:villager first among the mobs allowed uniques.
        JsonObject config = JsonParser.parseString(Files.readString(Host.CONFIG_DIR.resolve("tensuraplunder.json"))).getAsJsonObject();
        assertEquals(12, config.getAsJsonArray("spawnSkillBlacklist").size());
        assertEquals("minecraft:villager", config.getAsJsonArray("allowedMobsForUniques").get(0).getAsString());
        for (class_8710.class_9154<?> type : List.of(C2SSelectMimicryPacket.TYPE, C2SAdjustMimicryScalePacket.TYPE,
                C2SUseMimicryAbilityPacket.TYPE, C2SToggleMimicryModePacket.TYPE, C2SUseMimicryHoldPacket.TYPE)) {
            assertTrue(PayloadTypeRegistry.playC2S().isRegistered(type));
            // registerGlobalReceiver returns false because a receiver already exists for the type,
            // which shows the mod registered one.
            assertFalse(ServerPlayNetworking.registerGlobalReceiver(type, (payload, context) -> { }), "a receiver is registered");
        }
        // The command runs with a null source, and its output names the unlocked pig.
        assertTrue(Host.command(null, "mimicry unlock Dev minecraft:pig").contains("minecraft:pig"));
    }


    @Test
    void clientStartRegistersKeyLangAndReceivers() throws Exception {
        assertTrue(KeyBindingHelper.REGISTERED.contains(ClientInputHandler.MIMICRY_ABILITY_KEY));
        // The ability key defaults to R and sits in the mod's own category.
        assertEquals(GLFW.GLFW_KEY_R, ClientInputHandler.MIMICRY_ABILITY_KEY.boundKey().code());
        assertEquals("key.categories.tensuraplunder", ClientInputHandler.MIMICRY_ABILITY_KEY.method_1423());
        try (var in = new InputStreamReader(getClass().getResourceAsStream("/assets/tensuraplunder/lang/en_us.json"), StandardCharsets.UTF_8)) {
            JsonObject lang = JsonParser.parseReader(in).getAsJsonObject();
            // The lang file must hold both the key's name and its category.
            assertTrue(lang.has(ClientInputHandler.MIMICRY_ABILITY_KEY.method_1431()));
            assertTrue(lang.has(ClientInputHandler.MIMICRY_ABILITY_KEY.method_1423()));
        }
        for (class_8710.class_9154<?> type : List.of(S2COpenMimicryMenuPacket.TYPE, S2CSyncMimicryDataPacket.TYPE, S2CSyncScalePacket.TYPE)) {
            assertTrue(PayloadTypeRegistry.playS2C().isRegistered(type));
            assertFalse(ClientPlayNetworking.registerGlobalReceiver(type, (payload, context) -> { }), "a receiver is registered");
        }
    }

    @Test
    void diagnosticsPrintWhatTheyPrint() {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures System.out so the diagnostics' lines can be compared exactly. The finally block
        // restores the console even if a check throws.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            TestFinal.check();
            TestReg3.printSkills(class_1299.PIG.method_5883(Host.SERVER.overworld()));
        } finally {
            System.setOut(console);
        }
        // The two diagnostics must print exactly these four lines.
        assertEquals(List.of("Registry[manascore:skills]", "null", "null", "null"), printed.toString(StandardCharsets.UTF_8).lines().toList());
    }

    @Test
    void everyMixinTargetLoadsWithoutMixinError() {
        // The audit applies every configured mixin, so any failure shows up in MixinAgent.ERRORS.
        MixinEnvironment.getCurrentEnvironment().audit();
        assertTrue(MixinAgent.ERRORS.isEmpty(), () -> "Mixin errors: " + MixinAgent.ERRORS);
    }
}
