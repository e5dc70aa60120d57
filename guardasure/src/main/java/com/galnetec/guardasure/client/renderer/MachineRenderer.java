package com.galnetec.guardasure.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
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

/**
 * One renderer for the three machines: resolved item models on display, plus a tiny part set for
 * what the item models can't express — the extractor's drill that spins and plunges while
 * running, and the infusion syringe that pumps. Everything rides the block-state facing.
 */
public class MachineRenderer implements BlockEntityRenderer<MachineBlockEntity, MachineRenderer.State> {

    /**
     * The constructor bakes this layer, so Parts.createLayer must be registered under it.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("guardasure", "machine_parts"), "main");
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("guardasure",
            "textures/entity/machine_parts.png");

    private final ItemModelResolver items;
    private final Parts parts;

    public static class State extends BlockEntityRenderState {
        MachineKind kind;
        Direction facing = Direction.NORTH;
        boolean lit;
        float progress;
        float time;
        /** The part set shown and its pose, applied by Parts.setupAnim when the parts are drawn. */
        int part;
        float partY, partYRot;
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
        // A block that is not a MachineBlock falls back to EXTRACTOR. A missing FACING falls back
        // to NORTH, and a missing LIT counts as unlit.
        state.kind = blockState.getBlock() instanceof MachineBlock mb
                ? mb.kind() : MachineKind.EXTRACTOR;
        state.facing = blockState.hasProperty(MachineBlock.FACING)
                ? blockState.getValue(MachineBlock.FACING) : Direction.NORTH;
        state.lit = blockState.hasProperty(MachineBlock.LIT) && blockState.getValue(MachineBlock.LIT);
        state.progress = machine.progressFraction();
        // Game time wraps every 24000 ticks to keep the float small enough for smooth fractions,
        // and partialTick smooths motion between ticks. With no level, time is frozen at 0.
        state.time = machine.getLevel() == null ? 0
                : (machine.getLevel().getGameTime() % 24000L) + partialTick;

        // The seed comes from the block position cut to an int. The second item uses seed + 1, so
        // the two stacks get different seeds.
        int seed = (int) machine.getBlockPos().asLong();
        ItemStack main = switch (state.kind) {
            case EXTRACTOR -> machine.shown(0);
            // The infusion table shows slot 1, or slot 2 when slot 1 is empty. Its slot 0 becomes
            // the second item. Other kinds leave the second item EMPTY.
            case INFUSION_TABLE -> !machine.shown(1).isEmpty() ? machine.shown(1) : machine.shown(2);
            case INCUBATOR -> machine.shown(0);
        };
        items.updateForTopItem(state.main, main, ItemDisplayContext.FIXED,
                machine.getLevel(), null, seed);
        ItemStack second = state.kind == MachineKind.INFUSION_TABLE ? machine.shown(0) : ItemStack.EMPTY;
        items.updateForTopItem(state.second, second, ItemDisplayContext.FIXED,
                machine.getLevel(), null, seed + 1);
    }

    /** Converts model pixels to block units. */
    private static float px(float pixels) { return pixels / 16f; }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.pushPose();
        // This rotates about the block centre: move to the centre, turn, and move back. 180 -
        // toYRot gives 0° for NORTH (yaw 180) and 180° for SOUTH, so the parts are laid out facing
        // north.
        poseStack.translate(0.5f, 0, 0.5f);
        poseStack.mulPose(Axis.YP.rotationDegrees(180 - state.facing.toYRot()));
        poseStack.translate(-0.5f, 0, -0.5f);
        switch (state.kind) {
            case EXTRACTOR -> extractor(state, poseStack, collector);
            case INFUSION_TABLE -> infusion(state, poseStack, collector);
            case INCUBATOR -> incubator(state, poseStack, collector);
        }
        poseStack.popPose();
    }

    private void extractor(State s, PoseStack pose, SubmitNodeCollector out) {
        /* the item under the drill spins, fast while the drill runs */
        if (!s.main.isEmpty()) {
            // Speed is in degrees per tick. Over one 24000-tick wrap, 6 gives exactly 400 turns
            // and 1.5 gives exactly 100, so the spin does not jump at the wrap.
            float speed = s.lit ? 6f : 1.5f;
            float bob = s.lit ? Mth.sin(s.time * 2.7f) * 0.15f : 0;
            pose.pushPose();
            // The bob shifts the item along x by up to ±0.15 pixel, and only while lit.
            pose.translate(px(8 + bob), px(10.25f), px(8));
            pose.mulPose(Axis.YP.rotationDegrees(s.time * speed));
            pose.scale(0.22f, 0.22f, 0.22f);
            s.main.submit(pose, out, s.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            pose.popPose();
        }
        /* drill: idle parks high and still, running plunges and spins */
        float drop = s.lit ? 0.35f + 0.35f * Mth.sin(s.time * 0.5f) : 0;
        // Both parts live on one baked model that is drawn later, maybe for several machines in
        // one batch, so visibility and pose travel in the state to Parts.setupAnim.
        s.part = Parts.DRILL;
        // -16 matches the drill's rest offset in createLayer. After the y flip in submitParts, it
        // puts the pivot one block up. While lit, drop runs from 0 to 0.7 pixel, and adding it
        // lowers the drill.
        s.partY = -16f + drop;
        // ModelPart rotations are in radians; an idle drill is reset to 0.
        s.partYRot = s.lit ? s.time * 0.9f : 0;
        submitParts(s, pose, out, 8, 8);
    }

    private void infusion(State s, PoseStack pose, SubmitNodeCollector out) {
        /* the main item stands crossed on the table, the second one off to the side */
        if (!s.main.isEmpty()) crossed(s, pose, out, s.main, 8, 8.5f, 6, 0.2f, 0);
        if (!s.second.isEmpty()) {
            pose.pushPose();
            pose.translate(px(13), px(11), px(5));
            pose.scale(0.25f, 0.25f, 0.25f);
            s.second.submit(pose, out, s.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            pose.popPose();
        }
        /* syringe plunger pumps while lit */
        float pump = s.lit ? 0.5f + 0.45f * Mth.sin(s.time * 0.35f) : 0;
        s.part = Parts.SYRINGE;
        // -15.5 matches the syringe's rest offset. While lit, pump swings between 0.05 and 0.95
        // pixel.
        s.partY = -15.5f + pump;
        submitParts(s, pose, out, 8, 6);
    }

    private void incubator(State s, PoseStack pose, SubmitNodeCollector out) {
        // Without an item the incubator draws nothing, including no parts.
        if (s.main.isEmpty()) return;
        /* while lit the item rocks, wider and faster as progress climbs, with occasional
           jolts once progress passes three quarters */
        float rock = 0;
        if (s.lit) {
            // The amplitude in degrees grows with the square of progress: 3° at 0, 6.5° at 0.5 and
            // 17° at 1. The rate rises from 0.25 to 0.6 per tick.
            float amp = 3f + 14f * s.progress * s.progress;
            float rate = 0.25f + 0.35f * s.progress;
            rock = Mth.sin(s.time * rate) * amp;
            // A jolt adds up to ±8°, only past 0.75 progress and only while the slow sine is above
            // 0.92.
            if (s.progress > 0.75f && Mth.sin(s.time * 0.07f) > 0.92f) rock += Mth.sin(s.time * 2.2f) * 8f;
        }
        crossed(s, pose, out, s.main, 8, 7.5f, 8, 0.28f, rock);
    }

    /**
     * Draws two copies of the item turned 45° and 135° about Y, so they cross in an X. The rock is
     * applied before the lift and scale, so the item tilts about its anchor point rather than its
     * own centre.
     */
    private static void crossed(State s, PoseStack pose, SubmitNodeCollector out,
                                ItemStackRenderState item, float cx, float y, float cz, float scale, float rockDeg) {
        pose.pushPose();
        pose.translate(px(cx), px(y), px(cz));
        pose.mulPose(Axis.ZP.rotationDegrees(rockDeg));
        pose.translate(0, scale / 2f, 0);
        pose.scale(scale, scale, scale);
        for (int i = 0; i < 2; i++) {
            pose.pushPose();
            pose.mulPose(Axis.YP.rotationDegrees(45 + 90 * i));
            item.submit(pose, out, s.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            pose.popPose();
        }
        pose.popPose();
    }

    /**
     * Flipping x and y matches the entity-model convention, where part y grows downward. The y
     * translation is 0, so each part's own y offset alone sets its height.
     */
    private void submitParts(State s, PoseStack pose, SubmitNodeCollector out, float cx, float cz) {
        pose.pushPose();
        pose.translate(px(cx), 0, px(cz));
        pose.scale(-1, -1, 1);
        out.submitModel(parts, s, pose, RenderTypes.entityTranslucent(TEXTURE),
                s.lightCoords, OverlayTexture.NO_OVERLAY, 0, null);
        pose.popPose();
    }

    /** Two toggleable part sets on one model: the extractor's drill, the table's syringe. */
    public static final class Parts extends Model<State> {
        static final int DRILL = 0, SYRINGE = 1;
        final ModelPart drill, syringe;

        Parts(ModelPart root) {
            super(root, RenderTypes::entityTranslucent);
            drill = root.getChild("drill");
            syringe = root.getChild("syringe");
        }

        /**
         * Exactly one part set is shown. Any other value hides both.
         */
        void show(int which) {
            drill.visible = which == DRILL;
            syringe.visible = which == SYRINGE;
        }

        /** Runs when the parts are drawn: the rest pose, then the shown part set posed from the state. */
        @Override
        public void setupAnim(State s) {
            super.setupAnim(s);
            show(s.part);
            ModelPart shown = s.part == DRILL ? drill : syringe;
            shown.y = s.partY;
            shown.yRot = s.partYRot;
        }

        /**
         * The child names must match the getChild calls in the constructor. The offsets -16 and
         * -15.5 are also the rest heights that extractor() and infusion() put in the state. The
         * texture is 32×32.
         */
        public static LayerDefinition createLayer() {
            MeshDefinition mesh = new MeshDefinition();
            PartDefinition root = mesh.getRoot();
            root.addOrReplaceChild("drill", CubeListBuilder.create()
                            .texOffs(0, 0).addBox(-0.5f, 0, -0.5f, 1, 2, 1)      // shaft
                            .texOffs(16, 0).addBox(-1, 2, -1, 2, 1.25f, 2)       // bit
                            .texOffs(0, 0).addBox(-0.5f, 3.25f, -0.5f, 1, 0.75f, 1) // blend
                            .texOffs(0, 16).addBox(-0.25f, 4, -0.25f, 0.5f, 0.5f, 0.5f), // tip
                    PartPose.offset(0, -16, 0));
            root.addOrReplaceChild("syringe", CubeListBuilder.create()
                            .texOffs(0, 16).addBox(-0.4f, -0.5f, -0.4f, 0.8f, 0.5f, 0.8f)  // needle
                            .texOffs(16, 8).addBox(-0.6f, 0, -0.6f, 1.2f, 1.6f, 1.2f)       // barrel
                            .texOffs(0, 8).addBox(-0.45f, 0.2f, -0.45f, 0.9f, 1.3f, 0.9f)   // plunger
                            .texOffs(16, 0).addBox(-0.7f, 1.6f, -0.7f, 1.4f, 0.3f, 1.4f)    // flange
                            .texOffs(0, 0).addBox(-0.15f, 1.9f, -0.15f, 0.3f, 1.3f, 0.3f),  // rod
                    PartPose.offset(0, -15.5f, 0));
            return LayerDefinition.create(mesh, 32, 32);
        }
    }
}
