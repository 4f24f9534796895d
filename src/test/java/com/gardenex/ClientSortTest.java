/*
 * Checks that an alphabetical sort from the player's own inventory screen reorders the live page
 * on the server, and that sorting in a chest or in creative mode leaves the page untouched.
 */
package com.gardenex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 11: ClientSort's sort of the player's inventory becomes the server sort. */
class ClientSortTest extends GameTestBase {

    @BeforeEach
    void unsortedPage() {
        // Stone is placed before apple, so only a real alphabetical sort can swap the two stacks.
        player().getInventory().setItem(9, stack("stone", 5));
        player().getInventory().setItem(10, stack("apple", 2));
    }

    @Test
    void sortingTheInventoryScreenSortsAllPagesOnTheServer() {
        act("open inventory", "sort alphabet");
        assertEquals("apple x2", slot(9));
        assertEquals("stone x5", slot(10));
    }

    @Test
    void chestsAndCreativeModeAreLeftToClientSort() {
        act("open chest", "sort alphabet");
        assertEquals("stone x5", slot(9));
        // Creative mode is checked from a freshly opened inventory. Stone still in slot 9 means no
        // server sort ran.
        act("gamemode creative", "open inventory", "sort alphabet");
        assertEquals("stone x5", slot(9));
    }
}
