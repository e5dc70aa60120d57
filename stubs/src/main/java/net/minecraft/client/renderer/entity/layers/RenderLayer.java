// Stand-in for Minecraft's RenderLayer: an extra pass over an entity, submitting to the collector.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public abstract class RenderLayer<S extends EntityRenderState, M extends EntityModel<? super S>> {
    private final RenderLayerParent<S, M> parent;

    public RenderLayer(RenderLayerParent<S, M> parent) { this.parent = parent; }

    public M getParentModel() { return parent.getModel(); }

    public abstract void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight,
                                S state, float yRot, float xRot);

    /** Submits the model, as it is posed, again with another texture, a tint colour and a draw order. */
    protected static <S extends LivingEntityRenderState> void renderColoredCutoutModel(
            Model<? super S> model, Identifier texture, PoseStack poseStack, SubmitNodeCollector collector,
            int packedLight, S state, int color, int order) {
        collector.order(order).submitModel(model, state, poseStack, RenderTypes.entityCutoutNoCull(texture),
                packedLight, LivingEntityRenderer.getOverlayCoords(state), color, null);
    }
}
