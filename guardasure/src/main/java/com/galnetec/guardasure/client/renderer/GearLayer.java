/*
 * Draws the collar and saddle as cutout passes of the parent model, which is already posed for the
 * frame. Invisible dinosaurs are skipped. The gear textures come from DinoVisuals and are chosen
 * by the baby flag.
 */
package com.galnetec.guardasure.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.galnetec.guardasure.client.DinoVisuals;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

/** The worn-gear layer: dyed collar and saddle. */
public class GearLayer extends RenderLayer<DinosaurRenderState, EntityModel<DinosaurRenderState>> {

    private final DinoVisuals visuals;

    public GearLayer(RenderLayerParent<DinosaurRenderState, EntityModel<DinosaurRenderState>> parent,
                     DinoVisuals visuals) {
        super(parent);
        this.visuals = visuals;
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight,
                       DinosaurRenderState state, float yRot, float xRot) {
        if (state.isInvisible) return;
        // With the default collarColor of -1, or any negative value, no collar is drawn.
        if (state.collarColor >= 0) {
            // ORing 0xFF000000 adds full alpha to the RGB color; for example, 0x3366CC becomes
            // 0xFF3366CC.
            renderColoredCutoutModel(getParentModel(), visuals.gearTexture(state.isBaby, "collar"),
                    poseStack, collector, packedLight, state, 0xFF000000 | state.collarColor, 1);
        }
        if (state.saddled) {
            // The white tint leaves the saddle texture's own colors unchanged.
            renderColoredCutoutModel(getParentModel(), visuals.gearTexture(state.isBaby, "saddle"),
                    poseStack, collector, packedLight, state, 0xFFFFFFFF, 2);
        }
    }
}
