/*
 * Uses reflection to print whether class_1309 declares a field named walkAnimation that is final;
 * any lookup failure is silently swallowed and prints nothing.
 */
package com.zaldevik.tensuraplunder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.minecraft.class_1309;

public class TestFinal {
    public static void check() {
        try {
            Field f = class_1309.class.getDeclaredField("walkAnimation");
            System.out.println("Is final: " + Modifier.isFinal(f.getModifiers()));
        } catch (Exception e) {}
    }
}
