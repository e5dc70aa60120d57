// Stand-in for Minecraft's ModelFeatureRenderer: skeleton, members still to come.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
}
