// Stand-in for Minecraft's ItemDisplayContext: where an item is shown (only the places the host and mod use).
package net.minecraft.world.item;

public enum ItemDisplayContext {
    NONE, FIXED
}
