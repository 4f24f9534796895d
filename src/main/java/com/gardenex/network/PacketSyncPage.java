package com.gardenex.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Packet: server → client.
 * Updates the player's current page index and page count.
 *
 * @param currentPage the current page index.
 * @param totalPages  the total number of pages.
 */
public record PacketSyncPage(int currentPage, int totalPages) implements CustomPacketPayload {
    /**
     * Must match the channel registered on both client and server.
     */
    public static final Identifier ID = Identifier.fromNamespaceAndPath(
            "gardenex", "sync_page"
    );
    public static final Type<PacketSyncPage> TYPE = new Type<>(ID);
    public static final StreamCodec<FriendlyByteBuf, PacketSyncPage> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, PacketSyncPage::currentPage,
                    ByteBufCodecs.VAR_INT, PacketSyncPage::totalPages,
                    PacketSyncPage::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
