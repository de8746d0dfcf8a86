// Stand-in for Minecraft's ServerTask (host): work queued for the server tick it is stamped with.
package net.minecraft;

public record class_3738(int ticks, Runnable runnable) implements Runnable {
    @Override public void run() { runnable.run(); }
}
