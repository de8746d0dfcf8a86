// Stand-in for Minecraft's NbtList (host): a list of NBT values of one type.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();

    @Override public byte getType() { return 9; }

    public byte elementType() { return items.isEmpty() ? 0 : items.get(0).getType(); }

    @Override public class_2520 get(int i) { return items.get(i); }

    @Override public int size() { return items.size(); }

    @Override public void add(int i, class_2520 e) {
        if (!items.isEmpty() && e.getType() != elementType()) throw new UnsupportedOperationException("Mixed NBT list");
        items.add(i, e);
    }

    /**
     * Does no type check here; Minecraft's list throws when the new element's type differs from
     * the list's.
     */
    @Override public class_2520 set(int i, class_2520 e) { return items.set(i, e); }

    @Override public class_2520 remove(int i) { return items.remove(i); }

    public String method_10608(int i) {
        return i < items.size() && items.get(i) instanceof class_2519 s ? s.value() : "";
    }

    public class_2487 method_10602(int i) {
        return i < items.size() && items.get(i) instanceof class_2487 c ? c : new class_2487();
    }

    @Override public class_2499 copy() {
        class_2499 copy = new class_2499();
        for (class_2520 e : items) copy.add(e.copy());
        return copy;
    }
}
