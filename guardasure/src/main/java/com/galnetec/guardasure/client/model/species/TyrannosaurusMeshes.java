/*
 * Builds an adult and a baby tyrannosaurus mesh as part trees under each mesh's root. The body
 * carries the neck, head and jaw, the arms and a segmented tail. Legs hang from root as chains in
 * which each part sits at or just past the end of its parent's box. Mirrored pairs come from a
 * loop over s = -1 and 1, where -1 names and mirrors the right side.
 */
package com.galnetec.guardasure.client.model.species;

import com.galnetec.guardasure.client.model.mesh.DinoMesh;

/** Mesh blueprints for the tyrannosaurus: bipedal apex predator, one-clawed two-step arms. */
public final class TyrannosaurusMeshes {
    private TyrannosaurusMeshes() {
    }

    public static DinoMesh adult() {
        DinoMesh mesh = new DinoMesh(256);
        DinoMesh.Part root = mesh.root();

        // The body box spans z -16 to 6. The neck at -15 sits just inside its front, and the tail
        // base at 6 sits on its rear face.
        DinoMesh.Part body = root.child("body", 0, -7, 4).box("skin", -7, -8, -16, 14, 16, 22);

        DinoMesh.Part neck = body.child("neck", 0, -4, -15, 0.6f, 0, 0)
                .box("skin", -4.5f, -9, -5, 9, 11, 10);
        // The head sits at y -8, one unit inside the neck box, which starts at -9. Its -0.65 first
        // angle is opposite in sign and close in size to the neck's 0.6.
        DinoMesh.Part head = neck.child("head", 0, -8, 0, -0.65f, 0, 0)
                .box("head", -5, -6, -10, 10, 10, 12)
                .box("brow", -5.5f, -6.5f, -9, 11, 2, 5)
                .box("snout", -4, -4, -20, 8, 7, 10);
        head.child("jaw", 0, 3, -8).box("jaw", -4, 0, -12, 8, 3, 13);

        for (int s = -1; s <= 1; s += 2) {
            String side = s > 0 ? "left" : "right";
            // Each arm has three parts. The forearm sits at y 5.5, the end of the arm box (-0.5
            // plus 6), and the hand sits at 3.5, the end of the forearm box (-0.5 plus 4).
            DinoMesh.Part arm = body.child(side + "_arm", 7.5f * s, 3, -12, 0.7f, 0, 0).mirror(s < 0)
                    .box("skin", -1, -0.5f, -1, 2, 6, 2);
            DinoMesh.Part forearm = arm.child(side + "_forearm", 0, 5.5f, 0, -1.3f, 0, 0)
                    .box("skin", -1, -0.5f, -1, 2, 4, 2);
            forearm.child(side + "_hand", 0, 3.5f, 0, 0.3f, 0, 0).box("claw", -0.5f, 0, -1, 1, 2, 2);
        }

        DinoMesh.Part tailBase = body.child("tail_base", 0, -5, 6, 0.05f, 0, 0).box("skin", -5.5f, -5.5f, 0, 11, 11, 14);
        DinoMesh.Part tailMid = tailBase.child("tail_mid", 0, 0, 13.5f).box("skin", -4, -4, 0, 8, 8, 14);
        tailMid.child("tail_tip", 0, 0, 13.5f).box("skin", -2, -2, 0, 4, 4, 16);

        for (int s = -1; s <= 1; s += 2) {
            String side = s > 0 ? "left" : "right";
            // The thigh box ends at y 13 and the shin sits at 14. The shin box ends at 11, where
            // the metatarsus sits. The metatarsus box ends at 7, where the foot sits. The four
            // first angles alternate in sign and sum to zero (-0.4 + 0.9 - 0.7 + 0.2).
            DinoMesh.Part thigh = root.child(side + "_leg", 6 * s, -6.9f, 4, -0.4f, 0, 0).mirror(s < 0)
                    .box("skin", -3, -2, -4.5f, 6, 15, 9);
            DinoMesh.Part shin = thigh.child(side + "_shin", 0, 14, 0, 0.9f, 0, 0)
                    .box("skin", -2, -1, -2.5f, 4, 12, 5);
            DinoMesh.Part meta = shin.child(side + "_metatarsus", 0, 11, 0, -0.7f, 0, 0)
                    .box("skin", -1.5f, -1, -1.5f, 3, 8, 3);
            meta.child(side + "_foot", 0, 7, 0, 0.2f, 0, 0).box("skin", -2.5f, -0.5f, -7, 5, 2, 8)
                    .box("claw", -2, 0.5f, -8, 4, 1, 1);
        }
        return mesh;
    }

    /**
     * Keeps the head and jaw, but each arm is one small box and each leg has three parts, with no
     * metatarsus.
     */
    public static DinoMesh baby() {
        DinoMesh mesh = new DinoMesh(64);
        DinoMesh.Part root = mesh.root();

        DinoMesh.Part body = root.child("body", 0, 17.5f, 1).box("skin", -3, -3.5f, -5, 6, 6, 8);
        DinoMesh.Part neck = body.child("neck", 0, -2, -4.5f, 0.4f, 0, 0)
                .box("skin", -2, -4, -2, 4, 5, 4);
        DinoMesh.Part head = neck.child("head", 0, -3, 0, -0.4f, 0, 0)
                .box("head", -3.5f, -5, -5, 7, 6, 7)
                .box("snout", -2.5f, -3, -9, 5, 4, 4);
        head.child("jaw", 0, 1, -5).box("jaw", -2.5f, 0, -4, 5, 1, 4);

        for (int s = -1; s <= 1; s += 2) {
            String side = s > 0 ? "left" : "right";
            body.child(side + "_arm", 3.2f * s, 0, -4, 0.6f, 0, 0).mirror(s < 0)
                    .box("skin", -0.5f, 0, -0.5f, 1, 2, 1);
        }

        DinoMesh.Part tailBase = body.child("tail_base", 0, -2, 3, 0.1f, 0, 0).box("skin", -2, -2, 0, 4, 4, 5);
        tailBase.child("tail_tip", 0, 0, 4.5f).box("skin", -1, -1, 0, 2, 2, 6);

        for (int s = -1; s <= 1; s += 2) {
            String side = s > 0 ? "left" : "right";
            // The thigh box ends at y 3.5, where the shin sits, and the shin box ends at 2.5,
            // where the foot sits. The first angles -0.4, 0.55 and -0.15 sum to zero.
            DinoMesh.Part thigh = root.child(side + "_leg", 2.5f * s, 17.8f, 1, -0.4f, 0, 0).mirror(s < 0)
                    .box("skin", -1.5f, -0.5f, -2, 3, 4, 4);
            DinoMesh.Part shin = thigh.child(side + "_shin", 0, 3.5f, 0, 0.55f, 0, 0)
                    .box("skin", -1, -0.5f, -1, 2, 3, 2);
            shin.child(side + "_foot", 0, 2.5f, 0, -0.15f, 0, 0).box("skin", -1.5f, -0.5f, -3, 3, 1, 4);
        }
        return mesh;
    }
}
