// Stand-in for Minecraft's BakedQuad: skeleton, members still to come.
package net.minecraft.client.resources.model.geometry;

public class BakedQuad {
}
