/*
 * Stand-in for Fabric API's PayloadTypeRegistry: keeps each payload type's codec, and carries a
 * payload over the loopback connection by encoding it to bytes and decoding it on the other side.
 */
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class PayloadTypeRegistry {
    private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry();
    private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry();
    private final Map<CustomPacketPayload.Type<?>, StreamCodec<FriendlyByteBuf, ?>> codecs = new HashMap<>();

    public static PayloadTypeRegistry serverboundPlay() {
        return SERVERBOUND;
    }

    public static PayloadTypeRegistry clientboundPlay() {
        return CLIENTBOUND;
    }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec) {
        @SuppressWarnings("unchecked")
        StreamCodec<FriendlyByteBuf, T> typed = (StreamCodec<FriendlyByteBuf, T>) codec;
        codecs.put(type, typed);
    }

    @SuppressWarnings("unchecked")
    <T extends CustomPacketPayload> T transfer(T payload) {
        StreamCodec<FriendlyByteBuf, T> codec = (StreamCodec<FriendlyByteBuf, T>) codecs.get(payload.type());
        if (codec == null) throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered");
        FriendlyByteBuf buf = new FriendlyByteBuf();
        codec.encode(buf, payload);
        T decoded = codec.decode(buf);
        if (buf.isReadable()) throw new IllegalStateException(buf + " left unread after decoding " + payload.type().id());
        return decoded;
    }

    /** Used by the client half of the stand-in, which lives in another package. */
    public static <T extends CustomPacketPayload> T toServer(T payload) {
        return SERVERBOUND.transfer(payload);
    }
}
