/*
 * Keeps a player's storage pages: a list of 27-slot pages, one of which is shown in the live
 * inventory slots 9 to 35 while the rest live only in the list. Switching copies the live slots
 * into the current page's entry and then copies the target page into the slots, so that entry is
 * only up to date after saveActiveInventoryToPage, which most operations call first. Page 0 is
 * never deleted, and empty pages other than the current one are pruned on close and save. After
 * page changes the client is sent the current index and page count. Other methods also route
 * picked-up items into other pages, sort all pages, persist through codecs, copy a manager, and
 * drop pages on death.
 */
package com.gardenex.storage;

import com.mojang.serialization.Codec;
import com.gardenex.config.GardeNexConfig;
import com.gardenex.network.PacketSyncPage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class PlayerPageManager {

    /**
     * A page covers slots 9 to 35 (9 + 27 - 1), the inventory slots after the nine hotbar slots 0
     * to 8.
     */
    public static final int PAGE_SIZE = 27;

    public static final int INVENTORY_START_SLOT = 9;

    /**
     * The optional codec lets empty stacks be encoded, so each slot keeps its position when saved.
     */
    public static final Codec<List<ItemStack>> PAGE_CODEC = ItemStack.OPTIONAL_CODEC.listOf();

    public static final Codec<List<List<ItemStack>>> ALL_PAGES_CODEC = PAGE_CODEC.listOf();

    private final Player player;

    /**
     * Index of the page whose contents are mirrored in the live inventory slots.
     */
    private int currentPage = 0;

    /**
     * Index 0 exists from construction, and page 0 is never removed by deletePage.
     */
    private final List<NonNullList<ItemStack>> pages = new ArrayList<>();

    public PlayerPageManager(Player player) {
        this.player = player;
        this.pages.add(createEmptyPage());
    }

    public static NonNullList<ItemStack> createEmptyPage() {
        return NonNullList.withSize(PAGE_SIZE, ItemStack.EMPTY);
    }

    public int getCurrentPage() { return currentPage; }
    /**
     * Reports at least one page even if the list were empty.
     */
    public int getTotalPages() { return Math.max(1, pages.size()); }

    /**
     * Pads the list with empty pages until the index exists, e.g. index 3 on a one-page list adds
     * pages 1 to 3.
     */
    public NonNullList<ItemStack> getPage(int index) {
        while (pages.size() <= index) {
            pages.add(createEmptyPage());
        }
        return pages.get(index);
    }

    /**
     * Only moves the index and pads up to totalPages; it never shrinks the list and never touches
     * inventory slots.
     */
    public void setCurrentPageDirectly(int pageIndex, int totalPages) {
        this.currentPage = Math.max(0, pageIndex);
        while (this.pages.size() < totalPages) {
            this.pages.add(createEmptyPage());
        }
    }

    /**
     * An index outside the list counts as empty. For the current page this checks the stored
     * entry, which reflects the last save, not the live slots.
     */
    public boolean isPageEmpty(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= pages.size()) return true;
        NonNullList<ItemStack> page = pages.get(pageIndex);
        for (int i = 0; i < PAGE_SIZE; i++) {
            if (!page.get(i).isEmpty()) return false;
        }
        return true;
    }

    /**
     * Copies are stored so later changes to the live slots do not alter the page entry.
     */
    public void saveActiveInventoryToPage() {
        if (currentPage < 0) currentPage = 0;
        while (pages.size() <= currentPage) {
            pages.add(createEmptyPage());
        }
        NonNullList<ItemStack> activePage = pages.get(currentPage);
        for (int i = 0; i < PAGE_SIZE; i++) {
            ItemStack stack = player.getInventory().getItem(INVENTORY_START_SLOT + i);
            activePage.set(i, stack.copy());
        }
    }

    /**
     * Overwrites slots 9 to 35 without saving them first, so callers must save the current page
     * beforehand or its live items are lost.
     */
    public void loadPageToActiveInventory(int pageIndex) {

        while (pages.size() <= pageIndex) {
            pages.add(createEmptyPage());
        }

        NonNullList<ItemStack> target = pages.get(pageIndex);

        for (int i = 0; i < PAGE_SIZE; i++) {
            player.getInventory().setItem(INVENTORY_START_SLOT + i, target.get(i).copy());
        }

        this.currentPage = pageIndex;

        // Resends the full menu contents so the client shows the replaced slots.
        if (player.containerMenu != null) {
            player.containerMenu.broadcastFullState();
        }
        if (player.inventoryMenu != null) {
            player.inventoryMenu.broadcastFullState();
        }
    }

    /**
     * Returns false for an index outside the list or for the page already shown.
     */
    public boolean switchToPage(int targetPage) {
        if (targetPage < 0 || targetPage >= pages.size() || targetPage == currentPage) {
            return false;
        }

        int oldPage = currentPage;
        saveActiveInventoryToPage();

        // An emptied old page (never page 0) is removed rather than kept. Example: pages 0 to 3,
        // on empty page 1, target 3: the target becomes 2, deletePage(1) loads the new page 1
        // (formerly 2), then page 2 (formerly 3) is loaded.
        if (oldPage > 0 && isPageEmpty(oldPage)) {

            // Removing the empty old page shifts later page indices down by one
            if (oldPage < targetPage) {
                targetPage--;
            }

            deletePage(oldPage);

            // deletePage may already have loaded the target as its replacement page, in which case
            // loading again is skipped.
            if (targetPage >= 0 && targetPage < pages.size() && targetPage != currentPage) {
                loadPageToActiveInventory(targetPage);
            }
            sync();
            return true;
        } else {

            loadPageToActiveInventory(targetPage);
            sync();

            if (!player.level().isClientSide()) {
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 0.85F, 1.0F);
            }
            return true;
        }
    }

    /**
     * Returns -1 once the configured page cap is reached; otherwise the live slots are saved and
     * then emptied by loading the new blank page.
     */
    public int addNewPage() {
        if (pages.size() >= GardeNexConfig.getInstance().getEffectiveMaxPages()) {
            return -1;
        }
        saveActiveInventoryToPage();
        pages.add(createEmptyPage());
        int newPageIndex = pages.size() - 1;
        loadPageToActiveInventory(newPageIndex);
        sync();

        if (!player.level().isClientSide()) {
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 0.95F, 1.2F);
        }
        return newPageIndex;
    }

    /**
     * Page 0 and indices outside the list are refused. Saving first means that, when the current
     * page is deleted, its live items are in the entry and get dropped.
     */
    public boolean deletePage(int pageIndex) {
        if (pageIndex <= 0 || pageIndex >= pages.size()) return false;
        saveActiveInventoryToPage();
        NonNullList<ItemStack> toDelete = pages.get(pageIndex);
        for (int i = 0; i < PAGE_SIZE; i++) {
            ItemStack stack = toDelete.get(i);
            if (!stack.isEmpty()) {
                // Every non-empty stack on the page becomes an item entity in the world before the
                // page is removed.
                ItemEntity entity = player.createItemStackToDrop(stack, true, false);
                if (entity != null) {
                    player.level().addFreshEntity(entity);
                }
            }
        }
        pages.remove(pageIndex);
        // Deleting the current page loads the page that moved into its index, or the new last
        // page; e.g. deleting current page 3 of 0 to 3 loads page 2.
        if (currentPage == pageIndex) {
            int newPage = Math.min(currentPage, pages.size() - 1);
            loadPageToActiveInventory(newPage);
        } else if (currentPage > pageIndex) {
            currentPage--;
        }
        sync();

        if (!player.level().isClientSide()) {
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.6F, 1.2F);
        }
        return true;
    }

    public void pruneEmptyPages() {
        saveActiveInventoryToPage();
        // Walking from the end down to 1 means a removal never shifts an index still to be
        // visited. Each deletion sends its own sync and sound.
        for (int i = pages.size() - 1; i >= 1; i--) {
            if (i != currentPage && isPageEmpty(i)) {
                deletePage(i);
            }
        }
    }

    /**
     * An empty current page is deleted first (deletePage loads a neighbour), after which the
     * pruning pass can remove the rest.
     */
    public void onContainerClosed() {
        saveActiveInventoryToPage();
        if (currentPage > 0 && isPageEmpty(currentPage)) {
            deletePage(currentPage);
        }
        pruneEmptyPages();
    }

    public void sync() {
        // Only a server-side player sends anything; on a client instance this does nothing.
        if (player instanceof ServerPlayer serverPlayer) {
            ServerPlayNetworking.send(serverPlayer,
                    new PacketSyncPage(currentPage, getTotalPages()));
        }
    }

    /**
     * Shrinks the caller's stack in place, topping up matching partial stacks on every page except
     * the current one, in page and slot order. Example: 40 items against a stored 50 of 64 adds 14
     * and leaves 26. Returns true if anything moved, and returns true early once the stack is
     * empty.
     */
    public boolean mergeToExistingStacksInExtraPages(ItemStack stack) {
        if (stack.isEmpty() || !stack.isStackable() || !GardeNexConfig.getInstance().autoCollectToExtraPages) return false;
        boolean mergedAny = false;

        for (int p = 0; p < pages.size(); p++) {
            if (p == currentPage) continue;
            NonNullList<ItemStack> page = pages.get(p);
            for (int i = 0; i < PAGE_SIZE; i++) {
                ItemStack slotStack = page.get(i);
                if (!slotStack.isEmpty() && ItemStack.isSameItemSameComponents(slotStack, stack)) {
                    int space = slotStack.getMaxStackSize() - slotStack.getCount();
                    if (space > 0) {
                        int toAdd = Math.min(space, stack.getCount());
                        slotStack.grow(toAdd);
                        stack.shrink(toAdd);
                        mergedAny = true;
                        if (stack.isEmpty()) return true;
                    }
                }
            }
        }
        return mergedAny;
    }

    /**
     * Returns true only when the whole stack was absorbed. A false result can still leave the
     * caller's stack shrunk.
     */
    public boolean tryCollectItem(ItemStack stack) {
        if (stack.isEmpty() || !GardeNexConfig.getInstance().autoCollectToExtraPages) return false;

        mergeToExistingStacksInExtraPages(stack);
        if (stack.isEmpty()) return true;

        for (int p = 0; p < pages.size(); p++) {
            if (p == currentPage) continue;
            NonNullList<ItemStack> page = pages.get(p);
            for (int i = 0; i < PAGE_SIZE; i++) {
                if (page.get(i).isEmpty()) {
                    // Each empty slot takes at most one full stack, e.g. 100 of an item with max
                    // 64 fills one slot with 64 and the next with 36.
                    int toAdd = Math.min(stack.getCount(), stack.getMaxStackSize());
                    ItemStack newStack = stack.copy();
                    newStack.setCount(toAdd);
                    page.set(i, newStack);
                    stack.shrink(toAdd);
                    if (stack.isEmpty()) return true;
                }
            }
        }

        // A new page receives only one stack, in slot 0, so any remainder stays in the caller's
        // stack and false is returned.
        if (GardeNexConfig.getInstance().autoCreateNewPages && pages.size() < GardeNexConfig.getInstance().getEffectiveMaxPages()) {
            NonNullList<ItemStack> newPage = createEmptyPage();
            int toAdd = Math.min(stack.getCount(), stack.getMaxStackSize());
            ItemStack newStack = stack.copy();
            newStack.setCount(toAdd);
            newPage.set(0, newStack);
            stack.shrink(toAdd);
            pages.add(newPage);
            // Only this path changes the page count, which is why only it syncs.
            sync();
            return stack.isEmpty();
        }
        return false;
    }

    public void consolidateAndSort(String sortOrderName) {
        saveActiveInventoryToPage();

        // Hotbar slots 0 to 8 that are stackable and not full are topped up from matching stacks
        // on all pages, growing the hotbar stack in place.
        for (int h = 0; h < INVENTORY_START_SLOT; h++) {
            ItemStack hotbarStack = player.getInventory().getItem(h);
            if (!hotbarStack.isEmpty() && hotbarStack.isStackable()) {
                if (hotbarStack.getCount() >= hotbarStack.getMaxStackSize()) continue;

                for (NonNullList<ItemStack> page : pages) {
                    for (int i = 0; i < PAGE_SIZE; i++) {
                        ItemStack pageStack = page.get(i);
                        if (!pageStack.isEmpty() && ItemStack.isSameItemSameComponents(hotbarStack, pageStack)) {
                            int space = hotbarStack.getMaxStackSize() - hotbarStack.getCount();
                            if (space > 0) {
                                int toAdd = Math.min(space, pageStack.getCount());
                                hotbarStack.grow(toAdd);
                                pageStack.shrink(toAdd);
                                if (pageStack.isEmpty()) {
                                    page.set(i, ItemStack.EMPTY);
                                }
                                // Stops scanning this page once the hotbar stack is full; the
                                // check after the page loop stops scanning further pages.
                                if (hotbarStack.getCount() >= hotbarStack.getMaxStackSize()) break;
                            }
                        }
                    }
                    if (hotbarStack.getCount() >= hotbarStack.getMaxStackSize()) break;
                }
            }
        }

        // Copies are gathered so the merge below does not alter page entries, which are all
        // cleared before refilling.
        List<ItemStack> allItems = new ArrayList<>();
        for (NonNullList<ItemStack> page : pages) {
            for (int i = 0; i < PAGE_SIZE; i++) {
                ItemStack stack = page.get(i);
                if (!stack.isEmpty()) {
                    allItems.add(stack.copy());
                }
            }
        }

        // Every page is empty, so no repack happens. The current page is still reloaded, since the
        // hotbar may have taken all of its items.
        if (allItems.isEmpty()) {
            loadPageToActiveInventory(currentPage);
            pruneEmptyPages();
            sync();
            return;
        }

        // Combines equal stackable items greedily into full stacks; e.g. two stacks of 40 with max
        // 64 become 64 and 16. Unstackable items pass through one per entry.
        List<ItemStack> merged = new ArrayList<>();
        for (ItemStack incoming : allItems) {
            if (incoming.isEmpty()) continue;
            if (incoming.isStackable()) {
                for (ItemStack existing : merged) {
                    if (ItemStack.isSameItemSameComponents(existing, incoming)) {
                        int space = existing.getMaxStackSize() - existing.getCount();
                        if (space > 0) {
                            int toAdd = Math.min(space, incoming.getCount());
                            existing.grow(toAdd);
                            incoming.shrink(toAdd);
                            if (incoming.isEmpty()) break;
                        }
                    }
                }
            }
            if (!incoming.isEmpty()) {
                merged.add(incoming);
            }
        }

        merged.sort(getComparator(sortOrderName));

        int totalItems = merged.size();
        // One page per 27 stacks, rounded up, at least one and capped by the config; e.g. 60
        // stacks need ceil(60 / 27) = 3 pages.
        int neededPages = Math.max(1, (int) Math.ceil(totalItems / (double) PAGE_SIZE));
        int maxAllowed = GardeNexConfig.getInstance().getEffectiveMaxPages();
        neededPages = Math.min(neededPages, maxAllowed);

        while (pages.size() < neededPages) {
            pages.add(createEmptyPage());
        }
        // Extra pages are removed from the end, but the list never drops below one page.
        while (pages.size() > neededPages && pages.size() > 1) {
            pages.remove(pages.size() - 1);
        }
        for (NonNullList<ItemStack> page : pages) {
            for (int i = 0; i < PAGE_SIZE; i++) {
                page.set(i, ItemStack.EMPTY);
            }
        }

        int itemIdx = 0;
        for (int p = 0; p < neededPages && itemIdx < totalItems; p++) {
            NonNullList<ItemStack> page = pages.get(p);
            for (int i = 0; i < PAGE_SIZE && itemIdx < totalItems; i++) {
                page.set(i, merged.get(itemIdx++));
            }
        }

        // Stacks that do not fit within the page cap are dropped into the world.
        while (itemIdx < totalItems) {
            ItemStack leftover = merged.get(itemIdx++);
            ItemEntity entity = player.createItemStackToDrop(leftover, true, false);
            if (entity != null) {
                player.level().addFreshEntity(entity);
            }
        }

        // Trimming may remove the current page, so the index falls back to the last remaining
        // page.
        if (currentPage >= pages.size()) {
            currentPage = pages.size() - 1;
        }
        loadPageToActiveInventory(currentPage);
        sync();

        if (!player.level().isClientSide()) {
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.7F, 1.4F);
        }
    }

    /**
     * The lower-cased name is matched by substring, and the first match wins in this order:
     * alphabet, quantity, rawid or raw_id, none. Anything else, including null (read as
     * "creative"), takes the default order.
     */
    private Comparator<ItemStack> getComparator(String sortOrderName) {
        if (sortOrderName == null) sortOrderName = "creative";
        String lower = sortOrderName.toLowerCase();

        if (lower.contains("alphabet")) {
            // Display name without regard to case, then larger counts first.
            return Comparator.<ItemStack, String>comparing(
                            s -> s.getHoverName().getString(), String.CASE_INSENSITIVE_ORDER)
                    .thenComparingInt(s -> -s.getCount());
        } else if (lower.contains("quantity")) {
            // Larger counts first, then the item's registry key as text.
            return Comparator.<ItemStack>comparingInt(ItemStack::getCount)
                    .reversed()
                    .thenComparing(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString());
        } else if (lower.contains("rawid") || lower.contains("raw_id")) {
            return Comparator.<ItemStack>comparingInt(
                            s -> BuiltInRegistries.ITEM.getId(s.getItem()))
                    .thenComparingInt(s -> -s.getCount());
        } else if (lower.contains("none")) {
            // Every pair compares equal, and List.sort is stable, so the gathered order is kept.
            return (a, b) -> 0;
        } else {
            // Numeric registry id, then damage value, then larger counts first.
            return Comparator.<ItemStack>comparingInt(
                            s -> BuiltInRegistries.ITEM.getId(s.getItem()))
                    .thenComparingInt(ItemStack::getDamageValue)
                    .thenComparingInt(s -> -s.getCount());
        }
    }

    public void save(ValueOutput output) {
        // Pruning also saves the live slots; the second save keeps them current after any page
        // that pruning loaded.
        pruneEmptyPages();
        saveActiveInventoryToPage();
        output.putInt("GardeNexCurrentPage", currentPage);
        List<List<ItemStack>> rawPages = new ArrayList<>();
        for (NonNullList<ItemStack> page : pages) {
            // Each page is copied into a plain list to match the codec's List<List<ItemStack>>
            // type.
            rawPages.add(new ArrayList<>(page));
        }
        output.store("GardeNexPages", ALL_PAGES_CODEC, rawPages);
    }

    /**
     * Missing data makes the live slots 9 to 35 page 0. Short pages are padded with empty slots and
     * long ones truncated, and an index past the end resets to 0.
     */
    public void load(ValueInput input) {
        this.currentPage = input.getIntOr("GardeNexCurrentPage", 0);
        // Clearing first means nothing from the previous state is kept.
        this.pages.clear();
        input.read("GardeNexPages", ALL_PAGES_CODEC).ifPresent(loadedPages -> {
            for (List<ItemStack> pageList : loadedPages) {
                NonNullList<ItemStack> page = createEmptyPage();
                for (int i = 0; i < Math.min(PAGE_SIZE, pageList.size()); i++) {
                    page.set(i, pageList.get(i));
                }
                this.pages.add(page);
            }
        });
        if (this.pages.isEmpty()) {
            this.pages.add(createEmptyPage());
            this.currentPage = 0;
            // Captures the live slots as the only page.
            saveActiveInventoryToPage();
        }
        if (this.currentPage >= this.pages.size()) {
            this.currentPage = 0;
        }

        // Writes the selected page into slots 9 to 35, replacing their contents; in the
        // missing-data case this writes back what was just saved from them.
        loadPageToActiveInventory(this.currentPage);
    }

    /**
     * Each stack is copied, so the two managers share no stack objects. The index is copied too,
     * but inventory slots are not touched here.
     */
    public void copyFrom(PlayerPageManager other, boolean keepEverything) {
        this.currentPage = other.currentPage;
        this.pages.clear();
        for (NonNullList<ItemStack> page : other.pages) {
            NonNullList<ItemStack> copy = createEmptyPage();
            for (int i = 0; i < PAGE_SIZE; i++) {
                copy.set(i, page.get(i).copy());
            }
            this.pages.add(copy);
        }
        sync();
    }

    /**
     * The save runs whether or not the config flag is set.
     */
    public void dropAllOnDeath() {
        saveActiveInventoryToPage();

        if (GardeNexConfig.getInstance().dropPagesOnDeath) {
            for (int p = 0; p < pages.size(); p++) {
                NonNullList<ItemStack> page = pages.get(p);
                for (int i = 0; i < PAGE_SIZE; i++) {
                    ItemStack stack = page.get(i);
                    // Stacks on the current page are not dropped; they stay in the live slots,
                    // which after the reset below count as page 0.
                    if (p != currentPage && !stack.isEmpty()) {
                        ItemEntity itemEntity = player.createItemStackToDrop(stack, true, false);
                        if (itemEntity != null) {
                            player.level().addFreshEntity(itemEntity);
                        }
                        page.set(i, ItemStack.EMPTY);
                    }
                }
            }

            // Every page entry is discarded, leaving one empty page at index 0.
            this.pages.clear();
            this.pages.add(createEmptyPage());
            this.currentPage = 0;

            sync();
        }

    }
}
