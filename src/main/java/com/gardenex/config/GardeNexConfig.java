package com.gardenex.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gardenex.GardeNexMod;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Mod configuration — read and written to gardenex.json in the config folder.
 */
public class GardeNexConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_FILE = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("gardenex.json");

    /**
     * Starts with defaults, so getInstance() before load() returns the default values rather than
     * null.
     */
    private static GardeNexConfig INSTANCE = new GardeNexConfig();

    // --- Options ---

    /**
     * Automatically collect leftovers into extra pages.
     */
    public boolean autoCollectToExtraPages = true;

    /**
     * Automatically create new pages when the current one is full.
     */
    public boolean autoCreateNewPages = true;

    /**
     * Drop all extra pages on player death.
     */
    public boolean dropPagesOnDeath = true;

    /**
     * Maximum number of extra pages.
     * Default: 21 (Infinite).
     */
    public int maxPages = 21;

    // --- Get the config instance ---

    public static GardeNexConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new GardeNexConfig();
        }
        return INSTANCE;
    }

    // --- Handle infinite mode ---

    /**
     * Returns true if maxPages means an unlimited number of pages.
     */
    public boolean isInfinitePages() {
        // Values of 21 or more and values of 0 or below all mean unlimited. Loaded values are
        // clamped to 1..21 by validate(), so after load only 21 means unlimited. The public field
        // can still be set outside that range.
        return maxPages >= 21 || maxPages <= 0 || maxPages == Integer.MAX_VALUE;
    }

    /**
     * Get the actual max pages, returning Integer.MAX_VALUE when unlimited.
     */
    public int getEffectiveMaxPages() {
        // For example, maxPages 5 returns 5, while 21 or 0 returns Integer.MAX_VALUE.
        return isInfinitePages() ? Integer.MAX_VALUE : maxPages;
    }

    // --- Load config file ---

    public static void load() {
        // A missing file, an empty file (Gson returns null) or a read or parse error all fall
        // through to the defaults below. Those defaults are then saved over the existing file.
        if (Files.exists(CONFIG_FILE)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
                GardeNexConfig loaded = GSON.fromJson(reader, GardeNexConfig.class);
                if (loaded != null) {
                    INSTANCE = loaded;
                    // Clamps only loaded values: 0 becomes 1 and 30 becomes 21. So a stored 0
                    // means one page, not unlimited.
                    INSTANCE.validate();
                    return;
                }
            } catch (Exception e) {
                GardeNexMod.LOGGER.error("Failed to load GardeNex config, using defaults", e);
            }
        }

        // Create with default config
        INSTANCE = new GardeNexConfig();
        INSTANCE.save();
    }

    // --- Save config file ---

    public void save() {
        try {
            // The parent folder is created only when the path has one.
            if (CONFIG_FILE.getParent() != null) {
                Files.createDirectories(CONFIG_FILE.getParent());
            }
            try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
                GSON.toJson(this, writer);
            }
        } catch (Exception e) {
            // Save failures are logged and swallowed, so callers never see an exception.
            GardeNexMod.LOGGER.error("Failed to save GardeNex config", e);
        }
    }

    // --- Restore defaults ---

    public void resetToDefaults() {
        this.autoCollectToExtraPages = true;
        this.autoCreateNewPages = true;
        this.dropPagesOnDeath = true;
        // Must match the field initializers above.
        this.maxPages = 21;
        save();
    }

    // --- Check values are within allowed range ---

    private void validate() {
        if (maxPages < 1) maxPages = 1;
        if (maxPages > 21) maxPages = 21;
    }
}
