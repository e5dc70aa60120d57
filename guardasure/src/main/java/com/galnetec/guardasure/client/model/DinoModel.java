package com.galnetec.guardasure.client.model;

import com.galnetec.guardasure.client.renderer.DinosaurRenderState;
import com.galnetec.guardasure.entity.Dinosaur;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;

/**
 * Base class for every dinosaur model. Concrete models implement {@link #pose} to animate
 * their {@link ModelPart} tree from a {@link DinosaurRenderState}.
 */
public abstract class DinoModel extends HierarchicalModel<Dinosaur> {

    private final ModelPart root;

    protected DinoModel(ModelPart root) {
        this.root = root;
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(Dinosaur entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        // Packs the vanilla animation arguments into one state, so subclasses pose from that
        // alone.
        animate(DinosaurRenderState.of(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch));
    }

    /** Resets every part to its authored pose, then layers this frame's animation on top. */
    public void animate(DinosaurRenderState state) {
        // Reset first so the += offsets in pose start from the authored pose each frame instead of
        // piling up across frames.
        root.getAllParts().forEach(ModelPart::resetPose);
        pose(state);
    }

    /** Subclass hook: offset parts relative to their authored pose for the current state. */
    protected abstract void pose(DinosaurRenderState state);
}
