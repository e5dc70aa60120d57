// Stand-in for Minecraft's PartDefinition: skeleton, members still to come.
package net.minecraft.client.model.geom.builders;

public class PartDefinition {
}
