// Stand-in for Minecraft's ModelFeatureRenderer: only its block-breaking overlay record; nothing drawn.
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.PoseStack;

public final class ModelFeatureRenderer {
    private ModelFeatureRenderer() {}

    /** How far a block is broken (0..9) and the camera pose it is seen from. */
    public record CrumblingOverlay(int progress, PoseStack.Pose cameraPose) {}
}
