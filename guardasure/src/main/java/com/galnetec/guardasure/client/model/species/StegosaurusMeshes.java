/*
 * Builds an adult and a baby stegosaurus mesh as trees of named parts under each mesh's root. Each
 * child is attached to the part it is called on, and named boxes are added to it. Paired spikes
 * and legs come from a loop over s = -1 and 1: 1 gives "left" names, and -1 gives "right" names
 * with mirror set. The adult passes 256 to the DinoMesh constructor and the baby passes 64.
 */
package com.galnetec.guardasure.client.model.species;

import com.galnetec.guardasure.client.model.mesh.DinoMesh;

/** Mesh blueprints for the stegosaurus: dorsal plates, tail spikes, tiny head. */
public final class StegosaurusMeshes {
    private StegosaurusMeshes() {
    }

    public static DinoMesh adult() {
        DinoMesh mesh = new DinoMesh(256);
        DinoMesh.Part root = mesh.root();

        // The body box spans z -12 to 14 (start plus depth 26), so the neck sits near its front
        // face and the tail base sits on its rear face.
        DinoMesh.Part body = root.child("body", 0, 4, 2, 0.15f, 0, 0)
                .box("skin", -7, -7, -12, 14, 14, 26);
        // Back plates, rising and falling down the spine.
        int[][] plates = {{-9, 5, 4}, {-6, 7, 5}, {-2, 9, 6}, {3, 10, 6}, {8, 8, 5}, {12, 6, 4}};
        // Each row holds z, height h and depth d. Even rows put the plate at x -1.5 and odd rows
        // at 0.5, so the plates alternate sides. Row 2 {-2, 9, 6} gives y from -15 to -6, ending
        // inside the body box, whose y starts at -7.
        for (int i = 0; i < plates.length; i++) {
            int z = plates[i][0];
            int h = plates[i][1];
            int d = plates[i][2];
            body.box("plate", i % 2 == 0 ? -1.5f : 0.5f, -6 - h, z, 1, h, d);
        }

        DinoMesh.Part neck = body.child("neck", 0, 1, -11, 0.3f, 0, 0)
                .box("skin", -3, -3, -9, 6, 6, 9);
        DinoMesh.Part head = neck.child("head", 0, 0, -8.5f, -0.2f, 0, 0)
                .box("head", -2.5f, -2.5f, -7, 5, 5, 7)
                .box("beak", -1.5f, -1, -10, 3, 3, 3);
        head.child("jaw", 0, 2, -6).box("beak", -1.5f, 0, -4, 3, 1, 4);

        // Each tail segment starts 0.5 before the end of its parent's box (13.5 of 14, then 11.5
        // of 12), so the segments overlap slightly.
        DinoMesh.Part tailBase = body.child("tail_base", 0, -2.5f, 14).box("skin", -4, -4, 0, 8, 8, 14)
                .box("plate", -1.5f, -8, 2, 1, 5, 4).box("plate", 0.5f, -7, 8, 1, 4, 3);
        DinoMesh.Part tailMid = tailBase.child("tail_mid", 0, 0, 13.5f).box("skin", -2.5f, -2.5f, 0, 5, 5, 12);
        DinoMesh.Part tailTip = tailMid.child("tail_tip", 0, 0, 11.5f).box("skin", -1.5f, -1.5f, 0, 3, 3, 10);
        // k = 0 and 1 put two spikes per side at tail_tip z 3 and 8. That makes four in all, named
        // like left_spike_0 and right_spike_1, so every name is distinct.
        for (int s = -1; s <= 1; s += 2) {
            String side = s > 0 ? "left" : "right";
            for (int k = 0; k < 2; k++) {
                tailTip.child(side + "_spike_" + k, 1.5f * s, -1, 3 + k * 5, -0.6f, 0, 0.9f * s).mirror(s < 0)
                        .box("horn", -0.5f, -7, -0.5f, 1, 7, 1);
            }
        }

        // Legs hang from root, not body. s = -1 puts the right pair at x -5 with mirror true, and
        // s = 1 puts the left pair at x 5.
        for (int s = -1; s <= 1; s += 2) {
            String side = s > 0 ? "left" : "right";
            root.child("front_" + side + "_leg", 5 * s, 13, -7).mirror(s < 0)
                    .box("skin", -2.5f, -2, -2.5f, 5, 13, 5);
            root.child("back_" + side + "_leg", 5 * s, 8, 10).mirror(s < 0)
                    .box("skin", -3, -2, -3.5f, 6, 18, 7);
        }
        return mesh;
    }

    /**
     * Keeps the adult's part names at smaller scale. Three fixed plate boxes replace the table,
     * the tail has two segments and there is one spike per side.
     */
    public static DinoMesh baby() {
        DinoMesh mesh = new DinoMesh(64);
        DinoMesh.Part root = mesh.root();

        DinoMesh.Part body = root.child("body", 0, 18.5f, 1, 0.1f, 0, 0)
                .box("skin", -3, -3, -5, 6, 6, 10)
                .box("plate", -1, -4.5f, -3, 1, 2, 2).box("plate", 0, -5.5f, -0.5f, 1, 3, 2)
                .box("plate", -1, -4.5f, 2, 1, 2, 2);

        DinoMesh.Part neck = body.child("neck", 0, 0, -4.5f, 0.2f, 0, 0)
                .box("skin", -1.5f, -1.5f, -3, 3, 3, 3);
        DinoMesh.Part head = neck.child("head", 0, 0, -2.5f, -0.1f, 0, 0)
                .box("head", -2.5f, -2.5f, -4.5f, 5, 5, 5)
                .box("beak", -1, -0.5f, -6, 2, 2, 2);
        head.child("jaw", 0, 1.5f, -4).box("beak", -1, 0, -2, 2, 1, 2);

        DinoMesh.Part tailBase = body.child("tail_base", 0, -1.5f, 4.5f).box("skin", -1.5f, -1.5f, 0, 3, 3, 5);
        DinoMesh.Part tailTip = tailBase.child("tail_tip", 0, 0, 4.5f).box("skin", -1, -1, 0, 2, 2, 5);
        for (int s = -1; s <= 1; s += 2) {
            String side = s > 0 ? "left" : "right";
            tailTip.child(side + "_spike", 0.8f * s, -0.8f, 3, -0.6f, 0, 0.9f * s).mirror(s < 0)
                    .box("horn", -0.5f, -2, -0.5f, 1, 2, 1);
        }
        for (int s = -1; s <= 1; s += 2) {
            String side = s > 0 ? "left" : "right";
            root.child("front_" + side + "_leg", 1.5f * s, 21, -3).mirror(s < 0)
                    .box("skin", -1, -1, -1, 2, 4, 2);
            root.child("back_" + side + "_leg", 2 * s, 20, 3.5f).mirror(s < 0)
                    .box("skin", -1.5f, -1, -1.5f, 3, 5, 3);
        }
        return mesh;
    }
}
