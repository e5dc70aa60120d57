package com.galnetec.guardasure.client.model.plan;

import com.galnetec.guardasure.client.model.Tuning;
import com.galnetec.guardasure.client.model.mesh.DinoMesh;

/**
 * Placement data for a winged dinosaur, and the source of its gait tuning.
 *
 * <p>{@link #build()} lays the parts out from the fields. {@link #babyOf()} derives a smaller plan
 * of the same shape.
 */
public final class WingPlan {

    /** One laid-out winged mesh, with handles to its animated parts. */
    public record Built(DinoMesh mesh, WingPlan plan,
            DinoMesh.Part body, DinoMesh.Part neck, DinoMesh.Part head, DinoMesh.Part jaw, DinoMesh.Part tail) {

        /** The skull's top edge. */
        public float skullTop() {
            // Matches the top face of the head box: -2 with the default skullH of 4.
            return -plan.skullH / 2f;
        }

        /** The skull's front face. */
        public float skullFront() {
            // Matches the head box's front face, one unit forward of the head origin: -3 for the
            // default skullL of 4.
            return -plan.skullL + 1;
        }
    }

    // Body.
    public int bodyW = 6;
    public int bodyH = 6;
    public int bodyL = 9;
    /** Body pitch. */
    public float bodyRot = -0.4f;
    // Legs.
    public int legLen = 6;
    public int legThick = 2;
    // Neck, head and beak.
    public int neckW = 3;
    public int neckLen = 6;
    public float neckRot = 0.9f;
    public int skullW = 4;
    public int skullH = 4;
    public int skullL = 4;
    public int beakW = 2;
    public int beakH = 3;
    public int beakL = 14;
    /** Texture style of the upper jaw. */
    public String beakStyle = "beak";
    /** Texture style of the lower jaw. */
    public String jawStyle = "beak";
    // Wings: arm and finger lengths and chords.
    public int armLen = 18;
    public int armChord = 8;
    public int fingerLen = 22;
    public int fingerChord = 5;
    public int tailW = 1;
    public int tailLen = 3;
    /** True for a plan derived by {@link #babyOf()}. */
    public boolean baby;

    /** Lays out the mesh from the fields. */
    public Built build() {
        DinoMesh mesh = new DinoMesh(0);
        DinoMesh.Part root = mesh.root();
        // Hip height, so the feet reach the ground.
        float hipTop = 23 - legLen;
        DinoMesh.Part body = root.child("body", 0, hipTop - bodyH / 2f + 2, 0, bodyRot, 0, 0)
                .box("skin", -bodyW / 2f, -bodyH / 2f, -bodyL / 2f, bodyW, bodyH, bodyL);
        DinoMesh.Part neck = body.child("neck", 0,
                        BipedPlan.clearOf(-bodyH / 2f + 1, neckW, -bodyH / 2f), -bodyL / 2f + 1, neckRot, 0, 0)
                .box("skin", -neckW / 2f, -neckLen, -neckW / 2f, neckW, neckLen + 1, neckW);
        // The head's pitch cancels the body and neck pitch, leaving a net tilt of 0.05. With the
        // defaults its own pitch is -0.9 + 0.4 + 0.05 = -0.45.
        DinoMesh.Part head = neck.child("head", 0, -neckLen + 0.5f, 0,
                        -neckRot - bodyRot + 0.05f, 0, 0)
                .box("head", -skullW / 2f, -skullH / 2f, -skullL + 1, skullW, skullH, skullL);
        // The upper jaw, reaching forward from the skull's front.
        float beakFront = -skullL + 1 - beakL;
        head.box(beakStyle, -beakW / 2f, -beakH / 2f, beakFront, beakW, beakH, beakL + 1);
        // The lower jaw, hinged under the beak and reaching to its tip.
        float hinge = (-skullL) * 0.4f;
        int jawLen = BipedPlan.r1(hinge - beakFront);
        DinoMesh.Part jaw = head.child("jaw", 0, beakH / 2f, hinge)
                .box(jawStyle, -beakW / 2f, 0, -jawLen, beakW, 1, jawLen);
        // Each side: a wing with its tip section, and a leg.
        for (int s : new int[]{-1, 1}) {
            // On the right side (s = -1) each box starts at minus its length, so the arm and
            // finger both grow outward. The tip starts half a unit short of the arm's end, so the
            // two sections overlap.
            String side = s > 0 ? "left" : "right";
            // The arm: a skin bone with the wing membrane behind it.
            DinoMesh.Part wing = body.child(side + "_wing", s * bodyW / 2f, -bodyH / 2f + 1.5f, -bodyL / 2f + 2.5f)
                    .mirror(s < 0)
                    .box("skin", s > 0 ? 0 : -armLen, -1, -1, armLen, 2, 2)
                    .box("wing", s > 0 ? 0 : -armLen, -0.5f, 0.5f, armLen, 1, armChord);
            // The finger section, from the end of the arm.
            wing.child(side + "_wing_tip", s * (armLen - 0.5f), 0, 0)
                    .box("skin", s > 0 ? 0 : -fingerLen, -0.5f, -0.5f, fingerLen, 1, 1)
                    .box("wing", s > 0 ? 0 : -fingerLen, -0.5f, 0.5f, fingerLen, 1, fingerChord);
            // The leg with a foot plate.
            root.child(side + "_leg", s * bodyW * 0.3f, hipTop, bodyL * 0.3f).mirror(s < 0)
                    .box("skin", -legThick / 2f, 0, -legThick / 2f, legThick, legLen + 1, legThick)
                    .box("skin", -legThick / 2f - 0.5f, legLen, -2, legThick + 1, 1, 3);
        }
        // The thin tail, pitched back against the body's lean.
        DinoMesh.Part tail = body.child("tail_base", 0, -bodyH * 0.1f, bodyL / 2f - 1,
                        -bodyRot + 0.15f, 0, 0)
                .box("skin", -tailW / 2f, -tailW / 2f, 0, tailW, tailW, tailLen);
        return new Built(mesh, this, body, neck, head, jaw, tail);
    }

    /** Derives a baby-sized plan from this one. */
    public WingPlan babyOf() {
        float k = 0.5f; // baby body scale
        float headK = 0.75f; // baby head scale gives the baby-like head proportions (only the skull, not the beak)
        WingPlan b = new WingPlan();
        b.baby = true;
        b.bodyW = BipedPlan.r1(bodyW * k);
        b.bodyH = BipedPlan.r1(bodyH * k);
        b.bodyL = BipedPlan.r1(bodyL * k);
        b.bodyRot = bodyRot;
        b.legLen = BipedPlan.r1(legLen * k);
        b.legThick = BipedPlan.r1(legThick * k);
        b.neckW = BipedPlan.r1(neckW * k);
        // The neck is cut by a further 30% beyond the body scale: 6 × 0.5 × 0.7 = 2.1.
        b.neckLen = BipedPlan.r1(neckLen * k  * 0.7f);
        b.neckRot = neckRot;
        b.skullW = BipedPlan.r1(skullW * headK);
        b.skullH = BipedPlan.r1(skullH * headK);
        b.skullL = BipedPlan.r1(skullL * headK);
        b.beakW = BipedPlan.r1(beakW * k * 1.2f);
        b.beakH = BipedPlan.r1(beakH * k);
        b.beakL = BipedPlan.r1(beakL * k * 0.6f);
        b.beakStyle = beakStyle;
        b.jawStyle = jawStyle;
        b.armLen = BipedPlan.r1(armLen * k * 0.8f);
        b.armChord = BipedPlan.r1(armChord * k);
        b.fingerLen = BipedPlan.r1(fingerLen * k * 0.7f);
        b.fingerChord = BipedPlan.r1(fingerChord * k);
        // Tail width is not scaled, so the baby keeps a width of 1.
        b.tailW = 1;
        b.tailLen = BipedPlan.r1(tailLen * k);
        return b;
    }

    /** Animation tuning; the cadence falls as the wingspan grows. */
    public Tuning tuning() {
        float span = armLen + fingerLen;
        // The default span of 18 + 22 = 40 gives 30 / 40 = 0.75. Any span under 18.75 hits the 1.6
        // cap.
        float cadence = BipedPlan.clamp(30f / span, 0.4f, 1.6f);
        // The baby boost is applied after the clamp, so a baby can reach 1.6 × 1.3 = 2.08.
        return new Tuning(baby ? cadence * 1.3f : cadence, 0.6f, 0.3f, legLen * 0.6f, baby);
    }
}
