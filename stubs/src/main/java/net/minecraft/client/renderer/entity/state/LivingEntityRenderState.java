// Stand-in for Minecraft's LivingEntityRenderState: skeleton, members still to come.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState {
}
