// Stand-in for Minecraft's Window (host): its size and which keys are held down.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class class_1041 {
    private static final Map<Long, class_1041> BY_HANDLE = new HashMap<>();
    private static long nextHandle = 1;
    /**
     * Handles count up from 1 in this stub; in the game the handle is the native GLFW window
     * pointer.
     */
    private final long handle = nextHandle++;
    private final int width;
    private final int height;
    private final Set<Integer> keysDown = new HashSet<>();

    public class_1041(int width, int height) {
        this.width = width;
        this.height = height;
        BY_HANDLE.put(handle, this);
    }

    static class_1041 byHandle(long handle) { return BY_HANDLE.get(handle); }

    public long method_4490() { return handle; }

    public int method_4486() { return width; }

    public int method_4502() { return height; }

    void setKey(int key, boolean down) {
        if (down) keysDown.add(key); else keysDown.remove(key);
    }

    public boolean isKeyDown(int key) { return keysDown.contains(key); }
}
