/*
 * Checks start-up wiring and the config file. The four serverbound page packets must have server
 * receivers, and joining must sync the page count to the client. Page keys pressed outside screens
 * must move between existing pages only. Loading the config must create a missing file, rewrite a
 * broken one, and clamp values out of range.
 */
package com.gardenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardenex.client.GardeNexClientState;
import com.gardenex.config.GardeNexConfig;
import com.gardenex.network.PacketAddPage;
import com.gardenex.network.PacketChangePage;
import com.gardenex.network.PacketDeletePage;
import com.gardenex.network.PacketRequestSort;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** Jobs 1-3: the mod's start, the client's start and key mappings, the config file. */
class StartTest extends GameTestBase {

    @Test
    void modStartRegistersReceiversAndSyncsOnJoin() {
        // canSend holds only once the server side has registered a receiver for that packet type.
        assertTrue(ClientPlayNetworking.canSend(PacketChangePage.TYPE));
        assertTrue(ClientPlayNetworking.canSend(PacketAddPage.TYPE));
        assertTrue(ClientPlayNetworking.canSend(PacketDeletePage.TYPE));
        assertTrue(ClientPlayNetworking.canSend(PacketRequestSort.TYPE));
        fillInventory();
        act("give dirt 5", "quit");
        // The client total is set back to 1 by hand, so reading 2 after the restart can only come
        // from the join sync.
        GardeNexClientState.totalPages = 1;
        game = new Main();
        assertEquals(2, clientTotal());
    }

    @Test
    void pageKeysOutsideScreensChangeThePageAndStopAtEitherEnd() {
        // A one-element array lets the lambda count calls, because a local variable captured by a
        // lambda must be effectively final.
        int[] syncs = {0};
        GardeNexClientState.onSyncCallback = () -> syncs[0]++;
        fillInventory();
        act("give dirt 5");
        act("key 48");
        assertEquals(1, pages().getCurrentPage());
        assertEquals("dirt x5", slot(9));
        // Outside a screen, key 48 on the last page creates no page, although the inventory
        // screen's key does.
        act("key 48");
        assertEquals(1, pages().getCurrentPage());
        act("key 47", "key 47");
        assertEquals(0, pages().getCurrentPage());
        assertEquals(0, clientPage());
        assertTrue(syncs[0] >= 3);
    }

    @Test
    void configFileIsCreatedRepairedAndClamped() throws Exception {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("gardenex.json");
        // A missing file is written out with defaults, including maxPages 21.
        Files.delete(file);
        GardeNexConfig.load();
        assertTrue(Files.readString(file).contains("\"maxPages\": 21"));
        // Broken JSON is replaced by a file holding the default values.
        Files.writeString(file, "{\"maxPages\": ");
        GardeNexConfig.load();
        assertTrue(Files.readString(file).contains("\"autoCollectToExtraPages\": true"));
        // A maxPages of 30 is clamped to 21, and the other valid key is still read.
        Files.writeString(file, "{\"maxPages\": 30, \"dropPagesOnDeath\": false}");
        GardeNexConfig.load();
        assertEquals(21, GardeNexConfig.getInstance().maxPages);
        assertEquals(false, GardeNexConfig.getInstance().dropPagesOnDeath);
        // A stored 0 gives an effective limit of 1, page 0 alone.
        Files.writeString(file, "{\"maxPages\": 0}");
        GardeNexConfig.load();
        assertEquals(1, GardeNexConfig.getInstance().getEffectiveMaxPages());
        // An empty file loads the default 21, which counts as unlimited, so the effective limit is
        // Integer.MAX_VALUE.
        Files.writeString(file, "");
        GardeNexConfig.load();
        assertEquals(Integer.MAX_VALUE, GardeNexConfig.getInstance().getEffectiveMaxPages());
    }
}
