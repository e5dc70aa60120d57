// Stand-in for Minecraft's ItemStackRenderState: the layers (quads, tints, transform) an item model filled; submit records them.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.world.item.ItemDisplayContext;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public class ItemStackRenderState {
    ItemDisplayContext displayContext = ItemDisplayContext.NONE;
    private final List<LayerRenderState> layers = new ArrayList<>();

    public static class LayerRenderState {
        final List<BakedQuad> quads = new ArrayList<>();
        int[] tints = new int[0];
        Matrix4fc localTransform = new Matrix4f();
        boolean usesBlockLight;
        Material.Baked particle;

        public List<BakedQuad> quads() { return quads; }

        /**
         * Only quads and tints are submitted here; Minecraft's layer can also carry an enchantment
         * glint and a special renderer.
         */
        void submit(PoseStack pose, SubmitNodeCollector collector, ItemDisplayContext context, int light, int overlay, int outline) {
            pose.pushPose();
            pose.last().pose().mul(localTransform);
            pose.last().normal().mul(new Matrix3f(localTransform).invert().transpose());
            collector.submitItem(pose, context, light, overlay, outline, tints, quads);
            pose.popPose();
        }
    }

    public boolean isEmpty() { return layers.isEmpty(); }

    public void clear() {
        layers.clear();
        displayContext = ItemDisplayContext.NONE;
    }

    public LayerRenderState newLayer() {
        LayerRenderState layer = new LayerRenderState();
        layers.add(layer);
        return layer;
    }

    public List<LayerRenderState> layers() { return layers; }

    /** Records every layer on the collector under the current pose. */
    public void submit(PoseStack pose, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
        for (LayerRenderState layer : layers) layer.submit(pose, collector, displayContext, light, overlay, outlineColor);
    }
}
