// Stand-in for Minecraft's CubeListBuilder: skeleton, members still to come.
package net.minecraft.client.model.geom.builders;

public class CubeListBuilder {
}
