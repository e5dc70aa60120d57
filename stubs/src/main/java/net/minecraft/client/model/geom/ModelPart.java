// Stand-in for Minecraft's ModelPart: skeleton, members still to come.
package net.minecraft.client.model.geom;

public class ModelPart {
}
