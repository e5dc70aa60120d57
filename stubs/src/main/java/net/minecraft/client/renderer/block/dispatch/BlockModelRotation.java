// Stand-in for Minecraft's BlockModelRotation: skeleton, members still to come.
package net.minecraft.client.renderer.block.dispatch;

public class BlockModelRotation {
}
