/*
 * Carries one page index from client to server. The handler then asks the sender's page manager to
 * switch to that page, on the server thread.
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
 * Player clicks to open a different page.
 *
 * @param targetPage the page index to switch to.
 */
public record PacketChangePage(int targetPage) implements CustomPacketPayload {
    public static final Identifier ID = Identifier.fromNamespaceAndPath(
            "gardenex", "change_page"
    );
    public static final Type<PacketChangePage> TYPE = new Type<>(ID);
    /**
     * Writes targetPage as a VarInt, so small indexes take one byte. Decoding rebuilds the record
     * through its canonical constructor.
     */
    public static final StreamCodec<FriendlyByteBuf, PacketChangePage> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, PacketChangePage::targetPage,
                    PacketChangePage::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PacketChangePage message, ServerPlayNetworking.Context context) {
        // The switch is queued onto the server's main thread rather than run on the network
        // thread. Players without the holder interface are skipped.
        context.server().execute(() -> {
            ServerPlayer player = context.player();
            if (player instanceof GardeNexPlayerHolder holder) {
                // This handler does no bounds check, so the raw client value, even a negative one,
                // goes straight to switchToPage.
                holder.gardenex$getPageManager().switchToPage(message.targetPage());
            }
        });
    }
}
