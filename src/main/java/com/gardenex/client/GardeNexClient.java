/*
 * Client entry point, tying keys and server sync together. It registers two page keys and applies
 * each page-state sync from the server to GardeNexClientState. On every client tick it turns key
 * presses into page-change requests, using that shared state for bounds. The client never moves
 * its own page: it asks the server, then waits for the next sync to update the state. A static
 * helper lets other client code request a sort.
 */
package com.gardenex.client;

import com.gardenex.network.PacketChangePage;
import com.gardenex.network.PacketRequestSort;
import com.gardenex.network.PacketSyncPage;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class GardeNexClient implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("gardenex");

    /**
     * Both key mappings below are grouped under this category in the controls menu.
     */
    public static final KeyMapping.Category KEY_CATEGORY_GARDENEX = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("gardenex", "general"));
    // 默认键位：GLFW 键码 48 (0 键) 与 47 (/ 键)
    public static final KeyMapping KEY_NEXT_PAGE = new KeyMapping("key.gardenex.next_page", 48, KEY_CATEGORY_GARDENEX);
    public static final KeyMapping KEY_PREV_PAGE = new KeyMapping("key.gardenex.prev_page", 47, KEY_CATEGORY_GARDENEX);

    @Override
    public void onInitializeClient() {
        LOGGER.info("GardeNex Client initialized - Keybindings & Sync ready!");

        // 注册自定义绑定键到 Minecraft 原版按键系统
        KeyMappingHelper.registerKeyMapping(KEY_NEXT_PAGE);
        KeyMappingHelper.registerKeyMapping(KEY_PREV_PAGE);

        // 接收服务器下发的翻页状态同步数据包
        ClientPlayNetworking.registerGlobalReceiver(PacketSyncPage.TYPE, (payload, context) -> {
            // 应用同步下来的当前页与总页数，并触发同步回调
            context.client().execute(() -> {
                // Runs inside execute, so both fields change on the client thread. The callback
                // fires only after both fields are set.
                GardeNexClientState.currentPage = payload.currentPage();
                GardeNexClientState.totalPages = payload.totalPages();
                if (GardeNexClientState.onSyncCallback != null) {
                    GardeNexClientState.onSyncCallback.run();
                }
            });
        });

        // 客户端每 Tick 监听快捷翻页操作键
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Without a player there is no connection to send to, so the whole tick is skipped.
            if (client.player == null) return;

            // 消费下一页按键
            while (KEY_NEXT_PAGE.consumeClick()) {
                // The local page is not advanced inside the loop. Two presses in one tick on page
                // 2 of 5 therefore both request page 3. The bound check stops requests past the
                // last page, e.g. page 4 when totalPages is 5.
                if (GardeNexClientState.currentPage < GardeNexClientState.totalPages - 1) {
                    ClientPlayNetworking.send(new PacketChangePage(GardeNexClientState.currentPage + 1));
                }
            }

            // 消费上一页按键
            while (KEY_PREV_PAGE.consumeClick()) {
                // Same rule downward: on page 0 presses are drained but nothing is sent.
                if (GardeNexClientState.currentPage > 0) {
                    ClientPlayNetworking.send(new PacketChangePage(GardeNexClientState.currentPage - 1));
                }
            }
        });
    }

    /**
     * 允许外部全局调用整理合并指令
     * @param sortOrder 排序模式，为 null 时使用 "creative"
     */
    public static void requestSortAndConsolidate(String sortOrder) {
        // The check returns false when the server has not registered this payload, so the request
        // is dropped rather than sent.
        if (ClientPlayNetworking.canSend(PacketRequestSort.TYPE)) {
            ClientPlayNetworking.send(new PacketRequestSort(sortOrder != null ? sortOrder : "creative"));
        }
    }
}
