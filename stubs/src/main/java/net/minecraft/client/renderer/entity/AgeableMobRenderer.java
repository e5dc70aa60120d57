// Stand-in for Minecraft's AgeableMobRenderer: skeleton, members still to come.
package net.minecraft.client.renderer.entity;

public class AgeableMobRenderer {
}
