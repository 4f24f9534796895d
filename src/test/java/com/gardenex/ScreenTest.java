/*
 * Drives the config screen and the page notch on container screens with clicks at fixed screen
 * positions, key presses and scrolls. It checks widget labels, the saved config file, page indices
 * and where a carried stack ends up. widgets() turns the open screen's widgets into strings.
 * widget() returns the first widget whose label starts with a prefix and throws when none matches.
 */
package com.gardenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardenex.client.GardeNexConfigScreen;
import com.gardenex.config.GardeNexConfig;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ChestMenu;

import org.junit.jupiter.api.Test;

/** Jobs 4-6: the config screen from Mod Menu and the page notch on container screens. */
class ScreenTest extends GameTestBase {

    private List<String> widgets() {
        return game.screen().widgets().stream().map(AbstractWidget::toString).toList();
    }

    private AbstractWidget widget(String label) {
        return game.screen().widgets().stream().filter(w -> w.getMessage().getString().startsWith(label)).findFirst().orElseThrow();
    }

    @Test
    void configScreenTogglesSavesSetsPagesResetsAndReturns() throws Exception {
        act("open inventory");
        Screen inventory = game.screen();
        act("config");
        assertInstanceOf(GardeNexConfigScreen.class, game.screen());
        assertEquals("Auto-collect to extra pages: ON", widget("Auto-collect").getMessage().getString());
        // The three clicks at x 200, 24 pixels apart, switch off the three toggles. The file read
        // right after them shows that each change is written to gardenex.json straight away, with
        // no separate save step.
        act("click 200 50", "click 200 74", "click 200 98");
        assertEquals("Auto-collect to extra pages: OFF", widget("Auto-collect").getMessage().getString());
        String saved = Files.readString(FabricLoader.getInstance().getConfigDir().resolve("gardenex.json"));
        assertTrue(saved.contains("\"autoCollectToExtraPages\": false") && saved.contains("\"autoCreateNewPages\": false")
                && saved.contains("\"dropPagesOnDeath\": false"), saved);
        // The maximum-pages control maps x to a value: x 87 gives 1, x 213 gives 11 and x 339
        // gives 21. That is 126 pixels for every 10 steps.
        act("click 87 120");
        assertEquals("Maximum pages: 1", widget("Maximum").getMessage().getString());
        act("click 213 120");
        assertEquals(11, GardeNexConfig.getInstance().maxPages);
        // The top of the range, 21, is shown as Unlimited but stays stored as 21.
        act("click 339 120");
        assertEquals("Maximum pages: Unlimited", widget("Maximum").getMessage().getString());
        assertEquals(21, GardeNexConfig.getInstance().maxPages);
        // The limit is dragged back to 1 so that the reset can be seen restoring it.
        act("click 87 120");
        Screen before = game.screen();
        // The reset button rebuilds the screen as a new instance, with auto-collect back on and
        // maxPages back at 21.
        act("click 200 150");
        assertNotSame(before, game.screen());
        assertEquals("Auto-collect to extra pages: ON", widget("Auto-collect").getMessage().getString());
        assertEquals(21, GardeNexConfig.getInstance().maxPages);
        // The done button returns to the same inventory screen object that opened the config
        // screen.
        act("click 200 180");
        assertSame(inventory, game.screen());
    }

    @Test
    void notchShowsOnInventoryAndChestButNotCreative() {
        act("open inventory", "look");
        // On page 1 of 1 the previous button is inactive, and the page text is drawn at 251,203.
        assertTrue(game.look().contains("drew text \"1 / 1\" at 251,203"));
        assertTrue(widgets().contains("Button \"<\" at 238,201 size 12x12 inactive, tooltip \"Previous page\""), widgets().toString());
        act("open chest");
        // On the chest screen the notch sits one pixel lower. The next button stays active there,
        // since pressing it can still create a page.
        assertTrue(game.look().contains("drew text \"1 / 1\" at 251,204"));
        assertTrue(widgets().get(1).startsWith("Button \">\" at 282,202 size 12x12, tooltip"), widgets().toString());
        // The creative screen gets no notch widgets and no page text.
        act("open creative");
        assertTrue(widgets().isEmpty());
        assertFalse(game.look().contains("1 / 1"));
    }

    @Test
    void nextButtonAddsPagesUpToTheLimitAndPrevStopsOnPageOne() {
        GardeNexConfig.getInstance().maxPages = 2;
        // With a limit of 2, the next button on the last page creates page 2 and moves to it, so
        // the client page index becomes 1.
        act("open chest", "click 288 208");
        assertEquals(2, pages().getTotalPages());
        assertEquals(1, clientPage());
        // At the limit, the next button turns inactive and a second click creates no page.
        assertTrue(widgets().get(1).contains("inactive"), widgets().toString());
        act("click 288 208");
        assertEquals(2, pages().getTotalPages());
        // The previous button goes back to page 0 and then turns inactive itself.
        act("click 244 208");
        assertEquals(0, clientPage());
        assertTrue(widgets().get(0).contains("inactive"));
    }

    @Test
    void pageKeysAndWheelInsideTheScreenButNotIntoAFocusedEditBox() {
        // Inside the inventory screen, key 48 on the only page creates page 2. Later, a scroll of
        // 3 toward page 0 stops at page 0.
        act("give dirt 3", "open inventory", "key 48");
        assertEquals(2, pages().getTotalPages());
        act("click 141 187", "click 141 129", "key 47");
        assertEquals(0, pages().getCurrentPage());
        // A scroll at 5,5 lies outside the screen's area and leaves the page alone.
        act("scroll 5 5 -1");
        assertEquals(0, pages().getCurrentPage());
        // Two half scrolls add up to one full step, which moves to page 1. A negative amount means
        // the next page.
        act("scroll 200 100 -0.5", "scroll 200 100 -0.5");
        assertEquals(1, pages().getCurrentPage());
        act("scroll 200 100 3");
        assertEquals(0, pages().getCurrentPage());
        // A chest screen that focuses an EditBox in init checks that key 48 is left to the focused
        // box.
        game.client.gui.setScreen(new ContainerScreen(new ChestMenu(game.server.chest, player().getInventory())) {
            @Override
            protected void init() {
                super.init();
                setFocused(addRenderableWidget(new EditBox(font, 10, 10, 80, 12, Component.empty())));
            }
        });
        act("key 48");
        assertEquals(0, pages().getCurrentPage());
    }

    @Test
    void clickInTheNotchKeepsTheCarriedStackAndOutsideDropsIt() {
        // The second click lands inside the notch, which is outside the container image. The
        // carried stone x10 is kept there instead of being thrown.
        act("give stone 10", "open inventory", "click 141 187", "click 260 212");
        assertEquals("stone x10", player().containerMenu.getCarried().toString());
        // A click at 10,10, outside both the image and the notch, throws the carried stack onto
        // the ground.
        act("click 10 10");
        assertEquals("[stone x10]", ground());
        act("give dirt 3", "open chest", "click 141 187", "click 260 212");
        assertEquals("dirt x3", player().containerMenu.getCarried().toString());
        // After a click in the notch on the chest screen, the carried dirt can still be placed
        // normally, here into chest slot 0.
        act("click 141 60");
        assertEquals("dirt x3", game.server.chest.getItem(0).toString());
    }
}
