// Stand-in for Minecraft's ItemDisplayContext: skeleton, members still to come.
package net.minecraft.world.item;

public enum ItemDisplayContext {
}
