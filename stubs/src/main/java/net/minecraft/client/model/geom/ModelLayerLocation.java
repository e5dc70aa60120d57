// Stand-in for Minecraft's ModelLayerLocation: skeleton, members still to come.
package net.minecraft.client.model.geom;

public class ModelLayerLocation {
}
