// Stand-in for Minecraft's NbtElement (host): an NBT value, with the binary form payloads carry.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.UncheckedIOException;

public interface class_2520 {
    byte getType();

    class_2520 copy();

    static void write(DataOutput out, class_2520 element) {
        try {
            out.writeByte(element.getType());
            writePayload(out, element);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static class_2520 read(DataInput in) {
        try {
            return readPayload(in, in.readByte());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Element kinds not listed below write no payload here, while Minecraft writes every kind.
     */
    private static void writePayload(DataOutput out, class_2520 e) throws IOException {
        if (e instanceof class_2481 b) out.writeByte(b.value());
        else if (e instanceof class_2497 i) out.writeInt(i.value());
        else if (e instanceof class_2503 l) out.writeLong(l.value());
        else if (e instanceof class_2494 f) out.writeFloat(f.value());
        else if (e instanceof class_2489 d) out.writeDouble(d.value());
        else if (e instanceof class_2519 s) out.writeUTF(s.value());
        else if (e instanceof class_2495 a) {
            out.writeInt(a.values().length);
            for (int v : a.values()) out.writeInt(v);
        } else if (e instanceof class_2499 list) {
            out.writeByte(list.elementType());
            out.writeInt(list.size());
            for (class_2520 item : list) writePayload(out, item);
        } else if (e instanceof class_2487 tag) {
            for (String key : tag.method_10541()) {
                class_2520 value = tag.method_10580(key);
                out.writeByte(value.getType());
                out.writeUTF(key);
                writePayload(out, value);
            }
            out.writeByte(0);
        }
    }

    /**
     * Short, byte array and long array tags reach the IOException below, while Minecraft reads
     * them; this reader also applies no size or depth cap, unlike Minecraft's.
     */
    private static class_2520 readPayload(DataInput in, byte type) throws IOException {
        switch (type) {
            case 1: return new class_2481(in.readByte());
            case 3: return new class_2497(in.readInt());
            case 4: return new class_2503(in.readLong());
            case 5: return new class_2494(in.readFloat());
            case 6: return new class_2489(in.readDouble());
            case 8: return class_2519.method_23256(in.readUTF());
            case 11: {
                int[] values = new int[in.readInt()];
                for (int i = 0; i < values.length; i++) values[i] = in.readInt();
                return new class_2495(values);
            }
            case 9: {
                byte elementType = in.readByte();
                int n = in.readInt();
                class_2499 list = new class_2499();
                for (int i = 0; i < n; i++) list.add(readPayload(in, elementType));
                return list;
            }
            case 10: {
                class_2487 tag = new class_2487();
                for (byte t = in.readByte(); t != 0; t = in.readByte()) {
                    String key = in.readUTF();
                    tag.method_10566(key, readPayload(in, t));
                }
                return tag;
            }
            default: throw new IOException("Unknown NBT type " + type);
        }
    }
}
