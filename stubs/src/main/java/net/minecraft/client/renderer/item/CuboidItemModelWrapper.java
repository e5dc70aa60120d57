// Stand-in for Minecraft's CuboidItemModelWrapper: skeleton, members still to come.
package net.minecraft.client.renderer.item;

public class CuboidItemModelWrapper {
}
