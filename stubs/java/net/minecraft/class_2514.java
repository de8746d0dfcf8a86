// Stand-in for Minecraft's AbstractNbtNumber (host): any numeric NBT value.
package net.minecraft;

public interface class_2514 extends class_2520 {
    Number number();

    @Override default class_2520 copy() { return this; }
}
