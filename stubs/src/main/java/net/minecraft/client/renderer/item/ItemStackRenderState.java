// Stand-in for Minecraft's ItemStackRenderState: skeleton, members still to come.
package net.minecraft.client.renderer.item;

public class ItemStackRenderState {
}
