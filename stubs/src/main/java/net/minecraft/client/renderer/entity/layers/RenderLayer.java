// Stand-in for Minecraft's RenderLayer: skeleton, members still to come.
package net.minecraft.client.renderer.entity.layers;

public class RenderLayer {
}
