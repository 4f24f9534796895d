/*
 * Fills all 36 live slots with full stone stacks before each test, then checks where later pickups
 * go. A leftover pickup first tops up matching stacks on an extra page, then takes that page's
 * free slots, then starts a new page. The config toggles and the page limit can each leave the
 * pickup on the ground, and the client's page count follows the server's.
 */
package com.gardenex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gardenex.config.GardeNexConfig;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 12: a pickup with a full live inventory goes to the other pages. */
class AutoCollectTest extends GameTestBase {

    @BeforeEach
    void fullInventory() {
        fillInventory();
    }

    @Test
    void pickupsFillMatchingStacksThenFreeSlotsThenANewPage() {
        // The first pickup creates page 1 with stone x10 in slot 0. The second pickup adds 54 to
        // that stack to reach 64, and the remaining 6 of its 60 go into slot 1.
        act("give stone 10", "give stone 60");
        assertEquals("stone x64", stored(1, 0));
        assertEquals("stone x6", stored(1, 1));
        assertEquals("[]", ground());
        // The client already sees two pages, so creating a page during a pickup also syncs the new
        // total.
        assertEquals(2, clientTotal());
        // Key 48 moves to page 1, so its stored slots 0 and 1 appear in live slots 9 and 10, the
        // first slots after the hotbar.
        act("key 48");
        assertEquals("stone x64", slot(9));
        assertEquals("stone x6", slot(10));
    }

    @Test
    void aNewPageTakesOneStackAndTheRestStaysOnTheGround() {
        // A single pickup of 100 creates only one page and puts one full stack there. The
        // remaining 100 - 64 = 36 stay on the ground as one item entity.
        act("give stone 100");
        assertEquals("stone x64", stored(1, 0));
        assertEquals("[stone x36]", ground());
    }

    @Test
    void nothingIsCollectedWithAutoCollectOff() {
        GardeNexConfig.getInstance().autoCollectToExtraPages = false;
        act("give dirt 5");
        assertEquals("[dirt x5]", ground());
        assertEquals(1, pages().getTotalPages());
    }

    @Test
    void noNewPageWithAutoCreateOffOrAtTheLimit() {
        // Both pickups fail, each for a different reason, so together they leave two ground
        // entities and one page.
        GardeNexConfig.getInstance().autoCreateNewPages = false;
        act("give dirt 5");
        GardeNexConfig.getInstance().autoCreateNewPages = true;
        // Page creation is back on, but a limit of 1 is already used up by page 0, so the apples
        // also stay on the ground.
        GardeNexConfig.getInstance().maxPages = 1;
        act("give apple 2");
        assertEquals("[dirt x5, apple x2]", ground());
        assertEquals(1, pages().getTotalPages());
    }

    @Test
    void toolsTakeFreeSlotsAndAreNeverStackedOnEachOther() {
        // Swords have count 1 and do not merge, so the second sword takes the next free slot
        // instead of stacking on the first.
        act("give diamond_sword 1", "give diamond_sword 1");
        assertEquals("diamond_sword x1", stored(1, 0));
        assertEquals("diamond_sword x1", stored(1, 1));
    }
}
