// Stand-in for Minecraft's ResolvableModel: skeleton, members still to come.
package net.minecraft.client.resources.model;

public interface ResolvableModel {
}
