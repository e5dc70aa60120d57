// Stand-in for Minecraft's ModelRenderProperties: skeleton, members still to come.
package net.minecraft.client.renderer.item;

public class ModelRenderProperties {
}
