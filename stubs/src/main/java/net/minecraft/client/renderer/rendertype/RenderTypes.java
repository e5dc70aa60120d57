// Stand-in for Minecraft's RenderTypes: skeleton, members still to come.
package net.minecraft.client.renderer.rendertype;

public class RenderTypes {
}
