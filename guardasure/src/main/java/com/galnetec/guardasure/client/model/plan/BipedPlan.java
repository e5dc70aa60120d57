package com.galnetec.guardasure.client.model.plan;

import com.galnetec.guardasure.client.model.Tuning;
import com.galnetec.guardasure.client.model.mesh.DinoMesh;

/// Parameters for a two-legged (biped) creature. Produces the same [DinoMesh]
/// shape as [QuadPlan].
///
/// Skeleton, all hierarchical:
///
/// ```
///   body -> neck -> head -> jaw
///        -> tail_base -> tail_mid -> tail_tip
///        -> {left,right}_arm -> forearm -> hand
///   root -> {left,right}_leg -> shin -> metatarsus -> foot
/// ```
///
/// @param bodyW     torso width
/// @param bodyH     torso height
/// @param bodyL     torso length
/// @param frontFrac fraction of bodyL forward of the body pivot
/// @param bodyRot   torso pitch (rad)
/// @param neckW     neck thickness
/// @param neckLen   neck length
/// @param neckRot   neck incline (rad)
/// @param skullW/H/L   cranial box dimensions
/// @param snoutW/H/L   snout box dimensions
/// @param jawH         lower-jaw box height
/// @param brow         emit a raised browridge
/// @param snoutStyle   snout box texture key
/// @param jawStyle     jaw box texture key
/// @param headTilt     extra head tilt (rad)
/// @param armLen..handLen  arm/forearm/hand chain
/// @param thigh..footLen   leg chain
/// @param tailW     tail thickness at the root
/// @param tail1..3  tail segment lengths
/// @param tailRot   tail pitch (rad)
/// @param baby baby flag (see [Tuning])
public final class BipedPlan {
    // Torso / neck / head.
    public int bodyW = 7;
    public int bodyH = 8;
    public int bodyL = 13;
    /// Where the body pivot sits along the body length as a fraction from the
    /// FRONT. `0.5` = midpoint.
    public float frontFrac = 0.75f;
    public float bodyRot = 0.0f;
    public int neckW = 4;
    public int neckLen = 8;
    public float neckRot = 1.0f;
    public int skullW = 5;
    public int skullH = 5;
    public int skullL = 6;
    public int snoutW = 3;
    public int snoutH = 3;
    public int snoutL = 6;
    /// Lower-jaw height.
    public int jawH = 1;
    /// Raised browridge above the eyes.
    public boolean brow = true;
    public String snoutStyle = "snout";
    public String jawStyle = "jaw";
    public float headTilt = 0.05f;

    // Forelimbs.
    public int armLen = 5;
    public int forearmLen = 4;
    public int armThick = 2;
    public int handLen = 2;

    // Hind limbs.
    public int thigh = 7;
    public int shin = 7;
    public int meta = 4;
    public int legThick = 3;
    public int footLen = 5;

    // Tail.
    public int tailW = 5;
    public int tail1 = 9;
    public int tail2 = 8;
    public int tail3 = 9;
    public float tailRot = 0.10f;

    /// Young variant. Set on plans produced by [#babyOf()].
    public boolean baby;

    /**
     * Rounds to nearest but never returns less than 1, so a scaled size keeps at least one unit:
     * r1(0.4f) = 1, r1(2.5f) = 3. A field that must be 0 has to be assigned directly.
     */
    static int r1(float v) {
        return Math.max(1, Math.round(v));
    }

    private static float cosf(float a) {
        return (float) Math.cos(a);
    }

    /// The full bind skeleton a [BipedPlan] builds.
    public record Built(DinoMesh mesh, BipedPlan plan,
                         DinoMesh.Part body, DinoMesh.Part neck, DinoMesh.Part head, DinoMesh.Part jaw,
                         DinoMesh.Part tailBase, DinoMesh.Part tailTip,
                         DinoMesh.Part[] arms, DinoMesh.Part[] hands, DinoMesh.Part[] feet) {
        /// Local `y` of the torso top in body space.
        public float bodyTop() {
            // Must match the torso box origin in build(). The torso spans -0.6*bodyH..0.4*bodyH,
            // so bodyH 8 gives -4.8.
            return -plan.bodyH * 0.6f;
        }

        /// Local `z` of the ribcage front in body space (body spans `-bodyL*frontFrac..bodyL*(1-frontFrac)`).
        public float bodyFront() {
            // Defaults bodyL 13 and frontFrac 0.75 give -9.75 here and 3.25 from bodyBack().
            return -plan.bodyL * plan.frontFrac;
        }

        /// Local `z` of the rump/tail attach end in body space.
        public float bodyBack() {
            return plan.bodyL * (1.0f - plan.frontFrac);
        }

        /// Top of the braincase in head space.
        public float skullTop() {
            // Matches the skull box in build(), whose top is 2 - skullH. skullH 5 gives -3, and
            // skullL 6 gives a front of -4.
            return 2 - plan.skullH;
        }

        /// Skull-front plane in head space.
        public float skullFront() {
            return 2 - plan.skullL;
        }

    }

    /// Rest-stance leg-chain angles (rad). `SHIN_2SEG` replaces `SHIN` when the
    /// leg has no metatarsal segment.
    private static final float THIGH = -0.45f;
    private static final float SHIN = 0.55f;
    private static final float META = -0.15f;
    private static final float SHIN_2SEG = 0.15f;

    /// Whether the leg chain has a metatarsal segment (`meta > 0`).
    private boolean threeSegments() {
        return meta > 0;
    }

    /**
     * Also the foot box height, so the sole term in legDrop matches the drawn foot. legThick 3
     * gives 1.
     */
    private int footH() {
        return Math.max(1, Math.round(legThick / 3f));
    }

    /// Vertical drop from the hip to the sole for the given segment angles.
    private float legDrop(float thighA, float shinA, float metaA) {
        // Each segment adds length * cos(angle) of vertical extent. The metatarsal term drops out
        // for a two-segment leg.
        float meta = threeSegments() ? this.meta * cosf(metaA) : 0.0f;
        // Defaults: 7cos(0.45) + 7cos(0.55) + 4cos(0.15) + 1 ≈ 6.30 + 5.97 + 3.96 + 1 ≈ 17.23, so
        // hipY ≈ 6.77.
        return thigh * cosf(thighA) + shin * cosf(shinA) + meta + footH();
    }

    /// Build the bind skeleton. The hip height is chosen from [#legDrop] so the
    /// feet rest at `y = 24` in the rest stance.
    public Built build() {
        DinoMesh mesh = new DinoMesh(0);
        DinoMesh.Part root = mesh.root();
        boolean three = threeSegments();
        // tuning() repeats this choice. Keep both in sync, or sitDrop is measured from a different
        // stance.
        float shinA = three ? SHIN : SHIN_2SEG;
        // `hipY` so `legDrop` lands the feet on the ground (24) in the
        // rest stance used below (thigh `THIGH`, shin `SHIN`/`SHIN_2SEG` on `three`,
        // metatarsal `META`).
        float hipY = 24f - legDrop(THIGH, shinA, META);

        // The torso box starts at -front, so it covers bodyFront()..bodyBack() as reported by
        // Built.
        float front = bodyL * frontFrac;
        DinoMesh.Part body = root.child("body", 0, hipY, 0, bodyRot, 0, 0)
            .box("skin", -bodyW / 2f, -bodyH * 0.6f, -front, bodyW, bodyH, bodyL);

        // Defaults: the pivot is -2.8 and the neck top -4.8, which coincides with the torso top,
        // so clearOf moves the pivot to -2.3.
        DinoMesh.Part neck = body.child("neck", 0, clearOf(-bodyH * 0.35f, neckW, -bodyH * 0.6f), -front + neckW * 0.5f, neckRot, 0, 0)
            .box("skin", -neckW / 2f, -neckLen, -neckW / 2f, neckW, neckLen + 1, neckW);

        // Head tilts in WORLD (so rest stays level / eye-forward): cancel both
        // parents' pitch, then add our own.
        DinoMesh.Part head = neck.child("head", 0, -neckLen + 0.5f, 0, -neckRot - bodyRot + headTilt, 0, 0)
            .box("head", -skullW / 2f, 2 - skullH, 2 - skullL, skullW, skullH, skullL);

        // Raised browridge across the skull top. Head-local, so it inherits
        // the head tilt above.
        if (brow) {
            // Half a unit above the skull top and one unit wider. Depth is skullL/2 with integer
            // division, but at least 2.
            head.box("brow", -skullW / 2f - 0.5f, 1.5f - skullH, 2 - skullL,
                skullW + 1, 1, Math.max(2, skullL / 2));
        }

        // Snout just in front of the skull.
        float snoutFront = 2 - skullL - snoutL;
        // The box is snoutL + 1 deep, so it overlaps the skull by one unit. Defaults give z
        // -10..-3 against a skull front of -4.
        head.box(snoutStyle, -snoutW / 2f, 1 - snoutH, snoutFront, snoutW, snoutH, snoutL + 1);

        // Lower jaw under the snout. The hinge depends only on the skull
        // length, so it does not move when the snout length changes.
        float hinge = 2f - skullL * 0.45f;
        // The jaw runs from the hinge forward to the snout front. Defaults: hinge -0.7, jawLen
        // r1(9.3) = 9.
        int jawLen = r1(hinge - snoutFront);
        DinoMesh.Part jaw = head.child("jaw", 0, 1.3f, hinge)
            .box(jawStyle, -snoutW / 2f, 0, -jawLen, snoutW, jawH, jawLen);

        DinoMesh.Part[] arms = new DinoMesh.Part[2];
        DinoMesh.Part[] hands = new DinoMesh.Part[2];
        DinoMesh.Part[] feet = new DinoMesh.Part[2];
        for (int i = 0; i < 2; ++i) {
            int s = i == 0 ? 1 : -1;
            String side = s > 0 ? "left" : "right";
            // Sinks the arm half a unit into the torso side. Defaults: 3.5 + 1 - 0.5 = 4.
            float ax = bodyW / 2f + armThick / 2f - 0.5f;
            DinoMesh.Part arm = body.child(side + "_arm", ax * s, bodyH * 0.05f, -front + 2.5f, 0.5f, 0, 0)
                .mirror(s < 0)
                .box("skin", -armThick / 2f, -0.5f, -armThick / 2f, armThick, armLen, armThick);
            arms[i] = arm;
            // Forearm and hand only if their lengths are non-zero.
            DinoMesh.Part handParent = arm;
            float handAt = armLen - 0.5f;

            if (forearmLen > 0) {
                DinoMesh.Part forearm = arm.child(side + "_forearm", 0, armLen - 0.5f, 0, -1.5f, 0, 0)
                    .box("skin", -armThick / 2f, -0.5f, -armThick / 2f, armThick, forearmLen, armThick);
                handParent = forearm;
                handAt = forearmLen - 0.5f;
            }

            // With handLen 0 the slot stays null, so Built.hands can hold nulls; babyOf always
            // sets handLen 0.
            if (handLen > 0) {
                hands[i] = handParent.child(side + "_hand", 0, handAt, 0, 0.3f, 0, 0)
                    .box("claw", -0.5f, 0, -armThick / 2f, 1, handLen, armThick);
            }
        }

        // Default pivot -2 with tailW 5 puts the tail top 0.3 from the torso top, so clearOf moves
        // it to -1.8. The z value starts the tail one unit inside the rump.
        DinoMesh.Part tailBase = body.child("tail_base", 0, clearOf(-bodyH * 0.25f, tailW, -bodyH * 0.6f), bodyL * (1.0f - frontFrac) - 1.0f, tailRot, 0, 0)
            .box("skin", -tailW / 2f, -tailW / 2f, 0, tailW, tailW, tail1);
        DinoMesh.Part tipParent = tailBase;
        // Each tail segment starts half a unit before its parent's end, so segments overlap.
        float tipAt = tail1 - 0.5f;

        if (tail2 > 0) {
            int w2 = r1(tailW * 0.7f);
            DinoMesh.Part mid = tailBase.child("tail_mid", 0, 0, tail1 - 0.5f)
                .box("skin", -w2 / 2f, -w2 / 2f, 0, w2, w2, tail2);
            tipParent = mid;
            tipAt = tail2 - 0.5f;
        }

        // The tip is thicker when there is no middle segment. tailW 5 gives 2 with tail_mid and 3
        // without.
        int w3 = r1(tailW * (tail2 > 0 ? 0.4f : 0.6f));
        DinoMesh.Part tailTip = tipParent.child("tail_tip", 0, 0, tipAt)
            .box("skin", -w3 / 2f, -w3 / 2f, 0, w3, w3, tail3);

        // Legs: one chain per side (offset `X`, mirrored on the right).
        float lx = bodyW / 2f - legThick / 2f + 0.75f;
        int thighD = r1(legThick * 1.6f);
        int shinW = r1(legThick * 0.66f);
        int shinD = r1(legThick * 0.9f);
        int metaW = r1(legThick * 0.6f);
        int footW = legThick;
        for (int i = 0; i < 2; ++i) {
            int s = i == 0 ? 1 : -1;
            String side = s > 0 ? "left" : "right";
            DinoMesh.Part th = root.child(side + "_leg", lx * s, hipY, 0, THIGH, 0, 0).mirror(s < 0)
                .box("skin", -legThick / 2f, -1, -thighD / 2f, legThick, thigh + 1, thighD);
            // Child pitches are relative. shinA - THIGH gives the shin a world pitch of shinA, the
            // angle legDrop assumes.
            DinoMesh.Part sh = th.child(side + "_shin", 0, thigh, 0, shinA - THIGH, 0, 0)
                .box("skin", -shinW / 2f, -0.5f, -shinD / 2f, shinW, shin + 1, shinD);

            // Metatarsal (only with a three-segment leg) -> foot.
            DinoMesh.Part footParent = sh;
            float footAt = shin;
            float footPitch = shinA;

            if (three) {
                // META - shinA gives the metatarsal a world pitch of META, matching legDrop.
                DinoMesh.Part metatarsus = sh.child(side + "_metatarsus", 0, shin, 0, META - shinA, 0, 0)
                    .box("skin", -metaW / 2f, -0.5f, -metaW / 2f, metaW, meta + 1, metaW);

                footParent = metatarsus;
                footAt = meta;
                footPitch = META;
            }

            // -footPitch cancels the chain's pitch so the foot lies level, and with height footH()
            // its sole ends at y = 24. The box reaches 1.5 behind the pivot, the rest forward.
            DinoMesh.Part foot = footParent.child(side + "_foot", 0, footAt, 0, -footPitch, 0, 0)
                .box("skin", -footW / 2f, 0, -(footLen - 1.5f), footW, footH(), footLen);

            feet[i] = foot;
        }

        return new Built(mesh, this, body, neck, head, jaw, tailBase, tailTip, arms, hands, feet);
    }

    /// Moves a pivot down when a part of the given width would sit flush with
    /// the body top.
    static float clearOf(float pivotY, float width, float bodyTop) {
        // y grows downward (feet at 24). Only a part whose top is within half a unit of bodyTop is
        // moved, and its top then sits half a unit below it.
        float top = pivotY - width / 2f;
        if (Math.abs(top - bodyTop) < 0.5f) {
            return bodyTop + width / 2f + 0.5f;
        }

        return pivotY;
    }

    /// Scaled-down young variant of this plan with a relatively larger head.
    public BipedPlan babyOf() {
        float k = 0.5f;
        float headK = 0.78f;
        BipedPlan b = new BipedPlan();
        b.baby = true;
        // The head scales by 0.78 against 0.5 for the body, so it is relatively larger. Defaults
        // give body 4/4/6 and skull 4/4/5.
        b.bodyW = r1(bodyW * k);
        b.bodyH = r1(bodyH * k);
        b.bodyL = r1(bodyL * k * 0.9f);
        b.frontFrac = frontFrac;
        b.bodyRot = bodyRot;
        b.neckW = r1(neckW * k);
        b.neckLen = r1(neckLen * k * 0.6f);
        b.neckRot = neckRot * 0.5f;
        b.skullW = r1(skullW * headK);
        b.skullH = r1(skullH * headK);
        b.skullL = r1(skullL * headK);
        b.snoutW = r1(snoutW * k * 1.1f);
        b.snoutH = r1(snoutH * k);
        b.snoutL = r1(snoutL * k * 0.6f);
        b.jawH = 1;
        b.brow = false;
        b.snoutStyle = snoutStyle;
        b.jawStyle = jawStyle;
        b.headTilt = headTilt;
        // Single-segment arm, no hand.
        b.armLen = r1((armLen + forearmLen) * k * 0.7f);
        b.forearmLen = 0;
        b.armThick = 1;
        b.handLen = 0;
        // Two-segment leg.
        b.thigh = r1(thigh * k * 0.85f);
        b.shin = r1((shin + meta) * k * 0.6f);
        // meta 0 makes threeSegments() false, so build() uses SHIN_2SEG with no metatarsal.
        // Defaults give thigh 3 and shin r1(3.3) = 3.
        b.meta = 0;
        b.legThick = r1(legThick * k * 1.2f);
        b.footLen = r1(footLen * k * 1.1f);
        // Two-segment tail.
        b.tailW = r1(tailW * k);
        b.tail1 = r1(tail1 * k * 0.8f);
        // Assigned directly because r1 never yields 0. tail3 absorbs the dropped length: r1(5.1) =
        // 5.
        b.tail2 = 0;
        b.tail3 = r1((tail2 + tail3) * k * 0.6f);
        b.tailRot = tailRot + 0.05f;
        return b;
    }

    /// Gait tuning derived from the leg-chain lengths.
    public Tuning tuning() {
        float legs = thigh + shin + meta;
        // Float division, so legs 0 gives infinity, which clamps to 1.4. Default legs 18 give
        // cadence 1.0, stride 0.9, and a third argument of 1.
        float cadence = clamp(18f / legs, 0.45f, 1.4f);
        float stride = clamp(0.9f - (legs - 18f) * 0.02f, 0.5f, 0.9f);
        // Sitting lowers the hip by the difference between the rest and crouched leg drops.
        float crouched = legDrop(-1.0f, 1.0f, 0.25f);
        // Must use the same rest angles as build().
        float sitDrop = Math.max(1.0f, legDrop(THIGH, threeSegments() ? SHIN : SHIN_2SEG, META) - crouched);
        if (baby) {
            // Baby defaults: legs 6, cadence clamps to 1.4, and the 1.2 boost is capped at 1.5.
            return new Tuning(Math.min(1.5f, cadence * 1.2f), 0.85f, legs / 18f * 0.7f, sitDrop, true);
        }
        return new Tuning(cadence, stride, legs / 18f, sitDrop, false);
    }

    static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }

}
