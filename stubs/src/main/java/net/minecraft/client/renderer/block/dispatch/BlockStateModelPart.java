// Stand-in for Minecraft's BlockStateModelPart: skeleton, members still to come.
package net.minecraft.client.renderer.block.dispatch;

public interface BlockStateModelPart {
}
