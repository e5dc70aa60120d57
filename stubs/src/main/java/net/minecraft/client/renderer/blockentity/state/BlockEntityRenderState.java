// Stand-in for Minecraft's BlockEntityRenderState: skeleton, members still to come.
package net.minecraft.client.renderer.blockentity.state;

public class BlockEntityRenderState {
}
