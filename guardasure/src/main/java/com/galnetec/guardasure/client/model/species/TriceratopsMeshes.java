/*
 * Builds an adult and a baby triceratops mesh as part trees under each mesh's root part. The head
 * carries a jaw, a frill, two brow horns and a nose horn. Paired horns and legs come from a loop
 * over s = -1 and 1 that sets mirror for the right side.
 */
package com.galnetec.guardasure.client.model.species;

import com.galnetec.guardasure.client.model.mesh.DinoMesh;

/** Mesh blueprints for the triceratops: tri-horned, frilled, four-legged tank. */
public final class TriceratopsMeshes {
    private TriceratopsMeshes() {
    }

    public static DinoMesh adult() {
        DinoMesh mesh = new DinoMesh(256);
        DinoMesh.Part root = mesh.root();

        // The body box spans z -12 to 14, so the neck sits at its front face and the tail base
        // sits at its rear face.
        DinoMesh.Part body = root.child("body", 0, 6, 2).box("skin", -8, -7, -12, 16, 15, 26);

        DinoMesh.Part neck = body.child("neck", 0, 2, -12, 0.2f, 0, 0)
                .box("skin", -6, -6, -4, 12, 12, 5);
        DinoMesh.Part head = neck.child("head", 0, 0, -3, -0.1f, 0, 0)
                .box("head", -6, -6, -12, 12, 11, 12)
                .box("beak", -3, -2.5f, -18, 6, 7, 6);
        head.child("jaw", 0, 4.5f, -12).box("beak", -3, 0, -6, 6, 2, 6);
        // The frill box is 26 wide and centred on x (-13 to 13). Its first angle of -0.55 is the
        // most negative one in the adult mesh.
        head.child("frill", 0, -4, 0, -0.55f, 0, 0)
                .box("frill", -13, -17, 0, 26, 18, 2);
        for (int s = -1; s <= 1; s += 2) {
            String side = s > 0 ? "left" : "right";
            // Brow horns sit at x ±3.5 with a first angle of 1.15, the largest in this mesh. Only
            // the right horn (s = -1) is mirrored.
            head.child(side + "_horn", 3.5f * s, -5, -7, 1.15f, 0, 0).mirror(s < 0)
                    .box("horn", -1, -15, -1, 2, 15, 2);
        }
        // The nose horn's z of -15 lies inside the beak box, which runs from -18 to -12.
        head.child("nose_horn", 0, -2.5f, -15, 0.3f, 0, 0).box("horn", -1, -6, -1, 2, 6, 2);

        // The tail base and tip both take negative first angles, -0.25 and then -0.15. The tip at
        // 11.5 overlaps the 12-deep base box by 0.5.
        DinoMesh.Part tailBase = body.child("tail_base", 0, -3, 14, -0.25f, 0, 0).box("skin", -4, -4, 0, 8, 8, 12);
        tailBase.child("tail_tip", 0, 0, 11.5f, -0.15f, 0, 0).box("skin", -2, -2, 0, 4, 4, 12);

        for (int s = -1; s <= 1; s += 2) {
            String side = s > 0 ? "left" : "right";
            root.child("front_" + side + "_leg", 5 * s, 12, -6).mirror(s < 0)
                    .box("skin", -2.5f, -2, -3, 5, 14, 6);
            root.child("back_" + side + "_leg", 5.5f * s, 10, 10).mirror(s < 0)
                    .box("skin", -3, -2, -3.5f, 6, 16, 7);
        }
        return mesh;
    }

    /**
     * Uses the adult's part names and parent chain with smaller boxes. The neck, jaw, nose horn
     * and tail tip use the four-argument child form with no angles.
     */
    public static DinoMesh baby() {
        DinoMesh mesh = new DinoMesh(64);
        DinoMesh.Part root = mesh.root();

        DinoMesh.Part body = root.child("body", 0, 18, 1).box("skin", -3.5f, -3, -5, 7, 6, 10);
        DinoMesh.Part neck = body.child("neck", 0, -1, -5).box("skin", -2.5f, -2.5f, -2, 5, 5, 2);
        DinoMesh.Part head = neck.child("head", 0, 0, -1.5f).box("head", -3.5f, -4, -5.5f, 7, 6, 6)
                .box("beak", -1.5f, -1.5f, -8, 3, 3, 3);
        head.child("jaw", 0, 1.5f, -5).box("beak", -1.5f, 0, -3, 3, 1, 3);
        head.child("frill", 0, -2.5f, 0, -0.4f, 0, 0).box("frill", -4.5f, -5, 0, 9, 5, 1);
        for (int s = -1; s <= 1; s += 2) {
            String side = s > 0 ? "left" : "right";
            head.child(side + "_horn", 1.5f * s, -4, -3.5f, 0.6f, 0, 0).mirror(s < 0)
                    .box("horn", -0.5f, -2, -0.5f, 1, 2, 1);
        }
        head.child("nose_horn", 0, -1.5f, -7).box("horn", -0.5f, -1, -0.5f, 1, 1, 1);

        DinoMesh.Part tailBase = body.child("tail_base", 0, -1.5f, 5, -0.2f, 0, 0)
                .box("skin", -1.5f, -1.5f, 0, 3, 3, 5);
        tailBase.child("tail_tip", 0, 0, 4.5f).box("skin", -1, -1, 0, 2, 2, 4);

        for (int s = -1; s <= 1; s += 2) {
            String side = s > 0 ? "left" : "right";
            // The baby's front and back legs share one box shape and x ±2.5. They differ only in z
            // (-2.5 versus 4).
            root.child("front_" + side + "_leg", 2.5f * s, 20, -2.5f).mirror(s < 0)
                    .box("skin", -1.5f, -1, -1.5f, 3, 5, 3);
            root.child("back_" + side + "_leg", 2.5f * s, 20, 4).mirror(s < 0)
                    .box("skin", -1.5f, -1, -1.5f, 3, 5, 3);
        }
        return mesh;
    }
}
