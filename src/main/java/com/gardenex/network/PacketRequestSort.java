/*
 * Carries a sort order name from client to server. On the server thread, the handler has the
 * sender's page manager consolidate and sort across all pages using that name.
 */
package com.gardenex.network;

import com.gardenex.storage.GardeNexPlayerHolder;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * Packet: client → server.
 * Player triggers a sort and consolidate on all inventory pages.
 *
 * @param sortOrder the name of the sort order.
 */
public record PacketRequestSort(String sortOrder) implements CustomPacketPayload {
    public static final Identifier ID = Identifier.fromNamespaceAndPath(
            "gardenex", "request_sort"
    );
    public static final Type<PacketRequestSort> TYPE = new Type<>(ID);
    /**
     * STRING_UTF8 writes the name as a VarInt length followed by UTF-8 bytes. Decoding passes the
     * string to the record constructor.
     */
    public static final StreamCodec<FriendlyByteBuf, PacketRequestSort> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, PacketRequestSort::sortOrder,
                    PacketRequestSort::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PacketRequestSort message, ServerPlayNetworking.Context context) {
        // The sort runs on the server's main thread via execute, not on the network thread, and
        // only for players implementing GardeNexPlayerHolder.
        context.server().execute(() -> {
            ServerPlayer player = context.player();
            if (player instanceof GardeNexPlayerHolder holder) {
                // The name is forwarded as received; interpreting it is left to
                // consolidateAndSort.
                holder.gardenex$getPageManager().consolidateAndSort(message.sortOrder());
            }
        });
    }
}
