// Stand-in for Minecraft's LayerDefinition: skeleton, members still to come.
package net.minecraft.client.model.geom.builders;

public class LayerDefinition {
}
