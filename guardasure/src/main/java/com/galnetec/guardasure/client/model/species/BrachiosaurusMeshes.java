package com.galnetec.guardasure.client.model.species;

import com.galnetec.guardasure.client.model.mesh.DinoMesh;

/**
 * Hand-placed meshes for the brachiosaurus, adult and baby.
 *
 * <p>Coordinates: x to the sides, y grows downward, negative z is the front.
 */
public final class BrachiosaurusMeshes {

    /**
     * Meshes come only from the static factories.
     */
    private BrachiosaurusMeshes() {}

    /** The adult: body, two-section neck, head, three-section tail, four legs. */
    public static DinoMesh adult() {
        DinoMesh m = new DinoMesh(256);
        DinoMesh.Part root = m.root();

        // The barrel.
        DinoMesh.Part body = root.child("body", 0, -10, 4, -0.12f, 0, 0)
                .box("skin", -9, -10, -16, 18, 20, 30);
        // The neck, in two sections, each with its own angle.
        DinoMesh.Part neck = body.child("neck", 0, -6, -14, 0.3f, 0, 0)
                .box("skin", -4.5f, -24, -4.5f, 9, 26, 9);
        // The upper section starts at -23, one unit inside the lower box's top at -24, so the
        // joint overlaps instead of leaving a gap.
        DinoMesh.Part neckTop = neck.child("neck_upper", 0, -23, 0, -0.15f, 0, 0)
                .box("skin", -3.5f, -24, -3.5f, 7, 25, 7);
        // The pitches along the chain (body -0.12, neck 0.3, upper neck -0.15, head -0.05) sum to
        // -0.02, so the head sits almost level.
        DinoMesh.Part head = neckTop.child("head", 0, -23, 0, -0.05f, 0, 0)
                .box("head", -3.5f, -5, -7, 7, 7, 9)
                .box("brow", -2, -7, -5, 4, 2, 5)
                .box("snout", -2.5f, -2, -12, 5, 4, 5);
        head.child("jaw", 0, 2, -7)
                .box("jaw", -2.5f, 0, -5, 5, 1, 5);
        // The tail, in three sections.
        DinoMesh.Part tailBase = body.child("tail_base", 0, -6, 13, -0.3f, 0, 0)
                .box("skin", -5, -5, 0, 10, 10, 16);
        // Each tail section starts at z 15, one unit inside its parent's 16-long box, so the
        // sections overlap.
        DinoMesh.Part tailMid = tailBase.child("tail_mid", 0, 0, 15, -0.1f, 0, 0)
                .box("skin", -3, -3, 0, 6, 6, 16);
        tailMid.child("tail_tip", 0, 0, 15)
                .box("skin", -1.5f, -1.5f, 0, 3, 3, 16);
        // Four column legs, the front pair longer.
        for (int s : new int[]{-1, 1}) {
            String side = s > 0 ? "left" : "right";
            // The two pairs start at different heights but both reach y 24: -14 - 2 + 40 and -6 -
            // 2 + 32.
            root.child("front_" + side + "_leg", s * 7.5f, -14, -7.5f)
                    .mirror(s < 0).box("skin", -4, -2, -4, 8, 40, 8);
            root.child("back_" + side + "_leg", s * 7.5f, -6, 16)
                    .mirror(s < 0).box("skin", -4, -2, -4.5f, 8, 32, 9);
        }
        return m;
    }

    /** The baby: small body, short neck, head, two-section tail, four legs. */
    public static DinoMesh baby() {
        DinoMesh m = new DinoMesh(64);
        DinoMesh.Part root = m.root();

        // The barrel.
        DinoMesh.Part body = root.child("body", 0, 17, 1)
                .box("skin", -3, -3, -5, 6, 6, 10);
        // A short neck into the head.
        DinoMesh.Part neck = body.child("neck", 0, -1.5f, -4.5f, 0.4f, 0, 0)
                .box("skin", -1.5f, -8, -1.5f, 3, 9, 3);
        // The head's -0.4 cancels the neck's 0.4, so on the unpitched body it sits level. Its
        // origin at -7.5 lies half a unit inside the neck box.
        DinoMesh.Part head = neck.child("head", 0, -7.5f, 0, -0.4f, 0, 0)
                .box("head", -2.5f, -3.5f, -4, 5, 5, 5)
                .box("snout", -1.5f, -1.5f, -6, 3, 3, 2);
        head.child("jaw", 0, 1.5f, -4)
                .box("jaw", -1.5f, 0, -2, 3, 1, 2);
        // The tail, in two sections.
        DinoMesh.Part tailBase = body.child("tail_base", 0, -1, 4.5f, -0.2f, 0, 0)
                .box("skin", -1.5f, -1.5f, 0, 3, 3, 6);
        tailBase.child("tail_tip", 0, 0, 5.5f)
                .box("skin", -1, -1, 0, 2, 2, 6);
        // Four column legs, the front pair longer.
        for (int s : new int[]{-1, 1}) {
            String side = s > 0 ? "left" : "right";
            // Both pairs end at y 24: 18 - 1 + 7 and 19 - 1 + 6.
            root.child("front_" + side + "_leg", s * 2.0f, 18, -3)
                    .mirror(s < 0).box("skin", -1.5f, -1, -1.5f, 3, 7, 3);
            root.child("back_" + side + "_leg", s * 2.0f, 19, 3.5f)
                    .mirror(s < 0).box("skin", -1.5f, -1, -1.5f, 3, 6, 3);
        }
        return m;
    }
}
