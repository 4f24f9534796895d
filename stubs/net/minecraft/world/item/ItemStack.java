/* Stand-in for Minecraft's ItemStack: an item, a count and a damage value. */
package net.minecraft.world.item;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(BuiltInRegistries.ITEM.getValue("air"), 0);

    /** Empty stacks are kept as {}. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = Codec.of(stack -> {
        JsonObject json = new JsonObject();
        if (!stack.isEmpty()) {
            json.addProperty("id", BuiltInRegistries.ITEM.getKey(stack.item).toString());
            json.addProperty("count", stack.count);
            if (stack.damage > 0) json.addProperty("damage", stack.damage);
        }
        return json;
    }, json -> {
        JsonObject object = json.getAsJsonObject();
        if (!object.has("id")) return EMPTY;
        // The count is taken as read, without the check in Minecraft's item codec, which rejects
        // counts outside 1 to 99.
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(object.get("id").getAsString()), object.get("count").getAsInt());
        stack.damage = object.has("damage") ? object.get("damage").getAsInt() : 0;
        return stack;
    });

    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return item; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int amount) { this.count += amount; }
    public void shrink(int amount) { this.count -= amount; }
    public int getDamageValue() { return damage; }
    public int getMaxStackSize() { return item.maxStackSize(); }

    public boolean isEmpty() {
        return BuiltInRegistries.ITEM.getId(item) == 0 || count <= 0;
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && (item.maxDamage() == 0 || damage == 0);
    }

    public Component getHoverName() {
        // This stub always uses the item's own name, while Minecraft's getHoverName returns a
        // custom name first when the stack has one.
        return Component.literal(item.name());
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        return copy;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.item == b.item && a.damage == b.damage;
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : BuiltInRegistries.ITEM.getKey(item).path() + " x" + count + (damage > 0 ? " (damage " + damage + ")" : "");
    }
}
