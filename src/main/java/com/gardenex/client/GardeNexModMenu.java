/*
 * Gives Mod Menu a factory for this mod's settings screen; Mod Menu passes the current screen as
 * the parent to return to.
 */
package com.gardenex.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class GardeNexModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return GardeNexConfigScreen::new;
    }
}
