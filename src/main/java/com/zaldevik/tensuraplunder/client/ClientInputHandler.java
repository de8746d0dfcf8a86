/*
 * Turns the bound mimicry key and sneak-scrolling into server packets, but only while
 * client.field_1724's MimicryData is mimicking and has an active form. register() adds the key
 * binding and a tick hook. Each tick the hook reads the raw GLFW state of whatever key or mouse
 * button is bound. It sends a toggle or ability packet when the key goes down, and a hold packet
 * whenever the held state changes. wasHolding carries that state from tick to tick. onMouseScroll
 * is a separate entry point that returns true only when it sends a scale adjustment.
 */
package com.zaldevik.tensuraplunder.client;

import com.zaldevik.tensuraplunder.capability.IMimicryHolder;
import com.zaldevik.tensuraplunder.capability.MimicryData;
import com.zaldevik.tensuraplunder.network.C2SAdjustMimicryScalePacket;
import com.zaldevik.tensuraplunder.network.C2SToggleMimicryModePacket;
import com.zaldevik.tensuraplunder.network.C2SUseMimicryAbilityPacket;
import com.zaldevik.tensuraplunder.network.C2SUseMimicryHoldPacket;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public class ClientInputHandler {

    /**
     * R is only the default; the tick hook polls whatever key or button the binding currently
     * holds.
     */
    public static final class_304 MIMICRY_ABILITY_KEY = new class_304(
            "key.tensuraplunder.mimicry_ability",
            GLFW.GLFW_KEY_R,
            "key.categories.tensuraplunder"
    );

    /**
     * Held state from the last polled tick. It starts false, so a key already down on the first
     * polled tick counts as a fresh press.
     */
    private static boolean wasHolding = false;

    public static void register() {
        KeyBindingHelper.registerKeyBinding(MIMICRY_ABILITY_KEY);

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1724 == null) return;

            MimicryData data = ((IMimicryHolder) client.field_1724).getMimicryData();
            if (!data.isMimicking() || data.getActiveForm() == null) {
                return;
            }

            // Poll the raw key/mouse state of the bound key, if any
            boolean isPressed = false;
            // When method_1415 is true nothing is polled and isPressed stays false. A bound type
            // other than the two checked below also leaves it false.
            if (!MIMICRY_ABILITY_KEY.method_1415()) {
                class_3675.class_306 boundKey = KeyBindingHelper.getBoundKeyOf(MIMICRY_ABILITY_KEY);
                if (boundKey.method_1442() == class_3675.class_307.field_1668) {
                    isPressed = class_3675.method_15987(
                            client.method_22683().method_4490(), boundKey.method_1444());
                } else if (boundKey.method_1442() == class_3675.class_307.field_1672) {
                    isPressed = GLFW.glfwGetMouseButton(
                            client.method_22683().method_4490(), boundKey.method_1444()) == GLFW.GLFW_PRESS;
                }
            }

            // Runs once per press. For example, holding for five ticks sends a single action
            // packet on the first tick, and method_5715 at that moment picks toggle over ability.
            if (isPressed && !wasHolding) {
                if (client.field_1724.method_5715()) {
                    ClientPlayNetworking.send(new C2SToggleMimicryModePacket());
                } else {
                    ClientPlayNetworking.send(new C2SUseMimicryAbilityPacket());
                }
            }

            // Fires on both edges. On the press tick the server gets the action packet and then
            // hold(true); on the release tick it gets hold(false).
            if (isPressed != wasHolding) {
                ClientPlayNetworking.send(new C2SUseMimicryHoldPacket(isPressed));
                wasHolding = isPressed;
            }
        });
    }

    public static boolean onMouseScroll(double amount) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || !client.field_1724.method_5715()) {
            return false;
        }

        MimicryData data = ((IMimicryHolder) client.field_1724).getMimicryData();
        if (!data.isMimicking() || data.getActiveForm() == null) {
            return false;
        }

        // Only the sign of amount matters: 3.0 still sends +0.2 and -1.5 sends -0.2. A zero amount
        // returns false so the scroll is not consumed.
        if (amount != 0) {
            ClientPlayNetworking.send(new C2SAdjustMimicryScalePacket(amount > 0 ? 0.2f : -0.2f));
            return true;
        }

        return false;
    }
}
