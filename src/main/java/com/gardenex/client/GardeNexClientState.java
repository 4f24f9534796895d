/*
 * Static client-side page state, written by the sync receiver and read by key handling.
 */
package com.gardenex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class GardeNexClientState {
    public static int currentPage = 0;
    public static int totalPages = 1;
    public static Runnable onSyncCallback = null;
}
