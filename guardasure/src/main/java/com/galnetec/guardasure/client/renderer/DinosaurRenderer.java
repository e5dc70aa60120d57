/*
 * Renders every dinosaur species with the models, textures, scale, shadow and reach taken from one
 * DinoVisuals. The constructor bakes the adult and baby models through modelType and adds
 * GearLayer. Each frame, extractRenderState copies entity values into the state, and then scaling,
 * culling and texture lookup read from that state.
 */
package com.galnetec.guardasure.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.galnetec.guardasure.client.DinoVisuals;
import com.galnetec.guardasure.entity.Dinosaur;
import com.galnetec.guardasure.entity.FlyingDinosaur;
import com.galnetec.guardasure.entity.Stage;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.AgeableMobRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.AABB;

/**
 * One renderer for every species: the DinoVisuals supply models, textures, scale and reach.
 */
public class DinosaurRenderer extends AgeableMobRenderer<Dinosaur, DinosaurRenderState,
        EntityModel<DinosaurRenderState>> {

    private final DinoVisuals visuals;

    public DinosaurRenderer(EntityRendererProvider.Context context, DinoVisuals visuals) {
        super(context,
                visuals.modelType().apply(context.bakeLayer(visuals.adultLayer()), visuals.adultTuning()),
                visuals.modelType().apply(context.bakeLayer(visuals.babyLayer()), visuals.babyTuning()),
                visuals.shadowRadius());
        this.visuals = visuals;
        addLayer(new GearLayer(this, visuals));
    }

    @Override
    public DinosaurRenderState createRenderState() {
        return new DinosaurRenderState();
    }

    @Override
    public void extractRenderState(Dinosaur dino, DinosaurRenderState state, float partialTick) {
        super.extractRenderState(dino, state, partialTick);
        state.isSitting = dino.isInSittingPose();
        state.isAggressive = dino.isAggressive();
        state.isTame = dino.isTame();
        // Only a FlyingDinosaur that is flying and not sitting counts as flying, so sitting takes
        // priority over flight.
        state.isFlying = dino instanceof FlyingDinosaur flyer
                && flyer.isFlying() && !dino.isInSittingPose();
        state.skin = dino.skin();
        state.stage = dino.stage();
        state.collarColor = dino.collarColor();
        state.saddled = dino.isSaddled();
        state.napping = dino.isNapping();
        // The rotations are zeroed after super has filled them, so a napping head stays straight;
        // moved before the super call, super would overwrite them.
        if (state.napping) {
            /* asleep: no head turn and no look-pitch */
            state.yRot = 0;
            state.xRot = 0;
        }
        // This overwrites the age-based value set by super, so only Stage.BABY selects the baby
        // model and texture; a JUVENILE uses the adult model and is shrunk in scale().
        state.isBaby = state.stage == Stage.BABY; // the baby model follows the growth stage
    }

    @Override
    protected void scale(DinosaurRenderState state, PoseStack poseStack) {
        super.scale(state, poseStack);
        /* species render scale, times the stage size for juveniles */
        float k = visuals.renderScale() * (state.stage == Stage.JUVENILE ? Stage.JUVENILE.size : 1f);
        // The factor k is applied on top of super's scaling; for example, renderScale 2 at ADULT
        // gives k = 2, and when k is 1 the extra call is skipped.
        if (k != 1f) poseStack.scale(k, k, k);
    }

    @Override
    protected AABB getBoundingBoxForCulling(Dinosaur dino) {
        /* the model can reach past the hitbox; widen the culling box to match */
        var box = super.getBoundingBoxForCulling(dino);
        float reach = visuals.reach() * dino.stage().size;
        // For example, a reach of 3 against a box 1.2 wide gives 3 - 0.6 = 2.4 extra on each
        // horizontal side; a reach within the half-width gives 0, so the box is never shrunk and
        // its height never changes.
        double extra = Math.max(0, reach - box.getXsize() / 2.0);
        return box.inflate(extra, 0, extra);
    }

    @Override
    public Identifier getTextureLocation(DinosaurRenderState state) {
        // The stage-based isBaby selects the texture, so juveniles share the adult texture.
        return visuals.texture(state.isBaby, state.skin);
    }
}
