// Stand-in for Minecraft's EntityRendererProvider: skeleton, members still to come.
package net.minecraft.client.renderer.entity;

public interface EntityRendererProvider {
}
