// Stand-in for Minecraft's BlockEntityRendererProvider: skeleton, members still to come.
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRendererProvider {
}
