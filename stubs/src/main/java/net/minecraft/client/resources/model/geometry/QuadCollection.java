// Stand-in for Minecraft's QuadCollection: skeleton, members still to come.
package net.minecraft.client.resources.model.geometry;

public class QuadCollection {
}
