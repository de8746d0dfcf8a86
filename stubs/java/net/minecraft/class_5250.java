// Stand-in for Minecraft's MutableText (host): text content with its formatting.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5250 implements class_2561 {
    private final class_7417 content;
    private final List<class_124> formatting = new ArrayList<>();

    public class_5250(class_7417 content) { this.content = content; }

    @Override public class_7417 method_10851() { return content; }

    public class_5250 method_27692(class_124 format) {
        formatting.add(format);
        return this;
    }

    public List<class_124> formatting() { return formatting; }

    @Override public String getString() { return content.asString(); }

    /**
     * Gives the plain string; the host's toString gives a debug form of content, siblings and
     * style.
     */
    @Override public String toString() { return getString(); }
}
