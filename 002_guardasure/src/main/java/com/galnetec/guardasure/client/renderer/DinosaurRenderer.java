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
 * One renderer serves every species: geometry, texture and draw tuning all live in the
 * {@link DinoVisuals} the renderer is constructed with.
 */
public class DinosaurRenderer
        extends AgeableMobRenderer<Dinosaur, DinosaurRenderState, EntityModel<DinosaurRenderState>> {

    private final DinoVisuals visuals;

    public DinosaurRenderer(EntityRendererProvider.Context context, DinoVisuals visuals) {
        // Adult and baby models come from one model type with separate layers and tunings. The
        // parent picks between them by state.isBaby.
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
        // A sitting pose always overrides flight.
        state.isFlying = dino instanceof FlyingDinosaur flyer && flyer.isFlying() && !dino.isInSittingPose();
        state.skin = dino.skin();
        state.stage = dino.stage();

        state.collarColor = dino.collarColor();
        state.saddled = dino.isSaddled();

        state.napping = dino.isNapping();
        if (state.napping) {
            // A napping dinosaur does not turn its head.
            state.yRot = 0.0F;
            // Pitch is cleared too, so the head rests level.
            state.xRot = 0.0F;
        }
        // The baby model is used for the BABY stage only.
        state.isBaby = state.stage == Stage.BABY;
    }

    @Override
    protected void scale(DinosaurRenderState state, PoseStack poseStack) {
        super.scale(state, poseStack);
        // Juveniles draw the adult model shrunk by their stage size. For example, a renderScale of
        // 1.2 and a size of 0.5 give 0.6. Babies use their own model and get no extra factor.
        float scale = visuals.renderScale() * (state.stage == Stage.JUVENILE ? Stage.JUVENILE.size : 1.0F);
        // An identity scale is skipped.
        if (scale != 1.0F) {
            poseStack.scale(scale, scale, scale);
        }
    }

    @Override
    protected AABB getBoundingBoxForCulling(Dinosaur dino, float partialTick) {
        // Grow the box horizontally to the model's reach so parts sticking out are not culled away.
        AABB box = super.getBoundingBoxForCulling(dino, partialTick);
        // The reach grows with the stage. For example, a box 2 wide (half-width 1) and a reach of
        // 3 add 2 on each side. max(0, ...) means the box never shrinks.
        float reach = visuals.reach() * dino.stage().size;
        double extra = Math.max(0.0, reach - box.getXsize() / 2.0);
        return box.inflate(extra, 0.0, extra);
    }

    @Override
    public Identifier getTextureLocation(DinosaurRenderState state) {
        // Only BABY counts as baby here, so juveniles take the adult texture.
        return visuals.texture(state.isBaby, state.skin);
    }
}
