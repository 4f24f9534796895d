/*
 * An empty client-to-server request for one more page. The unit codec reads and writes no bytes
 * and always yields the same instance, and the server answers by calling addNewPage on the
 * sender's page manager.
 */
package com.gardenex.network;

import com.gardenex.storage.GardeNexPlayerHolder;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * Packet: client → server.
 * Asks the server to add a new page.
 */
public record PacketAddPage() implements CustomPacketPayload {
    public static final Identifier ID = Identifier.fromNamespaceAndPath(
            "gardenex", "add_page"
    );
    public static final Type<PacketAddPage> TYPE = new Type<>(ID);
    public static final StreamCodec<FriendlyByteBuf, PacketAddPage> CODEC =
            StreamCodec.unit(new PacketAddPage());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PacketAddPage message, ServerPlayNetworking.Context context) {
        // execute runs the lambda on the server's main thread instead of the network thread. A
        // sender that isn't a GardeNexPlayerHolder is silently ignored.
        context.server().execute(() -> {
            ServerPlayer player = context.player();
            if (player instanceof GardeNexPlayerHolder holder) {
                holder.gardenex$getPageManager().addNewPage();
            }
        });
    }
}
