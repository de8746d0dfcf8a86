/*
 * Prints four registry lookups, made from the given class_1309, to standard output. Each lookup
 * builds a key from one pairing of the namespaces "manascore" and "tensura" with the paths
 * "skills" and "skill". A key that matches no registry yields an empty Optional, which orElse
 * turns into null, and that null is printed.
 */
package com.zaldevik.tensuraplunder;

import net.minecraft.class_1309;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;

public class TestReg3 {
    public static void printSkills(class_1309 entity) {
        class_2378<?> reg1 = entity.method_37908().method_30349().method_33310(class_5321.method_29180(class_2960.method_60655("manascore", "skills"))).orElse(null);
        class_2378<?> reg2 = entity.method_37908().method_30349().method_33310(class_5321.method_29180(class_2960.method_60655("tensura", "skills"))).orElse(null);
        class_2378<?> reg3 = entity.method_37908().method_30349().method_33310(class_5321.method_29180(class_2960.method_60655("manascore", "skill"))).orElse(null);
        class_2378<?> reg4 = entity.method_37908().method_30349().method_33310(class_5321.method_29180(class_2960.method_60655("tensura", "skill"))).orElse(null);
        
        System.out.println(reg1);
        System.out.println(reg2);
        System.out.println(reg3);
        System.out.println(reg4);
    }
}
