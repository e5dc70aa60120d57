// Stand-in for Minecraft's ModelBaker: skeleton, members still to come.
package net.minecraft.client.resources.model;

public interface ModelBaker {
}
