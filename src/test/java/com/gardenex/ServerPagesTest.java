/*
 * Exercises the server's page handling through keys, clicks, raw packets and sort requests. It
 * covers page switches that swap the live slots, the page limit, deleting and pruning pages,
 * sorting across pages, death and keepInventory, and saving and loading. twoPages and mixedPages
 * build fixed starting states. send delivers a payload and runs one game tick. mainSlots lists the
 * non-empty live stacks past the hotbar.
 */
package com.gardenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardenex.client.GardeNexClient;
import com.gardenex.config.GardeNexConfig;
import com.gardenex.network.PacketAddPage;
import com.gardenex.network.PacketChangePage;
import com.gardenex.network.PacketDeletePage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.main.Main;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;

import org.junit.jupiter.api.Test;

/** Jobs 7-10 and 13-16: the server's page jobs. */
class ServerPagesTest extends GameTestBase {

    /** 27 stone stacks on page 0 (with 9 in the hotbar) and dirt x10 collected onto page 1. */
    private void twoPages() {
        fillInventory();
        act("give dirt 10");
        assertEquals(2, pages().getTotalPages());
    }

    private void send(CustomPacketPayload payload) {
        // The tick after sending lets the game run one step before the test reads page state.
        ClientPlayNetworking.send(payload);
        game.tick();
    }

    private List<String> mainSlots() {
        List<String> stacks = new ArrayList<>();
        // Starts at slot 9 to skip the hotbar, so only the stacks of the page on show are listed.
        for (int i = 9; i < Inventory.SIZE; i++) {
            if (!player().getInventory().getItem(i).isEmpty()) stacks.add(slot(i));
        }
        return stacks;
    }

    @Test
    void changingPagesSwapsTheLiveSlotsAndKeepsTheItems() {
        twoPages();
        // On page 1 the main slots hold only the collected dirt. The 27 stone stacks have been
        // stored away on page 0.
        act("key 48");
        assertEquals(List.of("dirt x10"), mainSlots());
        act("key 47");
        // Back on page 0 the 27 stone stacks return. The dirt was written into page 1's storage
        // when page 1 was left.
        assertEquals(27, mainSlots().size());
        assertEquals("dirt x10", stored(1, 0));
        assertTrue(player().level().sounds.get(1).startsWith("item.book.page_turn"));
    }

    @Test
    void pagesAreAddedUpToTheMaximumOnly() {
        GardeNexConfig.getInstance().maxPages = 3;
        act("open inventory", "click 288 207", "click 288 207");
        assertEquals(3, pages().getTotalPages());
        // A raw add packet sent at the limit is refused by the server as well. The player stays on
        // page 2, the last of three.
        send(new PacketAddPage());
        assertEquals(3, pages().getTotalPages());
        assertEquals(2, pages().getCurrentPage());
    }

    @Test
    void leavingAnEmptyPageDeletesItAndShiftsTheTarget() {
        act("give dirt 1", "give apple 1", "open inventory", "key 48", "key 48", "click 141 187", "click 141 129",
                "key 48", "click 159 187", "click 141 129", "key 47", "key 47");
        assertEquals(4, pages().getTotalPages());
        // Page 1 is empty when it is left, so it is deleted. Target page 3, which holds the apple,
        // moves down to index 2, and the client is sent that new index.
        send(new PacketChangePage(3));
        assertEquals(3, pages().getTotalPages());
        assertEquals(2, pages().getCurrentPage());
        assertEquals(List.of("apple x1"), mainSlots());
        assertEquals(2, clientPage());
    }

    @Test
    void deletingAPageDropsItsItemsButPageZeroStays() {
        twoPages();
        // Deleting page 1 drops its dirt x10 on the ground and leaves one page.
        send(new PacketDeletePage(1));
        assertEquals("[dirt x10]", ground());
        assertEquals(1, pages().getTotalPages());
        // Page 0 cannot be deleted: its 27 stacks stay and nothing more is dropped.
        send(new PacketDeletePage(0));
        assertEquals(27, mainSlots().size());
        assertEquals("[dirt x10]", ground());
    }

    /** Hotbar stone x10; live page stone 40, 40, pearl 5, apple 3; page 1 dirt 64, pearl 12, stone 30. */
    private void mixedPages() {
        Inventory inventory = player().getInventory();
        inventory.setItem(0, stack("stone", 10));
        inventory.setItem(9, stack("stone", 40));
        inventory.setItem(10, stack("stone", 40));
        inventory.setItem(11, stack("ender_pearl", 5));
        inventory.setItem(12, stack("apple", 3));
        pages().setCurrentPageDirectly(0, 2);
        pages().getPage(1).set(0, stack("dirt", 64));
        pages().getPage(1).set(1, stack("ender_pearl", 12));
        pages().getPage(1).set(2, stack("stone", 30));
    }

    @Test
    void sortMergesTopsUpTheHotbarAndPacksFromPageZero() {
        mixedPages();
        // Worked example: the stone adds up to 10 + 40 + 40 + 30 = 120. The hotbar stack is topped
        // up to 64, which leaves 56 for the pages. Pearls add up to 5 + 12 = 17, which splits into
        // 16 and 1. Everything now fits on page 0, so the emptied page 1 is removed.
        GardeNexClient.requestSortAndConsolidate("alphabet");
        game.tick();
        assertEquals("stone x64", slot(0));
        assertEquals(List.of("apple x3", "dirt x64", "ender_pearl x16", "ender_pearl x1", "stone x56"), mainSlots());
        assertEquals(1, pages().getTotalPages());
        // The client is told the new total of one page.
        assertEquals(1, clientTotal());
    }

    @Test
    void sortOrdersByQuantityAndByDefaultByRawId() {
        mixedPages();
        GardeNexClient.requestSortAndConsolidate("quantity");
        game.tick();
        // The quantity order sorts by count, highest first: 64, 56, 16, 3, 1.
        assertEquals(List.of("dirt x64", "stone x56", "ender_pearl x16", "apple x3", "ender_pearl x1"), mainSlots());
        GardeNexClient.requestSortAndConsolidate(null);
        game.tick();
        // With no order given, stacks follow the items' raw registry ids rather than names or
        // counts.
        assertEquals(List.of("stone x56", "dirt x64", "apple x3", "ender_pearl x16", "ender_pearl x1"), mainSlots());
    }

    @Test
    void sortThatMovesAPageIntoTheHotbarLeavesNoCopyBehind() {
        player().getInventory().setItem(0, stack("stone", 10));
        player().getInventory().setItem(9, stack("stone", 20));
        // The page's stone x20 merges into the hotbar's stone x10, giving x30. The main slot is
        // then emptied rather than keeping a copy.
        GardeNexClient.requestSortAndConsolidate("alphabet");
        game.tick();
        assertEquals("stone x30", slot(0));
        assertEquals(List.of(), mainSlots());
    }

    @Test
    void sortDropsWhatPassesThePageLimit() {
        fillInventory();
        pages().setCurrentPageDirectly(0, 2);
        pages().getPage(1).set(5, stack("dirt", 64));
        pages().getPage(1).set(6, stack("diamond_sword", 1));
        // With a limit of 1, only page 0 may stay, and page 0 is already full of stone. The page 1
        // stacks have nowhere to go and are dropped.
        GardeNexConfig.getInstance().maxPages = 1;
        GardeNexClient.requestSortAndConsolidate("rawid");
        game.tick();
        assertEquals("[dirt x64, diamond_sword x1]", ground());
        assertEquals(1, pages().getTotalPages());
    }

    @Test
    void deathDropsTheExtraPagesUnlessTheToggleIsOff() {
        twoPages();
        act("die");
        assertTrue(ground().contains("dirt x10"));
        // 37 ground entities: the 36 live stone stacks plus the dirt from page 1.
        assertEquals(37, player().level().entities.size());
        assertEquals(1, pages().getTotalPages());
        twoPages();
        player().level().entities.clear();
        GardeNexConfig.getInstance().dropPagesOnDeath = false;
        act("die");
        // With the toggle off, only the 36 live stacks drop and the dirt stays stored on page 1.
        assertEquals(36, player().level().entities.size());
        assertEquals("dirt x10", stored(1, 0));
    }

    @Test
    void keepInventoryKeepsEverythingOnTheRespawnedPlayer() {
        twoPages();
        act("key 48");
        ServerPlayer old = player();
        // keepInventory makes death replace the player object. The client ends up pointing at the
        // new player.
        act("gamerule keepInventory true", "die");
        assertNotSame(old, player());
        assertSame(player(), game.client.player);
        assertEquals("[]", ground());
        assertEquals(List.of("dirt x10"), mainSlots());
        assertEquals(1, pages().getCurrentPage());
        // Page 0's storage survived the death, down to its last slot, index 26.
        assertEquals("stone x64", stored(0, 26));
    }

    @Test
    void pagesAndTheCurrentPageAreSavedAndLoaded() {
        twoPages();
        // Quitting and building a new game reloads the player from the saved data.
        act("key 48", "quit");
        game = new Main();
        assertEquals(2, pages().getTotalPages());
        assertEquals(1, pages().getCurrentPage());
        assertEquals(List.of("dirt x10"), mainSlots());
        assertEquals("stone x64", stored(0, 0));
        // The client's page index is restored too, which shows a sync ran when the player joined.
        assertEquals(1, clientPage());
    }

    @Test
    void dataSavedWithoutPagesKeepsTheMainInventory() throws IOException {
        Path playerFile = FabricLoader.getInstance().getGameDir().resolve("playerdata").resolve("player.json");
        Files.createDirectories(playerFile.getParent());
        // Ten inventory entries with dirt in the tenth, index 9, and no page data.
        Files.writeString(playerFile, "{\"Inventory\":[{},{},{},{},{},{},{},{},{},{\"id\":\"minecraft:dirt\",\"count\":7}]}");
        game = new Main();
        assertEquals(List.of("dirt x7"), mainSlots());
        // Live slot 9 becomes index 0 of page 0, so main slot i matches stored index i - 9.
        assertEquals("dirt x7", stored(0, 0));
    }

    @Test
    void closingAContainerPrunesEmptyExtraPages() {
        act("give dirt 1", "open chest", "key 48", "key 48", "click 141 187", "click 141 129");
        // The dirt sits on page 2, so switching away from it deletes nothing and three pages
        // remain, with page 1 still empty.
        send(new PacketChangePage(0));
        assertEquals(3, pages().getTotalPages());
        // Closing the container prunes the empty page 1. Page 2's dirt moves down to page 1, and
        // the client total drops to 2.
        act("close");
        assertEquals(2, pages().getTotalPages());
        assertEquals("dirt x1", stored(1, 0));
        assertEquals(2, clientTotal());
    }
}
