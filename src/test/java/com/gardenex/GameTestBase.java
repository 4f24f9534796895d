/*
 * Gives every test a new game: it wipes saved player data, resets the shared config and the client
 * sync callback, then builds the game. Helpers drive that game with text commands and return
 * slots, stored pages, client page state and ground entities as strings, which the tests compare
 * directly.
 */
package com.gardenex;

import com.gardenex.client.GardeNexClientState;
import com.gardenex.config.GardeNexConfig;
import com.gardenex.storage.GardeNexPlayerHolder;
import com.gardenex.storage.PlayerPageManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;

/**
 * A fresh world for each test: the stand-in game with the mod loaded, no player data, default config.
 */
public abstract class GameTestBase {
    protected Main game;

    @BeforeEach
    void newWorld() throws IOException {
        // Player data from an earlier test would otherwise load into the new world and change page
        // counts.
        Path playerData = FabricLoader.getInstance().getGameDir().resolve("playerdata");
        if (Files.exists(playerData)) {
            try (Stream<Path> files = Files.walk(playerData)) {
                // Reverse order lists each child path before its folder, so files are removed
                // before the folders that hold them. A folder still holding files would not be
                // deleted.
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        // The config and the client state are static and outlive each game, so they are reset
        // before the new game is built.
        GardeNexConfig.getInstance().resetToDefaults();
        GardeNexClientState.onSyncCallback = null;
        game = new Main();
    }

    protected ServerPlayer player() {
        return game.player();
    }

    protected PlayerPageManager pages() {
        return ((GardeNexPlayerHolder) game.player()).gardenex$getPageManager();
    }

    protected void act(String... lines) {
        for (String line : lines) {
            String result = game.act(line);
            // A reply containing "Actions:" counts as a failed command. The test stops right there
            // and the error names the command.
            if (result.contains("Actions:")) throw new AssertionError(line + ": " + result);
        }
    }

    /** Fills all 36 live slots with full stacks of stone. */
    protected void fillInventory() {
        // 36 gives of 64 stone fill the nine hotbar slots and the 27 main slots. Every later
        // pickup then meets a full live inventory.
        for (int i = 0; i < 36; i++) act("give stone 64");
    }

    protected String slot(int index) {
        return player().getInventory().getItem(index).toString();
    }

    protected String stored(int page, int index) {
        return pages().getPage(page).get(index).toString();
    }

    protected static int clientPage() {
        return GardeNexClientState.currentPage;
    }

    protected static int clientTotal() {
        return GardeNexClientState.totalPages;
    }

    protected String ground() {
        // The level's entity list, as a string, holds whatever was dropped, for example "[stone
        // x36]".
        return player().level().entities.toString();
    }

    protected static ItemStack stack(String item, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.getValue(item), count);
    }
}
