// Stand-in for Minecraft's MeshDefinition: skeleton, members still to come.
package net.minecraft.client.model.geom.builders;

public class MeshDefinition {
}
