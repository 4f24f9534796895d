/* Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with var-ints and UTF-8 strings. */
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private int readerIndex;

    public void writeByte(int value) {
        written.write(value);
    }

    public byte readByte() {
        byte[] bytes = written.toByteArray();
        if (readerIndex >= bytes.length) throw new IndexOutOfBoundsException("Read past the end of " + this);
        return bytes[readerIndex++];
    }

    public boolean isReadable() {
        return readerIndex < written.size();
    }

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            if (shift >= 28) throw new IllegalStateException("VarInt too big");
        }
    }

    public void writeUtf(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        written.writeBytes(bytes);
    }

    /**
     * No maximum length is checked on read or write, unlike the game's buffer, which rejects
     * strings longer than its limit.
     */
    public String readUtf() {
        int length = readVarInt();
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) bytes[i] = readByte();
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return "FriendlyByteBuf(" + readerIndex + "/" + written.size() + " bytes read)";
    }
}
