/* Stand-in for Minecraft's Player: a 36-slot inventory, its menus, drops, death drops and saved data. */
package net.minecraft.world.entity.player;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Player {
    private final ServerLevel level;
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    public AbstractContainerMenu containerMenu = inventoryMenu;
    private boolean creative;

    public Player(ServerLevel level) {
        this.level = level;
    }

    public Inventory getInventory() { return inventory; }
    public ServerLevel level() { return level; }
    /**
     * The position is fixed here, so the player never moves.
     */
    public double getX() { return 0.5; }
    public double getY() { return 64.0; }
    public double getZ() { return 0.5; }
    public boolean isCreative() { return creative; }
    public void setCreative(boolean creative) { this.creative = creative; }

    public ItemEntity createItemStackToDrop(ItemStack stack, boolean throwRandomly, boolean includeThrower) {
        return stack.isEmpty() ? null : new ItemEntity(level, stack.copy());
    }

    public void drop(ItemStack stack, boolean includeThrower) {
        ItemEntity entity = createItemStackToDrop(stack, false, includeThrower);
        if (entity != null) level.addFreshEntity(entity);
    }

    /**
     * Items with the curse of vanishing are not destroyed before the drop, as the game does when
     * keepInventory is off.
     */
    protected void dropEquipment(ServerLevel level) {
        if (!level.getGameRules().get(GameRules.KEEP_INVENTORY)) {
            inventory.dropAll();
        }
    }

    public void closeContainer() {
        containerMenu = inventoryMenu;
    }

    public void addAdditionalSaveData(ValueOutput output) {
        output.store("Inventory", ItemStack.OPTIONAL_CODEC.listOf(), inventory.items);
    }

    public void readAdditionalSaveData(ValueInput input) {
        input.read("Inventory", ItemStack.OPTIONAL_CODEC.listOf()).ifPresent(items -> {
            for (int i = 0; i < Math.min(items.size(), Inventory.SIZE); i++) inventory.setItem(i, items.get(i));
        });
    }
}
