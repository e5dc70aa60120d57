// Stand-in for Minecraft's RenderLayerParent: skeleton, members still to come.
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent {
}
