package com.galnetec.guardasure.client.model;

import com.galnetec.guardasure.client.renderer.DinosaurRenderState;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;

/**
 * Shared quadruped animation: walk gait, slow idle with grazing dips, look tracking. Neck,
 * jaw and tail parts are optional.
 */
public class QuadrupedDinoModel extends EntityModel<DinosaurRenderState> {

    private static final float PI = (float) Math.PI, DEG = PI / 180f;
    private static final float GROUND = 24f;

    private final Tuning tuning;
    private final ModelPart body, neck, neckUpper, head, jaw, tailBase, tailMid, tailTip;
    private final ModelPart frontLeft, frontRight, backLeft, backRight;

    /**
     * Body, head and all four legs are required. Neck, neck_upper, jaw and the tail segments may
     * be absent.
     */
    public QuadrupedDinoModel(ModelPart root, Tuning tuning) {
        super(root);
        this.tuning = tuning;
        this.body = root.getChild("body");
        this.neck = body.hasChild("neck") ? body.getChild("neck") : null;
        this.neckUpper = neck != null && neck.hasChild("neck_upper") ? neck.getChild("neck_upper") : null;
        // The head hangs from the deepest neck segment present, or from the body.
        ModelPart headParent = neckUpper != null ? neckUpper : (neck != null ? neck : body);
        this.head = headParent.getChild("head");
        this.jaw = head.hasChild("jaw") ? head.getChild("jaw") : null;
        this.tailBase = body.hasChild("tail_base") ? body.getChild("tail_base") : null;
        this.tailMid = tailBase != null && tailBase.hasChild("tail_mid") ? tailBase.getChild("tail_mid") : null;
        // tail_tip may sit under tail_mid or directly under tail_base.
        ModelPart tipParent = tailMid != null ? tailMid : tailBase;
        this.tailTip = tipParent != null && tipParent.hasChild("tail_tip") ? tipParent.getChild("tail_tip") : null;
        this.frontLeft = root.getChild("front_left_leg");
        this.frontRight = root.getChild("front_right_leg");
        this.backLeft = root.getChild("back_left_leg");
        this.backRight = root.getChild("back_right_leg");
    }

    private static float sin(float f) { return (float) Math.sin(f); }

    private static float cos(float f) { return (float) Math.cos(f); }

    @Override
    public void setupAnim(DinosaurRenderState state) {
        super.setupAnim(state);
        // Walk gait follows walkAnimationPos; cadence and stride come from the tuning.
        float age = state.ageInTicks;
        float speed = Math.min(state.walkAnimationSpeed, 1f);
        // Idle is the complement of walk speed, so idle motions fade as the legs speed up.
        float idle = 1f - speed;
        float phase = state.walkAnimationPos * 0.6662f * tuning.cadence();
        float st = tuning.stride();

        if (state.isSitting) {
            // Sitting: drop the whole body (legs keep their feet on the ground) and squash
            // the legs between the new pelvis and the ground.
            float drop = tuning.sitDrop();
            body.y += drop;
            fold(frontLeft, drop);
            fold(frontRight, drop);
            fold(backLeft, drop);
            fold(backRight, drop);
        } else {
            // Diagonal legs move together: front-left with back-right, front-right with back-left.
            frontLeft.xRot += cos(phase) * st * speed;
            backRight.xRot += cos(phase) * st * speed;
            frontRight.xRot += cos(phase + PI) * st * speed;
            backLeft.xRot += cos(phase + PI) * st * speed;
            // Heavy footfalls: a small body bounce per step.
            body.y -= Math.abs(cos(phase)) * tuning.bob() * speed;
            // Weight shifts sideways once per stride cycle.
            body.zRot += sin(phase) * 0.03f * speed; // weight shift
            head.xRot += cos(phase * 2f) * 0.04f * speed;
        }

        // Idle: very slow breathing.
        body.xRot += sin(age * 0.06f) * 0.008f;

        // Grazing: now and then the head dips and the jaw chews.
        // Fades out entirely once the legs move.
        float g = (float) Math.pow(Math.max(0, Math.sin(age * 0.018f)), 6) * idle;
        // Grazing lowers the first neck segment, or the head when there is no neck. A two-part
        // neck gets the smaller angle. The sixth power of the sine keeps the dip short, and it
        // comes around about every 349 ticks.
        ModelPart lowerer = (neck != null ? neck : head);
        lowerer.xRot += g * (neckUpper != null ? 0.35f : 0.5f);
        if (jaw != null) jaw.xRot += g * (0.15f + sin(age * 0.6f) * 0.15f);

        if (neck != null) {
            // With a neck, yaw is split 0.3 to the neck and 0.4 to the head. Without one, the head
            // takes 0.6.
            neck.yRot += state.yRot * DEG * 0.3f;
            head.yRot += state.yRot * DEG * 0.4f;
        } else {
            head.yRot += state.yRot * DEG * 0.6f;
        }
        head.xRot += state.xRot * DEG * 0.4f;

        // Alive tail: always a slow wag, swing harder when walking.
        if (tailBase != null) tailBase.yRot += sin(age * 0.06f) * 0.08f + cos(phase) * 0.12f * speed;
        // Each tail segment lags the one before it, so the swing travels down the tail as a wave.
        if (tailMid != null) tailMid.yRot += sin(age * 0.06f - 0.7f) * 0.1f + cos(phase - 0.6f) * 0.1f * speed;
        if (tailTip != null) tailTip.yRot += sin(age * 0.06f - 1.4f) * 0.12f + cos(phase - 1.2f) * 0.1f * speed;

        if (state.isAggressive) { // threat: head lowered, jaw open
            head.xRot += 0.25f;
            if (jaw != null) jaw.xRot += 0.3f;
        }

        // A baby's head tilt shows only when standing still.
        if (tuning.baby()) head.zRot += sin(age * 0.035f) * 0.18f * idle;

        // Napping: head and neck down, jaw relaxed, tail curled in, and the only motion is
        // the slow breath making the body rise and fall.
        if (state.napping) {
            float sleep = sin(age * 0.03f);
            // A two-part neck bends mostly at neck_upper, so the first segment bends less.
            if (neck != null) neck.xRot += neckUpper != null ? 0.25f : 0.28f;
            if (neckUpper != null) neckUpper.xRot += 0.6f;
            head.xRot += 0.18f + sleep * 0.02f;
            // Replaces the grazing and threat offsets so the jaw stays shut while napping.
            if (jaw != null) jaw.xRot = jaw.getInitialPose().xRot();
            if (tailBase != null) tailBase.yRot += 0.4f;
            if (tailTip != null) tailTip.yRot += 0.35f;
            body.y += sleep * 0.2f * tuning.px();
        }
    }

    /**
     * Keeps the foot on GROUND while the hip drops. For example, leg.y 12 and drop 3 give (24 −
     * 15) / 12 = 0.75. The 0.15 floor keeps a large drop from flattening or inverting the leg.
     */
    private static void fold(ModelPart leg, float drop) {
        float reach = GROUND - leg.y;
        leg.y += drop;
        leg.yScale = Math.max(0.15f, (GROUND - leg.y) / reach);
    }
}
