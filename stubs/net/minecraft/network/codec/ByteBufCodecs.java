/* Stand-in for Minecraft's ByteBufCodecs: the var-int and UTF-8 string codecs. */
package net.minecraft.network.codec;

import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {
    StreamCodec<FriendlyByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override public Integer decode(FriendlyByteBuf buffer) { return buffer.readVarInt(); }
        @Override public void encode(FriendlyByteBuf buffer, Integer value) { buffer.writeVarInt(value); }
    };

    StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override public String decode(FriendlyByteBuf buffer) { return buffer.readUtf(); }
        @Override public void encode(FriendlyByteBuf buffer, String value) { buffer.writeUtf(value); }
    };
}
