// Stand-in for Minecraft's BlockStateModel: skeleton, members still to come.
package net.minecraft.client.renderer.block.dispatch;

public interface BlockStateModel {
}
