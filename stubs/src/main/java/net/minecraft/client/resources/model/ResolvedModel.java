// Stand-in for Minecraft's ResolvedModel: skeleton, members still to come.
package net.minecraft.client.resources.model;

public interface ResolvedModel {
}
