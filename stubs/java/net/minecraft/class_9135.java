// Stand-in for Minecraft's PacketCodecs (host): codecs for plain values, lists, maps and optionals.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntFunction;

public final class class_9135 {
    public static final class_9139<class_9129, Integer> field_48550 = class_9139.of(class_9129::writeInt, class_9129::readInt);
    public static final class_9139<class_9129, Boolean> field_48547 = class_9139.of(class_9129::writeBoolean, class_9129::readBoolean);
    public static final class_9139<class_9129, Float> field_48552 = class_9139.of(class_9129::writeFloat, class_9129::readFloat);
    public static final class_9139<class_9129, class_2487> field_49677 = class_9139.of(
            (buf, tag) -> class_2520.write(buf.out(), tag), buf -> (class_2487) class_2520.read(buf.in()));

    private class_9135() {}

    public static <B extends class_9129, V> class_9139.class_9140<B, V, List<V>> method_56363() {
        return codec -> class_9139.of((buf, list) -> {
            // The size goes out as a fixed four-byte int with no limit checked on read, unlike
            // Minecraft, which writes a VarInt and checks a maximum.
            buf.writeInt(list.size());
            for (V v : list) codec.encode(buf, v);
        }, buf -> {
            int n = buf.readInt();
            List<V> list = new ArrayList<>(n);
            for (int i = 0; i < n; i++) list.add(codec.decode(buf));
            return list;
        });
    }

    public static <B extends class_9129, K, V, M extends Map<K, V>> class_9139<B, M> method_56377(IntFunction<? extends M> factory,
            class_9139<? super B, K> keyCodec, class_9139<? super B, V> valueCodec) {
        return class_9139.of((buf, map) -> {
            // The size is a four-byte int here, where Minecraft writes a VarInt.
            buf.writeInt(map.size());
            map.forEach((k, v) -> {
                keyCodec.encode(buf, k);
                valueCodec.encode(buf, v);
            });
        }, buf -> {
            int n = buf.readInt();
            M map = factory.apply(n);
            for (int i = 0; i < n; i++) map.put(keyCodec.decode(buf), valueCodec.decode(buf));
            return map;
        });
    }

    public static <B extends class_9129, V> class_9139<B, Optional<V>> method_56382(class_9139<B, V> codec) {
        return class_9139.of((buf, opt) -> {
            buf.writeBoolean(opt.isPresent());
            opt.ifPresent(v -> codec.encode(buf, v));
        }, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }
}
