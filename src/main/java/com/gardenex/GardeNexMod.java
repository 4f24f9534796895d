/*
 * Sets up the server side of paginated inventories. At start-up it loads the config and registers
 * four client-to-server payloads and one server-to-client payload. It routes each incoming request
 * to the static handle method of its packet class. When a player joins, it has that player's page
 * manager sync, so the client learns its page state from the start.
 */
package com.gardenex;

import com.gardenex.config.GardeNexConfig;
import com.gardenex.network.PacketAddPage;
import com.gardenex.network.PacketChangePage;
import com.gardenex.network.PacketDeletePage;
import com.gardenex.network.PacketRequestSort;
import com.gardenex.network.PacketSyncPage;
import com.gardenex.storage.GardeNexPlayerHolder;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GardeNexMod implements ModInitializer {
    public static final String MOD_ID = "gardenex";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Loaded first, so config values are already in place when packets start arriving after
        // initialization.
        GardeNexConfig.load();
        LOGGER.info("GardeNex initialized - Infinite Paginated Survival Inventory active!");

        // 注册 C2S 网络通信载荷包 (Custom Payloads)
        PayloadTypeRegistry.serverboundPlay().register(PacketChangePage.TYPE, PacketChangePage.CODEC);
        // Each payload type is paired with its codec here. Registration covers both directions,
        // because the same types are decoded on one side and encoded on the other.
        PayloadTypeRegistry.serverboundPlay().register(PacketAddPage.TYPE, PacketAddPage.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(PacketDeletePage.TYPE, PacketDeletePage.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(PacketRequestSort.TYPE, PacketRequestSort.CODEC);

        // 注册 S2C 网络通信载荷包
        PayloadTypeRegistry.clientboundPlay().register(PacketSyncPage.TYPE, PacketSyncPage.CODEC);

        // 注册各包的发送数据接收回调器
        ServerPlayNetworking.registerGlobalReceiver(PacketChangePage.TYPE, (payload, context) -> PacketChangePage.handle(payload, context));
        // Receivers are registered only after their payload types, because Fabric rejects a
        // receiver for a type it does not yet know.
        ServerPlayNetworking.registerGlobalReceiver(PacketAddPage.TYPE, (payload, context) -> PacketAddPage.handle(payload, context));
        ServerPlayNetworking.registerGlobalReceiver(PacketDeletePage.TYPE, (payload, context) -> PacketDeletePage.handle(payload, context));
        ServerPlayNetworking.registerGlobalReceiver(PacketRequestSort.TYPE, (payload, context) -> PacketRequestSort.handle(payload, context));

        // 玩家加入时通过页面管理器同步到客户端
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            ServerPlayer player = handler.getPlayer();
            // A player whose class does not implement the holder interface is silently skipped, so
            // no sync is sent to them.
            if (player instanceof GardeNexPlayerHolder holder) {
                holder.gardenex$getPageManager().sync();
            }
        });
    }
}
