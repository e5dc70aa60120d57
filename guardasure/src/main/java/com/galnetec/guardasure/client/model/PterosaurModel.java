package com.galnetec.guardasure.client.model;

import com.galnetec.guardasure.client.renderer.DinosaurRenderState;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;

/**
 * Flying reptile: walks with its wings folded down at the sides, or flies with a level body
 * and beating wings.
 */
public class PterosaurModel extends EntityModel<DinosaurRenderState> {

    private static final float PI = (float) Math.PI, DEG = PI / 180f;
    /** Model-space height of the ground the feet rest on. */
    private static final float GROUND = 24f;

    private final Tuning tuning;
    private final ModelPart body, neck, head, jaw, tail;
    private final ModelPart leftWing, rightWing, leftTip, rightTip;
    private final ModelPart leftLeg, rightLeg;
    private final float restBodyRot;
    private final float armLen;

    /**
     * Every part named here must exist in the baked layer. The += adjustments in setupAnim rely on
     * super.setupAnim restoring the initial pose each frame.
     */
    public PterosaurModel(ModelPart root, Tuning tuning) {
        super(root);
        this.tuning = tuning;
        this.body = root.getChild("body");
        this.neck = body.getChild("neck");
        this.head = neck.getChild("head");
        this.jaw = head.getChild("jaw");
        this.tail = body.getChild("tail_base");
        this.leftWing = body.getChild("left_wing");
        this.rightWing = body.getChild("right_wing");
        this.leftTip = leftWing.getChild("left_wing_tip");
        this.rightTip = rightWing.getChild("right_wing_tip");
        this.leftLeg = root.getChild("left_leg");
        this.rightLeg = root.getChild("right_leg");
        // Rest pitch from the layer, read before any animation. Flight adds it to the head to keep
        // it level.
        this.restBodyRot = body.xRot;
        // Wing length, taken from the tip's sideways offset. Used to fit folded wings above the
        // ground.
        this.armLen = Math.abs(leftTip.x);
    }

    private static float sin(float f) { return (float) Math.sin(f); }

    private static float cos(float f) { return (float) Math.cos(f); }

    @Override
    public void setupAnim(DinosaurRenderState state) {
        super.setupAnim(state);
        float t = state.ageInTicks;
        // Capped at 1 so walk swings never exceed the tuned stride.
        float speed = Math.min(state.walkAnimationSpeed, 1f);
        if (state.isFlying) {
            // Flying: level torso, legs tucked up under the body, wing beat doing the work.
            body.xRot = 0;
            head.xRot += restBodyRot;
            leftLeg.xRot = rightLeg.xRot = 1.3f;
            float beat = t * 0.35f * tuning.cadence();
            // Beat strength drifts between 0.45 and 0.85 over about 157 ticks.
            float strength = 0.45f + 0.40f * Math.max(0, sin(t * 0.04f));
            float flap = sin(beat) * strength;
            leftWing.zRot = -0.05f + flap;
            rightWing.zRot = 0.05f - flap;
            // Tips lag the beat by 0.6 rad at half the strength; the right tip mirrors the left.
            leftTip.zRot = sin(beat - 0.6f) * strength * 0.5f;
            rightTip.zRot = -leftTip.zRot;
            body.y += cos(beat) * 0.6f * tuning.px();
            // Legs follow the body's height, bob included, 2 px below it.
            leftLeg.y = rightLeg.y = body.y + 2f * tuning.px();
            neck.xRot += sin(beat) * 0.04f;
            tail.xRot += sin(beat + 1f) * 0.1f;
            // Banks the body by a fifth of the look yaw.
            body.zRot += state.yRot * DEG * 0.2f;
            // Offset the other way to keep the head level against the torso.
            neck.xRot += 0.6f;
            head.xRot -= 0.6f;
        } else {
            // Cadence is floored at 0.8 while on the ground.
            float phase = state.walkAnimationPos * 0.6662f * Math.max(0.8f, tuning.cadence());
            if (state.isSitting) {
                // Sitting: drop the whole body (legs keep their feet on the ground) and
                // squash the legs between the new pelvis and the ground.
                float drop = tuning.sitDrop();
                body.y += drop;
                for (ModelPart leg : new ModelPart[] {leftLeg, rightLeg}) {
                    // Reach is taken before the drop. For example, leg.y 14 and drop 4 give (24 −
                    // 18) / 10 = 0.6. The 0.15 floor keeps a drop larger than the reach from
                    // flattening or inverting the leg.
                    float legReach = GROUND - leg.y;
                    leg.y += drop;
                    leg.yScale = Math.max(0.15f, (GROUND - leg.y) / legReach);
                }
            } else {
                leftLeg.xRot += cos(phase + PI) * tuning.stride() * speed;
                rightLeg.xRot += cos(phase) * tuning.stride() * speed;
                body.y -= Math.abs(sin(phase)) * tuning.bob() * speed;
            }

            // Wings folded down at the sides, shortened so they don't reach below the ground.
            float down = 1.35f;
            float shoulder = body.y + leftWing.y;
            // A wing hanging at angle down reaches armLen·sin(down) below the shoulder. Its length
            // is scaled so the tip stops at GROUND, clamped to 0.15..1. For example, shoulder 14
            // and armLen 12 give 10 / 11.7 ≈ 0.85.
            float fit = Math.max(0.15f, Math.min(1f, (GROUND - shoulder) / (armLen * (float) Math.sin(down))));
            for (int s : new int[] {-1, 1}) {
                ModelPart wing = s > 0 ? leftWing : rightWing;
                ModelPart tip = s > 0 ? leftTip : rightTip;
                wing.zRot = down * s;
                // Folded wings sway opposite each other in step with the gait.
                wing.yRot = (s > 0 ? 0.1f : -0.1f) + cos(phase + (s > 0 ? 0f : PI)) * 0.35f * speed;
                wing.xScale = fit;
                wing.zScale = 0.3f;
                tip.zRot = -2.9f * s; // fold to hang straight back while walking
                tip.yRot = 0.25f * s;
            }
        }

        // Look direction, shared between neck and head.
        neck.yRot += state.yRot * DEG * 0.4f;
        head.yRot += state.yRot * DEG * 0.5f;
        head.xRot += state.xRot * DEG * 0.5f;

        // Jaw: snapping while aggressive, otherwise an occasional squawk.
        if (state.isAggressive) jaw.xRot += 0.4f + sin(t * 0.8f) * 0.25f;
        else jaw.xRot += (float) Math.pow(Math.max(0, Math.sin(t * 0.05f)), 14) * 0.45f;

        tail.yRot += sin(t * 0.08f) * 0.15f;
        // A baby's head tilt fades out as it starts walking.
        if (tuning.baby()) head.zRot += sin(t * 0.035f) * 0.2f * (1f - speed);

        // Napping: neck and head tucked down, jaw closed, the breath showing in the body.
        if (state.napping) {
            float sleep = sin(t * 0.04f);
            neck.xRot += 0.35f;
            head.xRot += 0.45f + sleep * 0.03f;
            // Replaces the snapping or squawk offset so the jaw stays shut while napping.
            jaw.xRot = jaw.getInitialPose().xRot();
            body.y += sleep * 0.15f * tuning.px();
        }
    }
}
