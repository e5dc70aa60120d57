// Stand-in for Minecraft's BlockEntityRenderer: skeleton, members still to come.
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRenderer {
}
