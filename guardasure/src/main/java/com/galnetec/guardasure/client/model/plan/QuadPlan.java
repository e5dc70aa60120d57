package com.galnetec.guardasure.client.model.plan;

import com.galnetec.guardasure.client.model.Tuning;
import com.galnetec.guardasure.client.model.mesh.DinoMesh;

/// Parameters for a four-legged (quadruped) creature. Built on the same
/// [DinoMesh] shape as [BipedPlan].
///
/// @param bodyW/H/L barrel dimensions
/// @param bodyRot   extra barrel pitch (rad)
/// @param frontLeg/backLeg leg lengths
/// @param frontThick/backThick limb thickness
/// @param neckW/Len/Rot neck chain (Len `0` = no neck)
/// @param neckUp           `true` = the neck box extends UP and the head sits on top;
///                          `false` (default) = the neck box extends forward.
/// @param upperNeckLen/Rot optional second neck segment above
///         `neck`. `Len 0` (default) = no second segment.
/// @param skull dims, snout/jaw, snout/jaw texture keys, head tilt
/// @param tailW/tail1..3/tailRot tail chain
/// @param baby baby flag (see [Tuning])
public final class QuadPlan {
    // Torso + limb length.
    public int bodyW = 14;
    public int bodyH = 12;
    public int bodyL = 24;
    public float bodyRot = 0.0f;
    public int frontLeg = 10;
    public int backLeg = 12;
    public int frontThick = 5;
    public int backThick = 6;
    // Neck / head.
    public int neckW = 8;
    public int neckLen = 4;
    public float neckRot = 0.15f;
    public boolean neckUp = false;
    public int upperNeckLen = 0;
    public float upperNeckRot = -0.15f;
    public int skullW = 8;
    public int skullH = 7;
    public int skullL = 8;
    public int snoutW = 5;
    public int snoutH = 4;
    public int snoutL = 4;
    public int jawH = 1;
    public String snoutStyle = "beak";
    public String jawStyle = "beak";
    public float headTilt = 0.10f;
    // Tail.
    public int tailW = 7;
    public int tail1 = 10;
    public int tail2 = 10;
    public int tail3 = 8;
    public float tailRot = -0.20f;
    /// Young variant. Set on plans produced by [#babyOf()].
    public boolean baby;

    /// The full bind skeleton a [QuadPlan] builds. `neck` is null when the
    /// plan has no neck.
    public record Built(DinoMesh mesh, QuadPlan plan,
                         DinoMesh.Part body, DinoMesh.Part neck, DinoMesh.Part head, DinoMesh.Part jaw,
                         DinoMesh.Part tailBase, DinoMesh.Part tailTip) {
        /**
         * The barrel box is centred on its pivot, so its top is -bodyH/2 (default -6).
         */
        public float bodyTop() {
            return -plan.bodyH / 2f;
        }

        public float skullTop() {
            return -plan.skullH / 2f;
        }

        /**
         * Matches the skull box z origin in build(). Default skullL 8 gives -7.
         */
        public float skullFront() {
            return -plan.skullL + 1;
        }
    }

    /// Build the bind skeleton. The barrel is pitched to follow the
    /// shoulder and hip heights of the front and back legs.
    public Built build() {
        DinoMesh mesh = new DinoMesh(0);
        DinoMesh.Part root = mesh.root();

        // Defaults bodyL 24 with thicknesses 5/6 give zf -7.5 and zb 7.5.
        float zf = -bodyL / 2f + frontThick / 2f + 2.0f;
        float zb = bodyL / 2f - backThick / 2f - 1.5f;
        float minGap = (frontThick + backThick) / 2f + 0.5f;
        // On a short barrel the ends can cross: bodyL 8 gives zf 0.5 and zb -0.5. Re-centring to
        // -3 and 3 keeps the legs minGap apart with the front leg ahead.
        if (zb - zf < minGap) {
            float mid = (zf + zb) / 2f;
            zf = mid - minGap / 2f;
            zb = mid + minGap / 2f;
        }

        // Ground is y = 24. Each leg box runs from 2 above its pivot to its length below. Defaults
        // are 14 and 12.
        float shoulderTop = 24 - frontLeg;
        float hipTop = 24 - backLeg;
        // Barrel pitch from the shoulder/hip height difference over the leg
        // spacing, clamped, plus any authored `bodyRot`.
        float tilt = BipedPlan.clamp((float) Math.atan((shoulderTop - hipTop) / Math.max(4.0f, zb - zf)), -0.4f, 0.4f) + bodyRot;
        // The barrel centers between the shoulder and hip tops, tucked down
        // over the legs.
        float tuck = Math.min(3.0f, Math.min(frontLeg, backLeg) * 0.35f);
        float yc = (shoulderTop + hipTop) / 2f - bodyH / 2f + tuck;

        DinoMesh.Part body = root.child("body", 0, yc, 0, tilt, 0, 0)
            .box("skin", -bodyW / 2f, -bodyH / 2f, -bodyL / 2f, bodyW, bodyH, bodyL);

        // Neck + head: one chain rooted on the barrel, or skull-on-body
        // when neckLen == 0.
        DinoMesh.Part headParent = body;
        float hx = 0, hy = -bodyH * 0.10f, hz = -bodyL / 2f + 1.0f;
        // Each parent's pitch is subtracted below, so the head's world pitch ends as headTilt.
        float levelRot = -tilt;
        DinoMesh.Part neck = null;

        if (neckLen > 0) {
            // Defaults: pivot -1.8 with neckW 8 puts the neck top 0.2 from the body top, so it
            // moves to -1.5.
            neck = body.child("neck", 0, BipedPlan.clearOf(-bodyH * 0.15f, neckW, -bodyH / 2f), -bodyL / 2f + 1.0f, neckRot, 0, 0);
            levelRot -= neckRot;
            headParent = neck;

            if (neckUp) {
                // Upright neck: the box extends up and the head sits at its top.
                neck.box("skin", -neckW / 2f, -neckLen, -neckW / 2f, neckW, neckLen + 1, neckW);
                hy = -neckLen + 0.5f;
                hz = 0.0f;
            } else {
                neck.box("skin", -neckW / 2f, -neckW / 2f, -neckLen, neckW, neckW, neckLen + 1);
                // Offset the head by `0.25` when its height equals the neck width.
                hy = skullH == neckW ? 0.25f : 0.0f;
                hz = -neckLen + 0.5f;
            }

            if (upperNeckLen > 0) {
                int w2 = BipedPlan.r1(neckW * 0.78f);
                // The upper segment sits at the hy/hz set by the branch above, where the head
                // would otherwise go, so it must come after that branch.
                DinoMesh.Part upper = neck.child("neck_upper", 0, hy, hz, upperNeckRot, 0, 0)
                    .box("skin", -w2 / 2f, -upperNeckLen, -w2 / 2f, w2, upperNeckLen + 1, w2);
                levelRot -= upperNeckRot;
                headParent = upper;
                hy = -upperNeckLen + 0.5f;
                hz = 0.0f;
            }
        }

        DinoMesh.Part head = headParent.child("head", hx, hy, hz, levelRot + headTilt, 0, 0)
            .box("head", -skullW / 2f, -skullH / 2f, -skullL + 1, skullW, skullH, skullL);

        // Snout tucked down at the muzzle tip.
        float snoutFront = -skullL + 1 - snoutL;
        // The snout's bottom aligns with the skull bottom. Defaults: z -11..-6 against a skull
        // front of -7.
        head.box(snoutStyle, -snoutW / 2f, skullH / 2f - snoutH, snoutFront, snoutW, snoutH, snoutL + 1);

        // Jaw hinges behind the snout, at a point fixed by the skull length.
        float hinge = -skullL * 0.4f;
        int jawLen = BipedPlan.r1(hinge - snoutFront);
        DinoMesh.Part jaw = head.child("jaw", 0, skullH / 2f, hinge)
            .box(jawStyle, -snoutW / 2f, 0, -jawLen, snoutW, jawH, jawLen);

        // Tail: chain off the rump.
        DinoMesh.Part tailBase = body.child("tail_base", 0, BipedPlan.clearOf(-bodyH * 0.2f, tailW, -bodyH / 2f),
            bodyL / 2f - 1.0f, tailRot - tilt * 0.5f, 0, 0).box("skin", -tailW / 2f, -tailW / 2f, 0, tailW, tailW, tail1);
        DinoMesh.Part tipParent = tailBase;
        float tipAt = tail1 - 0.5f;

        if (tail2 > 0) {
            int w2 = BipedPlan.r1(tailW * 0.65f);
            // Unlike the biped tail, the middle segment adds its own pitch, tailRot * 0.4.
            DinoMesh.Part mid = tailBase.child("tail_mid", 0, 0, tail1 - 0.5f, tailRot * 0.4f, 0, 0)
                .box("skin", -w2 / 2f, -w2 / 2f, 0, w2, w2, tail2);
            tipParent = mid;
            tipAt = tail2 - 0.5f;
        }

        // Defaults: 2 with tail_mid, 4 without.
        int w3 = BipedPlan.r1(tailW * (tail2 > 0 ? 0.35f : 0.55f));
        DinoMesh.Part tailTip = tipParent.child("tail_tip", 0, 0, tipAt).box("skin", -w3 / 2f, -w3 / 2f, 0, w3, w3, tail3);

        // Four legs, one box each. The max() keeps each leg at least half its
        // thickness off the center line, even on a narrow barrel.
        for (int s = -1; s <= 1; s += 2) {
            String side = s > 0 ? "left" : "right";
            // Defaults give 4. bodyW 4 with frontThick 5 gives 2.75 from the first term.
            float xf = Math.max(frontThick / 2f + 0.25f, bodyW / 2f - frontThick / 2f - 0.5f);
            float xb = Math.max(backThick / 2f + 0.25f, bodyW / 2f - backThick / 2f - 0.5f);
            // Legs hang from root, so the barrel tilt never moves them.
            root.child("front_" + side + "_leg", xf * s, shoulderTop, zf).mirror(s < 0)
                .box("skin", -frontThick / 2f, -2, -frontThick / 2f, frontThick, frontLeg + 2, frontThick);
            root.child("back_" + side + "_leg", xb * s, hipTop, zb).mirror(s < 0)
                .box("skin", -backThick / 2f, -2, -backThick / 2f, backThick, backLeg + 2, backThick);
        }

        // neck is null when neckLen is 0.
        return new Built(mesh, this, body, neck, head, jaw, tailBase, tailTip);
    }

    public QuadPlan babyOf() {
        float k = 0.5f;
        // Infant head/face scale.
        float headK = 0.75f;
        QuadPlan b = new QuadPlan();
        b.baby = true;
        b.bodyW = BipedPlan.r1(bodyW * k);
        b.bodyH = BipedPlan.r1(bodyH * k);
        b.bodyL = BipedPlan.r1(bodyL * k * 0.9f);
        b.bodyRot = bodyRot;
        b.frontLeg = BipedPlan.r1(frontLeg * k * 0.85f);
        b.backLeg = BipedPlan.r1(backLeg * k * 0.85f);
        // Stockier: thicker than the adult's relative girth.
        b.frontThick = BipedPlan.r1(frontThick * k * 1.1f);
        b.backThick = BipedPlan.r1(backThick * k * 1.1f);
        b.neckW = BipedPlan.r1(neckW * k);
        // 0 stays 0, because r1 would turn it into 1 and add a neck.
        b.neckLen = neckLen > 0 ? BipedPlan.r1(neckLen * k * 0.6f) : 0;
        b.neckRot = neckRot;
        b.neckUp = neckUp;
        // The second neck segment is dropped, and upperNeckRot keeps its default.
        b.upperNeckLen = 0;
        b.skullW = BipedPlan.r1(skullW * headK);
        b.skullH = BipedPlan.r1(skullH * headK);
        b.skullL = BipedPlan.r1(skullL * headK);
        b.snoutW = BipedPlan.r1(snoutW * k * 1.1f);
        b.snoutH = BipedPlan.r1(snoutH * k);
        b.snoutL = BipedPlan.r1(snoutL * k * 0.7f);
        b.jawH = 1;
        b.snoutStyle = snoutStyle;
        b.jawStyle = jawStyle;
        b.headTilt = headTilt;
        // Short tail: drop the middle segment.
        b.tailW = BipedPlan.r1(tailW * k);
        b.tail1 = BipedPlan.r1(tail1 * k * 0.8f);
        b.tail2 = 0;
        // Assigned directly because r1 never yields 0. tail3 absorbs the dropped length.
        b.tail3 = BipedPlan.r1((tail2 + tail3) * k * 0.6f);
        b.tailRot = tailRot;
        return b;
    }

    /// Gait tuning derived from the leg lengths.
    /// Counterpart of [BipedPlan#tuning].
    public Tuning tuning() {
        // Float division, so legs 0 clamps to cadence 1.4. Defaults: legs 12, cadence ≈ 1.17,
        // stride 0.55, sitDrop 7.
        float legs = Math.max(frontLeg, backLeg);
        // A longer leg slows the cadence.
        float cadence = BipedPlan.clamp(14f / legs, 0.4f, 1.4f);
        float stride = BipedPlan.clamp(0.55f - (legs - 12f) * 0.01f, 0.3f, 0.6f);
        // Sitting: fold of the shorter legs.
        float sitDrop = Math.min(frontLeg, backLeg) * 0.7f;
        if (baby) {
            // Baby defaults: legs 5 already clamp cadence to 1.4, so the 1.2 boost is capped away.
            return new Tuning(Math.min(1.4f, cadence * 1.2f), 0.6f, 0.4f, sitDrop, true);
        }
        return new Tuning(cadence, stride, legs / 16f, sitDrop, false);
    }
}
