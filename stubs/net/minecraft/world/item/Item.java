/* Stand-in for Minecraft's Item: a name, a stack size and, for tools, a durability. */
package net.minecraft.world.item;

public record Item(String path, String name, int maxStackSize, int maxDamage) {}
