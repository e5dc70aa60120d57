// Stand-in for Minecraft's CameraRenderState: skeleton, members still to come.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
