/* Stand-in for Minecraft's SoundEvents: the sounds the mod plays, by name. */
package net.minecraft.sounds;

public class SoundEvents {
    public static final String BOOK_PAGE_TURN = "item.book.page_turn";
    public static final String ITEM_PICKUP = "entity.item.pickup";
}
