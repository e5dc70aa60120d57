package com.galnetec.guardasure.client.model;

import com.galnetec.guardasure.client.renderer.DinosaurRenderState;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;

/**
 * Bipedal motion: legs and arms articulated with the walk cycle, idle
 * breathing, tail and neck motion, sit and sleep poses. Parts are looked up by
 * name in the posed hierarchy; the tail mid segment and the neck frill are
 * optional. Gait magnitudes are scaled by {@link Tuning}.
 */
public class TheropodModel extends EntityModel<DinosaurRenderState> {
	private static final float PI = (float) Math.PI;
	private static final float DEG = (float) (Math.PI / 180.0);

	private final Tuning tuning;
	private final ModelPart body;
	private final ModelPart neck;
	private final ModelPart head;
	private final ModelPart jaw;
	private final ModelPart tailBase;
	private final ModelPart tailMid;
	private final ModelPart tailTip;
	private final ModelPart leftArm;
	private final ModelPart rightArm;
	private final ModelPart leftLeg;
	private final ModelPart rightLeg;
	private final ModelPart leftShin;
	private final ModelPart rightShin;
	private final ModelPart neckFrill;

	public TheropodModel(ModelPart root, Tuning tuning) {
		super(root);
		this.tuning = tuning;
		this.body = root.getChild("body");
		this.neck = this.body.getChild("neck");
		this.head = this.neck.getChild("head");
		this.jaw = this.head.getChild("jaw");
		this.tailBase = this.body.getChild("tail_base");
		// Only tail_mid and neck_frill are probed with hasChild; every other part must exist in
		// the hierarchy.
		this.tailMid = this.tailBase.hasChild("tail_mid") ? this.tailBase.getChild("tail_mid") : null;
		// The tip hangs under tail_mid when present, otherwise directly under tail_base.
		this.tailTip = (this.tailMid != null ? this.tailMid : this.tailBase).getChild("tail_tip");
		this.leftArm = this.body.getChild("left_arm");
		this.rightArm = this.body.getChild("right_arm");
		// Legs are children of the root, not the body, so a body offset does not carry them;
		// sitting moves them separately.
		this.leftLeg = root.getChild("left_leg");
		this.rightLeg = root.getChild("right_leg");
		this.leftShin = this.leftLeg.getChild("left_shin");
		this.rightShin = this.rightLeg.getChild("right_shin");
		this.neckFrill = this.neck.hasChild("neck_frill") ? this.neck.getChild("neck_frill") : null;
	}

	private static float sin(float r) { return (float) Math.sin(r); }
	private static float cos(float r) { return (float) Math.cos(r); }

	@Override
	public void setupAnim(DinosaurRenderState state) {
		// Restores the rest pose first, so every += below offsets from rest each frame and nothing
		// accumulates across frames.
		super.setupAnim(state);
		float t = state.ageInTicks;
		// Clamped so gait amplitudes never exceed their tuned values.
		float speed = Math.min(state.walkAnimationSpeed, 1.0F);
		// Leg swing and body bob scale with the gait speed.
		float swing = state.walkAnimationPos * 0.6662F * tuning.cadence();
		float amp = tuning.stride();

		if (state.isSitting) {
			float d = tuning.sitDrop();
			this.body.y += d;
			this.leftLeg.y += d;
			this.rightLeg.y += d;
			// Sitting assigns the leg and shin angles outright instead of adding to them.
			this.leftLeg.xRot = -1.0F;
			this.rightLeg.xRot = -1.0F;
			this.leftShin.xRot = 2.0F;
			this.rightShin.xRot = 2.0F;
			this.neck.xRot -= 0.25F;
			this.head.xRot += 0.25F;
			this.tailBase.xRot -= 0.25F;
		} else {
			this.leftLeg.xRot += cos(swing) * amp * speed;
			// Adding PI puts the right leg half a cycle behind the left.
			this.rightLeg.xRot += cos(swing + PI) * amp * speed;
			// Clamping at zero bends each shin only during half of its stride and never backwards.
			this.leftShin.xRot += Math.max(0.0F, sin(swing)) * amp * 0.9F * speed;
			this.rightShin.xRot += Math.max(0.0F, sin(swing + PI)) * amp * 0.9F * speed;
			// Vertical bob plus a side-to-side weight shift.
			this.body.y -= Math.abs(sin(swing)) * tuning.bob() * speed;
			this.body.zRot += cos(swing) * 0.05F * speed;
			// Forward lean with a counter-tilted head; fades out as speed drops.
			this.neck.xRot += 0.3F * speed;
			this.head.xRot -= 0.3F * speed;
			// Each arm swings with the opposite leg.
			this.leftArm.xRot += cos(swing + PI) * 0.12F * speed;
			this.rightArm.xRot += cos(swing) * 0.12F * speed;
		}

		// Idle breathing.
		float breathe = sin(t * 0.08F);
		this.body.xRot += breathe * 0.012F;
		this.neck.xRot += breathe * 0.03F;
		this.leftArm.xRot += breathe * 0.04F;
		this.rightArm.xRot += breathe * 0.04F;

		// Look-at, shared between neck and head.
		this.neck.yRot += state.yRot * DEG * 0.35F;
		this.head.yRot += state.yRot * DEG * 0.55F;
		this.head.xRot += state.xRot * DEG * 0.6F;

		// Tail swing — constant sway plus a wide stride wag.
		this.tailBase.yRot += sin(t * 0.07F) * 0.1F + cos(swing) * 0.22F * speed;
		this.tailBase.xRot += 0.08F * speed + sin(t * 0.05F) * 0.025F;
		if (this.tailMid != null) {
			this.tailMid.yRot += sin(t * 0.07F - 0.7F) * 0.1F + cos(swing - 0.6F) * 0.18F * speed;
		}
		this.tailTip.yRot += sin(t * 0.07F - 1.4F) * 0.14F + cos(swing - 1.2F) * 0.15F * speed;

		// Jaw: held open and snapping when aggressive; otherwise short sharp
		// peaks — babies chirp, adults huff.
		if (state.isAggressive) {
			this.jaw.xRot += 0.45F + sin(t * 0.7F) * 0.25F;
			this.neck.xRot += 0.15F;
		} else if (tuning.baby()) {
			// Raising a clamped sine to the 16th power leaves it near zero except for brief peaks:
			// sin 0.9 gives 0.9^16 ≈ 0.19. One peak comes every 2π/0.12 ≈ 52 ticks.
			float bite = (float) Math.pow(Math.max(0.0, Math.sin(t * 0.12F)), 16.0);
			this.jaw.xRot += bite * 0.5F;
			this.head.xRot -= bite * 0.15F;
		} else {
			// A lower power and a slower rate give fewer, broader huffs, one every 2π/0.045 ≈ 140
			// ticks.
			float huff = (float) Math.pow(Math.max(0.0, Math.sin(t * 0.045F)), 12.0);
			this.jaw.xRot += huff * 0.3F;
		}

		// Frill: shown only when aggressive, with a slight pulsing flare.
		if (this.neckFrill != null) {
			// Visibility is reassigned every frame, so the frill hides as soon as aggression ends.
			this.neckFrill.visible = state.isAggressive;
			float flutter = 1.0F + sin(t * 0.5F) * 0.05F;
			this.neckFrill.xScale = flutter;
			this.neckFrill.zScale = flutter;
		}

		// Babies: head wander while idle, arms held out.
		if (tuning.baby()) {
			// (1 - speed) fades the wander to nothing at full walking speed.
			this.head.zRot += sin(t * 0.035F) * 0.22F * (1.0F - speed);
			this.leftArm.zRot -= 0.25F;
			this.rightArm.zRot += 0.25F;
		}

		// Sleep pose: neck and head curled down, tail swung round, jaw closed,
		// gentle breathing rise/fall.
		if (state.napping) {
			float curl = sin(t * 0.035F);
			this.neck.xRot += 0.75F;
			this.head.xRot += 0.55F + curl * 0.03F;
			// Resetting the jaw to its initial angle discards any snapping or huffing added above.
			this.jaw.xRot = this.jaw.getInitialPose().xRot();
			this.tailBase.yRot += 0.55F;
			this.tailTip.yRot += 0.45F;
			this.body.y += curl * 0.25F * tuning.px();
		}
	}
}
