package com.galnetec.guardasure.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.galnetec.guardasure.Guardasure;
import com.galnetec.guardasure.machine.MachineBlock;
import com.galnetec.guardasure.machine.MachineBlockEntity;
import com.galnetec.guardasure.machine.MachineKind;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** The working part on each machine: a drill bit, a syringe, a rocking egg. */
public class MachineRenderer implements BlockEntityRenderer<MachineBlockEntity, MachineRenderer.State> {

    /**
     * bakeLayer in the constructor needs a layer definition (Parts.createLayer) under this
     * location.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath(Guardasure.MODID, "machine_parts"), "main");
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
            Guardasure.MODID, "textures/entity/machine_parts.png");

    private final ItemModelResolver items;
    private final Parts parts;

    /**
     * Filled once per frame by extractRenderState and only read by submit.
     */
    public static class State extends BlockEntityRenderState {
        MachineKind kind;
        Direction facing = Direction.NORTH;
        boolean lit;
        float progress;
        float time;
        final ItemStackRenderState main = new ItemStackRenderState();
        final ItemStackRenderState second = new ItemStackRenderState();
    }

    public MachineRenderer(BlockEntityRendererProvider.Context context) {
        this.items = context.itemModelResolver();
        this.parts = new Parts(context.bakeLayer(LAYER));
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(MachineBlockEntity machine, State state, float partialTick,
                                   Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(machine, state, partialTick, cameraPos, breakProgress);
        BlockState blockState = machine.getBlockState();

        // A missing MachineBlock or property falls back to EXTRACTOR and NORTH, so submit always
        // has a kind and facing.
        state.kind = blockState.getBlock() instanceof MachineBlock block ? block.kind() : MachineKind.EXTRACTOR;
        state.facing = blockState.hasProperty(MachineBlock.FACING) ? blockState.getValue(MachineBlock.FACING) : Direction.NORTH;
        state.lit = blockState.hasProperty(MachineBlock.LIT) && blockState.getValue(MachineBlock.LIT);
        state.progress = machine.progressFraction();
        // Wrapping at 24000 ticks keeps the float small enough for sub-tick precision. Without a
        // level, time stays 0 and nothing animates.
        state.time = machine.getLevel() == null ? 0.0F
                : machine.getLevel().getGameTime() % 24000L + partialTick;

        // Seeds come from the block position. The second item uses seed + 1, so the two items
        // differ.
        int seed = (int) machine.getBlockPos().asLong();
        ItemStack main = switch (state.kind) {
            case EXTRACTOR -> machine.shown(0);
            // The infusion table shows slot 1, or slot 2 when slot 1 is empty.
            case INFUSION_TABLE -> !machine.shown(1).isEmpty()
                    ? machine.shown(1)
                    : machine.shown(2);
            case INCUBATOR -> machine.shown(0);
        };
        // An empty stack leaves the state empty, which the draw methods check before submitting.
        items.updateForTopItem(state.main, main, ItemDisplayContext.FIXED, machine.getLevel(), null, seed);

        // Only the infusion table shows a second item, taken from slot 0.
        ItemStack second = state.kind == MachineKind.INFUSION_TABLE
                ? machine.shown(0) : ItemStack.EMPTY;
        items.updateForTopItem(state.second, second, ItemDisplayContext.FIXED,
                machine.getLevel(), null, seed + 1);
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector out, CameraRenderState camera) {
        pose.pushPose();
        // The facing is baked into the pixel coordinates, so the part follows the block by
        // rotating the whole column about its centre (identity for NORTH).
        pose.translate(0.5F, 0.0F, 0.5F);
        // Worked angles: NORTH (180) gives 0, SOUTH (0) gives 180, EAST (270) gives -90, WEST (90)
        // gives 90.
        pose.rotateDegrees(Axis.YP, 180.0F - state.facing.toYRot());
        pose.translate(-0.5F, 0.0F, -0.5F);

        switch (state.kind) {
            case EXTRACTOR -> extractor(state, pose, out);
            case INFUSION_TABLE -> infusion(state, pose, out);
            case INCUBATOR -> incubator(state, pose, out);
        }
        pose.popPose();
    }

    private void extractor(State state, PoseStack pose, SubmitNodeCollector out) {
        if (!state.main.isEmpty()) {
            // Slow spin while idle; fast spin with a judder while running.
            float spin = state.time * (state.lit ? 6.0F : 1.5F);
            float judder = state.lit ? Mth.sin(state.time * 2.7F) * 0.15F : 0.0F;
            pose.pushPose();
            // The judder shakes only X, by up to 0.15 pixel.
            pose.translate(px(8 + judder), px(10.25F), px(8F));
            pose.rotateDegrees(Axis.YP, spin);
            pose.scale(0.22F, 0.22F, 0.22F);
            state.main.submit(pose, out, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            pose.popPose();
        }
        // While lit, the drill bobs between 0 and 0.7 pixel. It rests at 0 when idle.
        float bobbing = state.lit ? 0.35F + 0.35F * Mth.sin(state.time * 0.5F) : 0.0F;
        // Both parts share one model, so visibility must be set before every submit.
        parts.show(Parts.DRILL);
        // -16 matches the layer's pose offset. After the flip in submitParts, a larger y moves the
        // drill down. yRot is in radians, 0.9 per tick.
        parts.drill.y = -16.0F + bobbing;
        parts.drill.yRot = state.lit ? state.time * 0.9F : 0.0F;
        // Pixel 8, 8 is the column's centre.
        submitParts(state, pose, out, 8, 8);
    }

    private void infusion(State state, PoseStack pose, SubmitNodeCollector out) {
        if (!state.main.isEmpty()) {
            // Items stand crossed, 8.5 pixels up near the front, untilted.
            crossed(state, pose, out, state.main, 8, 8.5F, 6, 0.2F, 0.0F);
        }
        if (!state.second.isEmpty()) {
            pose.pushPose();
            pose.translate(px(13), px(11), px(5));
            pose.scale(0.25F, 0.25F, 0.25F);
            state.second.submit(pose, out, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            pose.popPose();
        }
        // The syringe pumps only while the table runs.
        float dripping = state.lit ? 0.5F + 0.45F * Mth.sin(state.time * 0.35F) : 0.0F;
        parts.show(Parts.SYRINGE);
        // -15.5 matches the layer's pose offset, so an idle syringe rests at its authored spot.
        parts.syringe.y = -15.5F + dripping;
        submitParts(state, pose, out, 8, 6);
    }

    private void incubator(State state, PoseStack pose, SubmitNodeCollector out) {
        // Nothing in there, nothing moving.
        if (state.main.isEmpty()) {
            return;
        }
        float swing = 0.0F;
        if (state.lit) {
            // The egg rocks harder and faster as progress grows.
            float dormant = 3.0F + 14.0F * state.progress * state.progress;
            swing = Mth.sin(state.time * (0.25F + 0.35F * state.progress)) * dormant;

            // Near the end, occasional sharp kicks.
            if (state.progress > 0.75F && Mth.sin(state.time * 0.07F) > 0.92F) {
                swing += Mth.sin(state.time * 2.2F) * 8.0F;
            }
        }
        // The tilt pivots at the egg's base, so the egg rocks rather than swinging around its
        // middle.
        crossed(state, pose, out, state.main, 8, 7.5F, 8, 0.28F, swing);
    }

    /**
     * 16 pixels to a block: px(8) is 0.5.
     */
    private static float px(float pixels) {
        return pixels / 16.0F;
    }

    /** Draws the item twice, crossed at 45 and 135 degrees. */
    private static void crossed(State state, PoseStack pose, SubmitNodeCollector out,
                                ItemStackRenderState item, float x, float bottom, float z,
                                float size, float tilt) {
        pose.pushPose();
        pose.translate(px(x), px(bottom), px(z));
        // Rotating before the lift pivots the item about its lower edge. The lift puts that edge
        // at bottom.
        pose.rotateDegrees(Axis.ZP, tilt);
        pose.translate(0.0F, size / 2.0F, 0.0F);
        pose.scale(size, size, size);
        for (int i = 0; i < 2; i++) {
            pose.pushPose();
            // Two copies a quarter turn apart, at 45 and 135 degrees, form an X seen from every
            // side.
            pose.rotateDegrees(Axis.YP, 45 + 90 * i);
            item.submit(pose, out, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            pose.popPose();
        }
        pose.popPose();
    }

    private void submitParts(State state, PoseStack pose, SubmitNodeCollector out, float x, float z) {
        pose.pushPose();
        pose.translate(px(x), 0.0F, px(z));
        // Model parts are authored with X and Y flipped, as for entity models.
        pose.scale(-1.0F, -1.0F, 1.0F);
        // Drawn translucent with the machine parts texture, at the block's light.
        out.submitModel(parts, state, pose, RenderTypes.entityTranslucent(TEXTURE),
                state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        pose.popPose();
    }

    public static final class Parts extends Model<State> {
        static final int DRILL = 0;
        static final int SYRINGE = 1;

        final ModelPart drill;
        final ModelPart syringe;

        Parts(ModelPart root) {
            super(root, RenderTypes::entityTranslucent);
            this.drill = root.getChild("drill");
            this.syringe = root.getChild("syringe");
        }

        /**
         * Exactly one part is shown; any other value hides both.
         */
        void show(int which) {
            drill.visible = which == DRILL;
            syringe.visible = which == SYRINGE;
        }

        public static LayerDefinition createLayer() {
            MeshDefinition mesh = new MeshDefinition();
            PartDefinition root = mesh.getRoot();

            // The pivot sits at -16, the top of the block once flipped. Its boxes run 4.5 pixels
            // downward from there.
            root.addOrReplaceChild("drill", CubeListBuilder.create()
                            .texOffs(0, 0).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 2.0F, 1.0F)
                            .texOffs(16, 0).addBox(-1.0F, 2.0F, -1.0F, 2.0F, 1.25F, 2.0F)
                            .texOffs(0, 0).addBox(-0.5F, 3.25F, -0.5F, 1.0F, 0.75F, 1.0F)
                            .texOffs(0, 16).addBox(-0.25F, 4.0F, -0.25F, 0.5F, 0.5F, 0.5F),
                    PartPose.offset(0.0F, -16.0F, 0.0F));

            root.addOrReplaceChild("syringe", CubeListBuilder.create()
                            .texOffs(0, 16).addBox(-0.4F, -0.5F, -0.4F, 0.8F, 0.5F, 0.8F)
                            .texOffs(16, 8).addBox(-0.6F, 0.0F, -0.6F, 1.2F, 1.6F, 1.2F)
                            .texOffs(0, 8).addBox(-0.45F, 0.2F, -0.45F, 0.9F, 1.3F, 0.9F)
                            .texOffs(16, 0).addBox(-0.7F, 1.6F, -0.7F, 1.4F, 0.3F, 1.4F)
                            .texOffs(0, 0).addBox(-0.15F, 1.9F, -0.15F, 0.3F, 1.3F, 0.3F),
                    PartPose.offset(0.0F, -15.5F, 0.0F));

            // These texture dimensions must match machine_parts.png for the texOffs to line up.
            return LayerDefinition.create(mesh, 32, 32);
        }
    }
}
