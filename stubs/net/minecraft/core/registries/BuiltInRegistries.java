/* Stand-in for Minecraft's BuiltInRegistries: a small item registry, air first. */
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
    /**
     * Only these nine items exist, so the id of any other game item resolves to air here.
     */
    public static final ItemRegistry ITEM = new ItemRegistry(List.of(
            new Item("air", "Air", 64, 0),
            new Item("stone", "Stone", 64, 0),
            new Item("dirt", "Dirt", 64, 0),
            new Item("apple", "Apple", 64, 0),
            new Item("cobblestone", "Cobblestone", 64, 0),
            new Item("ender_pearl", "Ender Pearl", 16, 0),
            new Item("egg", "Egg", 16, 0),
            new Item("diamond_sword", "Diamond Sword", 1, 1561),
            new Item("iron_pickaxe", "Iron Pickaxe", 1, 250)));

    public record ItemRegistry(List<Item> items) {
        public Identifier getKey(Item item) {
            return Identifier.fromNamespaceAndPath("minecraft", item.path());
        }

        public int getId(Item item) {
            return items.indexOf(item);
        }

        /** Air when the name is unknown, as in the game's defaulted registry. */
        public Item getValue(String id) {
            String path = id.startsWith("minecraft:") ? id.substring(10) : id;
            return items.stream().filter(item -> item.path().equals(path)).findFirst().orElse(items.get(0));
        }
    }
}
