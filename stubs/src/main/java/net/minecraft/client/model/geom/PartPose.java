// Stand-in for Minecraft's PartPose: skeleton, members still to come.
package net.minecraft.client.model.geom;

public class PartPose {
}
