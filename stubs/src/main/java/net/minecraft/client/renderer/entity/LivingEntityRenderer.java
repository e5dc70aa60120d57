// Stand-in for Minecraft's LivingEntityRenderer: turns, flips and animates the model, submits it and its layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState,
        M extends EntityModel<? super S>> extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    protected M model;
    protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean addLayer(RenderLayer<S, M> layer) { return layers.add(layer); }

    @Override
    public M getModel() { return model; }

    public abstract Identifier getTextureLocation(S state);

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.bodyRot = Mth.lerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
        float head = Mth.lerp(partialTick, entity.yHeadRotO, entity.yHeadRot);
        state.yRot = Mth.wrapDegrees(head - state.bodyRot);
        state.xRot = Mth.lerp(partialTick, entity.xRotO, entity.getXRot());
        state.scale = entity.getScale();
        state.isBaby = entity.isBaby();
        // Walk cycle from the last tick's horizontal step: 0.25 blocks a tick or more is full speed.
        double dx = entity.getX() - entity.xo, dz = entity.getZ() - entity.zo;
        // Minecraft reads walk speed and position from the entity's own walk animation; here both
        // are derived from the last step and the age.
        state.walkAnimationSpeed = Math.min(1f, (float) Math.sqrt(dx * dx + dz * dz) * 4f);
        state.walkAnimationPos = state.ageInTicks * state.walkAnimationSpeed;
        state.hasRedOverlay = entity.hurtTime > 0 || entity.deathTime > 0;
    }

    /** Red while hurt or dying, plain otherwise. */
    public static int getOverlayCoords(LivingEntityRenderState state) {
        // u is always 0 here, so the white flash Minecraft can show never appears; the red and
        // plain v values match.
        return OverlayTexture.pack(0, state.hasRedOverlay ? 3 : 10);
    }

    @Override
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.pushPose();
        poseStack.scale(state.scale, state.scale, state.scale);
        // Only body yaw is applied here; Minecraft's rotation step also tips a dying entity over
        // and turns a sleeping one.
        poseStack.mulPose(Axis.YP.rotationDegrees(180f - state.bodyRot));
        // Model space has y down and feet at 24 pixels: flip, size, and lift the feet to the ground.
        poseStack.scale(-1, -1, 1);
        scale(state, poseStack);
        poseStack.translate(0, -1.501f, 0);
        if (!state.isInvisible) {
            collector.submitModel(model, state, poseStack, model.renderType(getTextureLocation(state)),
                    state.lightCoords, getOverlayCoords(state), -1, null);
        }
        for (RenderLayer<S, M> layer : layers)
            layer.submit(poseStack, collector, state.lightCoords, state, state.yRot, state.xRot);
        poseStack.popPose();
    }

    /** Extra scaling in model space, after the flip; none by default. */
    protected void scale(S state, PoseStack poseStack) {}
}
