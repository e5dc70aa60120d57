// Stand-in for Minecraft's OverlayTexture: skeleton, members still to come.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
}
