/* Stand-in for Minecraft's ItemEntity: a stack lying on the ground. */
package net.minecraft.world.entity.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ItemEntity {
    private final ServerLevel level;
    private final ItemStack item;

    public ItemEntity(ServerLevel level, ItemStack item) {
        this.level = level;
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    /** The pickup: the inventory takes what it can, and an emptied entity leaves the world. */
    public void playerTouch(Player player) {
        if (player.getInventory().add(item) && item.isEmpty()) {
            level.entities.remove(this);
        }
    }

    @Override
    public String toString() {
        return item.toString();
    }
}
