// Stand-in for Minecraft's RegistryByteBuf (host): the byte buffer payloads are written to and read from.
package net.minecraft;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class class_9129 {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    public interface IO<T> { T run() throws IOException; }

    private <T> T io(IO<T> action) {
        try {
            return action.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public DataOutputStream out() { return out; }

    public DataInputStream in() {
        // The first read snapshots the bytes written so far, so later writes are never readable,
        // unlike Minecraft's buffer, where reads and writes share one store.
        if (in == null) in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        return in;
    }

    public int readableBytes() { return io(() -> in().available()); }

    public void writeInt(int v) { io(() -> { out.writeInt(v); return null; }); }
    public int readInt() { return io(() -> in().readInt()); }
    public void writeFloat(float v) { io(() -> { out.writeFloat(v); return null; }); }
    public float readFloat() { return io(() -> in().readFloat()); }
    public void writeBoolean(boolean v) { io(() -> { out.writeBoolean(v); return null; }); }
    public boolean readBoolean() { return io(() -> in().readBoolean()); }
    public void writeString(String v) { io(() -> { out.writeUTF(v); return null; }); }
    public String readString() { return io(() -> in().readUTF()); }
}
