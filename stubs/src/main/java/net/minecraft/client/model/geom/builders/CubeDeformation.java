// Stand-in for Minecraft's CubeDeformation: skeleton, members still to come.
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
}
