/*
 * Carries one page index from client to server. On the server thread, the handler asks the
 * sender's page manager to delete that page.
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
 * Asks the server to delete a page.
 *
 * @param pageIndex the page index to delete.
 */
public record PacketDeletePage(int pageIndex) implements CustomPacketPayload {
    public static final Identifier ID = Identifier.fromNamespaceAndPath(
            "gardenex", "delete_page"
    );
    public static final Type<PacketDeletePage> TYPE = new Type<>(ID);
    /**
     * The index is sent as a VarInt and decoded back through the record constructor. Field order
     * in composite must match the constructor's parameter order.
     */
    public static final StreamCodec<FriendlyByteBuf, PacketDeletePage> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, PacketDeletePage::pageIndex,
                    PacketDeletePage::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PacketDeletePage message, ServerPlayNetworking.Context context) {
        // Deletion is queued onto the server's main thread. Senders lacking GardeNexPlayerHolder
        // are ignored.
        context.server().execute(() -> {
            ServerPlayer player = context.player();
            if (player instanceof GardeNexPlayerHolder holder) {
                // No range check happens here, so any int the client sends reaches deletePage
                // unchanged.
                holder.gardenex$getPageManager().deletePage(message.pageIndex());
            }
        });
    }
}
