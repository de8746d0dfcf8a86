/*
 * Checks the client side of mimicry on the shared host. This covers the selection menu opened by
 * the predator skill, the mock entity drawn in place of a player in a form, and resizing a
 * direwolf with sneak and the mouse wheel. Tests act through the test client's mouse and keys, and
 * they read what was drawn from the frame recorded by render(1.0F). They also check the packets
 * the client sent and the mimicry data on server and client.
 */
package com.zaldevik.tensuraplunder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldevik.tensuraplunder.client.ClientMimicryData;
import com.zaldevik.tensuraplunder.client.gui.MimicrySelectionScreen;
import com.zaldevik.tensuraplunder.network.C2SAdjustMimicryScalePacket;
import com.zaldevik.tensuraplunder.network.C2SSelectMimicryPacket;

import io.github.manasmods.tensura.ability.skill.unique.PredatorSkill;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_5134;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Jobs 6 (client), 7, 9 and 22: the selection screen, the player drawn as the form, resizing with the wheel. */
class ClientFormsTest {
    private static final class_2960 DIREWOLF = class_2960.method_60655("tensura", "direwolf");
    private static final class_2960 PIG = class_2960.method_60655("minecraft", "pig");

    /**
     * A look compound holding only an int under Variant. Two looks built from the same number
     * compare equal, which the selection packet check relies on.
     */
    private static class_2487 look(int variant) {
        class_2487 look = new class_2487();
        look.method_10569("Variant", variant);
        return look;
    }

    /**
     * Presses the predator skill as key 0 in mode 3. With no form it opens the menu; in a form it
     * ends the form. The tick lets the result reach the client.
     */
    private static void pressMimicry(class_3222 player) {
        PredatorSkill predator = Host.skill("predator", PredatorSkill.class);
        predator.onPressed(predator.createDefaultInstance(), player, 0, 3);
        Host.tick(1);
    }

    private static class_332 frame() {
        Host.CLIENT.render(1.0F);
        return Host.CLIENT.lastFrame;
    }

    /** The tile drawn for that form in the last frame. */
    private static class_332.Entity tile(class_332 frame, class_2960 form) {
        // Finds the first drawn entity whose type's registry id equals the form, or null when no
        // tile for it was drawn.
        return frame.entities.stream().filter(e -> class_7923.field_41177.method_10221(e.entity().method_5864()).equals(form)).findFirst().orElse(null);
    }

    /**
     * Moves the pointer to the point and clicks the left button (0) there.
     */
    private static void clickAt(double x, double y) {
        Host.CLIENT.field_1729.move(x, y);
        Host.CLIENT.field_1729.click(0);
    }

    private static void key(int key) {
        Host.CLIENT.pressKey(key);
        Host.CLIENT.releaseKey(key);
    }

    /**
     * Gives the variant of the entity on the form's tile in a fresh frame; throws if that tile is
     * missing.
     */
    private static int shownVariant(class_2960 form) { return ((class_1308) tile(frame(), form).entity()).variant(); }

    @Test
    void theMenuShowsEachLivingFormAndSearches() {
        class_3222 player = Host.joinWithClient("Browser");
        Host.data(player).addVariant(PIG, new class_2487());
        Host.data(player).addVariant(DIREWOLF, new class_2487());
        // Three forms are unlocked, but the firework rocket makes no living entity, so only the
        // pig and the direwolf get tiles.
        Host.data(player).addVariant(class_2960.method_60655("minecraft", "firework_rocket"), new class_2487());
        pressMimicry(player);
        assertInstanceOf(MimicrySelectionScreen.class, Host.CLIENT.field_1755);
        assertFalse(Host.CLIENT.field_1755.method_25421(), "the game goes on");
        assertEquals(2, frame().entities.size(), "one tile per living form");

        // The click at (150, 40) lands on the search box. Typing DIRE leaves only the direwolf,
        // and four backspaces empty the box and bring both tiles back.
        clickAt(150, 40);
        for (char c : "DIRE".toCharArray()) Host.CLIENT.typeChar(c);
        assertEquals(List.of(DIREWOLF), frame().entities.stream().map(e -> class_7923.field_41177.method_10221(e.entity().method_5864())).toList());
        for (int i = 0; i < 4; i++) key(GLFW.GLFW_KEY_BACKSPACE);
        assertEquals(2, frame().entities.size());
    }

    @Test
    void edgesAndKeysCycleVariantsAndTheMiddleChooses() {
        class_3222 player = Host.joinWithClient("Chooser");
        for (int v = 0; v < 3; v++) Host.data(player).addVariant(DIREWOLF, look(v));
        pressMimicry(player);
        int sent = Host.CLIENT.sent.size();
        class_332.Entity wolf = tile(frame(), DIREWOLF);
        // Hovering 32 pixels in from the tile's corner shows the name with variant 1 of 3.
        Host.CLIENT.field_1729.move(wolf.x1() + 32, wolf.y1() + 32);
        assertTrue(frame().texts.stream().anyMatch(t -> t.text().equals("Direwolf (1/3)")));

        // A click near the right edge (x1 + 60) steps forward to variant 1. Two clicks near the
        // left edge (x1 + 2) step back 1 → 0 → 2.
        clickAt(wolf.x1() + 60, wolf.y1() + 32);
        assertEquals(1, shownVariant(DIREWOLF));
        clickAt(wolf.x1() + 2, wolf.y1() + 32);
        clickAt(wolf.x1() + 2, wolf.y1() + 32);
        assertEquals(2, shownVariant(DIREWOLF), "wraps around backwards");
        // One frame is rendered with the pointer over the tile, so the keys act on it. Right wraps
        // 2 → 0, then period, period, comma and left go 1, 2, 1, 0.
        Host.CLIENT.field_1729.move(wolf.x1() + 32, wolf.y1() + 32);
        frame();
        key(GLFW.GLFW_KEY_RIGHT);
        assertEquals(0, shownVariant(DIREWOLF), "wraps around forwards");
        key(GLFW.GLFW_KEY_PERIOD);
        key(GLFW.GLFW_KEY_PERIOD);
        key(GLFW.GLFW_KEY_COMMA);
        key(GLFW.GLFW_KEY_LEFT);
        assertEquals(0, shownVariant(DIREWOLF));
        assertEquals(sent, Host.CLIENT.sent.size(), "edges and keys do not choose");

        // Right steps to variant 1, and a click in the middle sends the select packet with that
        // look and closes the screen.
        key(GLFW.GLFW_KEY_RIGHT);
        clickAt(wolf.x1() + 32, wolf.y1() + 32);
        assertEquals(new C2SSelectMimicryPacket(DIREWOLF, look(1)), Host.CLIENT.sent.get(Host.CLIENT.sent.size() - 1));
        assertNull(Host.CLIENT.field_1755);
    }

    @Test
    void scrollingStopsAtBothEnds() {
        class_3222 player = Host.joinWithClient("Scroller");
        Host.command(null, "mimicry unlock_all Scroller");
        pressMimicry(player);
        Host.CLIENT.field_1729.move(10, 100);
        // Counts the entity types that create a living entity in the client world; the tiles sit
        // in rows of five.
        long living = class_7923.field_41177.method_10235().stream()
                .filter(id -> class_7923.field_41177.method_10223(id).method_5883(Host.CLIENT.field_1687) instanceof class_1309).count();
        int rows = (int) Math.ceil(living / 5.0);
        // Fifty notches down, and then fifty up, are meant to carry the list to each end.
        for (int i = 0; i < 50; i++) Host.CLIENT.field_1729.method_1598(Host.CLIENT.method_22683().method_4490(), 0, -1);
        List<class_332.Entity> shown = frame().entities;
        // Rows are 64 pixels apart from y 70, and the list scrolls at most rows × 64 − 190. So the
        // last row sits at 70 + (rows − 1) × 64 − (rows × 64 − 190) = 196, whatever the number of
        // rows, once the list is tall enough to scroll.
        assertEquals(70 + (rows - 1) * 64 - (rows * 64 - 190), shown.get(shown.size() - 1).y1(), "the last row stops at the bottom");
        for (int i = 0; i < 50; i++) Host.CLIENT.field_1729.method_1598(Host.CLIENT.method_22683().method_4490(), 0, 1);
        assertEquals(70, frame().entities.get(0).y1());
    }

    @Test
    void thePlayerIsDrawnAsTheFormUntilItEnds() {
        class_3222 player = Host.joinWithClient("Mimic");
        Host.choose(player, DIREWOLF, look(2));
        class_746 self = Host.CLIENT.field_1724;
        class_1309 mock = ClientMimicryData.getMockEntity(self.method_5628());
        assertEquals(2, ((class_1308) mock).variant());

        // Changes the client player: position (1, 2, 3), yaw 90, a sword in the main hand, a
        // swing, base scale 2.0 and refreshed dimensions. The mock must take all of these on.
        self.method_5814(1, 2, 3);
        self.method_36456(90);
        class_1799 sword = new class_1799(class_1802.field_8600);
        self.method_5673(class_1304.field_6173, sword);
        self.method_23667(class_1268.field_5808, false);
        self.method_5996(class_5134.field_47760).method_6192(2.0);
        self.method_18382();
        Host.CLIENT.render(1.0F);
        List<?> drawn = Host.CLIENT.method_1561().drawn;
        // The renderer draws the mock instead of the player. The mock copies the position, yaw,
        // held item and swing, and gets no name tag.
        assertTrue(drawn.contains(mock) && !drawn.contains(self));
        assertEquals(List.of(1.0, 2.0, 3.0, 90.0), List.of(mock.method_23317(), mock.method_23318(), mock.method_23321(), (double) mock.method_36454()));
        assertEquals(sword, mock.method_6047());
        assertTrue(mock.field_6252);
        assertFalse(Host.CLIENT.method_1561().nameTags.contains(mock));
        // Camera eye height is 2 + 1.4 × 0.85 = 3.19, within 1e-5.
        assertEquals(2 + 1.4 * 0.85, Host.CLIENT.camera.method_19326().field_1351, 1e-5, "eyes at the form's height");

        // Pressing mimicry again ends the form, so the mock is dropped and the player is drawn as
        // itself.
        pressMimicry(player);
        assertNull(ClientMimicryData.getMockEntity(self.method_5628()));
        Host.CLIENT.render(1.0F);
        assertTrue(Host.CLIENT.method_1561().drawn.contains(self));
    }

    @Test
    void leavingTheServerDropsTheMocks() {
        class_3222 player = Host.joinWithClient("Leaver");
        Host.choose(player, PIG, null);
        int id = player.method_5628();
        assertTrue(ClientMimicryData.getMockEntity(id) != null);
        // Disconnecting clears the client's mocks, so none outlives the session.
        Host.CLIENT.disconnect();
        assertNull(ClientMimicryData.getMockEntity(id));
    }

    /**
     * Turns the wheel by amount notches vertically at the current pointer.
     */
    private static void scroll(double amount) { Host.CLIENT.field_1729.method_1598(Host.CLIENT.method_22683().method_4490(), 0, amount); }

    /** A player in the form, sneaking, with the test client connected as them. */
    private static class_3222 sneakingAs(String name, class_2960 form) {
        class_3222 player = Host.joinWithClient(name);
        Host.choose(player, form, null);
        // Holds left shift, then ticks so the sneak reaches the server before the wheel is turned.
        Host.CLIENT.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        Host.tick(1);
        return player;
    }

    @Test
    void sneakAndWheelResizeADirewolf() {
        class_3222 player = sneakingAs("Grower", DIREWOLF);
        int slot = Host.CLIENT.hotbarSlot;
        // One notch up while sneaking sends a scale delta of 0.2 and doesn't move the hotbar.
        scroll(1);
        assertEquals(new C2SAdjustMimicryScalePacket(0.2F), Host.CLIENT.sent.get(Host.CLIENT.sent.size() - 1));
        assertEquals(slot, Host.CLIENT.hotbarSlot, "the scroll is used up");
        // After a tick the scale is 1.2 on server and client, and the width is 1.2 × 1.2 = 1.44.
        Host.tick(1);
        assertEquals(1.2F, Host.data(player).getMimicryScale(), 1e-6);
        assertEquals(1.2F, Host.data(Host.CLIENT.field_1724).getMimicryScale(), 1e-6);
        assertEquals(1.2F * 1.2F, Host.CLIENT.field_1724.dimensions().comp_2185(), 1e-5);
        // Twenty more notches would reach 1.2 + 20 × 0.2 = 5.2 but stop at 3.0. Twenty down would
        // reach −1.0 but stop at 0.5.
        for (int i = 0; i < 20; i++) scroll(1);
        Host.tick(1);
        assertEquals(3.0F, Host.data(player).getMimicryScale(), 1e-6);
        for (int i = 0; i < 20; i++) scroll(-1);
        Host.tick(1);
        assertEquals(0.5F, Host.data(player).getMimicryScale(), 1e-6);
        // A NaN delta sent straight from the client is ignored, leaving the scale at 0.5.
        ClientPlayNetworking.send(new C2SAdjustMimicryScalePacket(Float.NaN));
        Host.tick(1);
        assertEquals(0.5F, Host.data(player).getMimicryScale(), "a delta that is no number is dropped");

        // With shift released, one notch up moves the hotbar one slot back, wrapping mod 9, and
        // sends nothing.
        Host.CLIENT.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        Host.tick(1);
        int sent = Host.CLIENT.sent.size();
        scroll(1);
        assertEquals(Math.floorMod(slot - 1, 9), Host.CLIENT.hotbarSlot, "without sneaking the wheel scrolls the hotbar");
        assertEquals(sent, Host.CLIENT.sent.size());
    }

    @Test
    void onlyADirewolfResizes() {
        // A pig doesn't resize: the scroll while sneaking leaves its scale at 1.0.
        class_3222 player = sneakingAs("Piglet", PIG);
        scroll(1);
        Host.tick(1);
        Host.CLIENT.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        assertEquals(1.0F, Host.data(player).getMimicryScale());
    }
}
