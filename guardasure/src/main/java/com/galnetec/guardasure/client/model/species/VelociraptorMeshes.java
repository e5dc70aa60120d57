/*
 * Builds the adult and baby Velociraptor box meshes as trees of named parts, where each box call
 * adds geometry to the part it is called on and each child call adds a named sub-part with its own
 * offsets and tilt. The two builders share no state and each returns a new mesh. Paired limbs come
 * from a loop over side -1 and 1, which flips the sign of the x offset and mirrors the right-hand
 * copy.
 */
package com.galnetec.guardasure.client.model.species;

import com.galnetec.guardasure.client.model.mesh.DinoMesh;

/**
 * Procedural Velociraptor meshes built from boxes: legs hang from the root, neck, arms and tail
 * from the body, the jaw from the head.
 */
public final class VelociraptorMeshes {

    public static DinoMesh adult() {
        DinoMesh mesh = new DinoMesh(128);
        DinoMesh.Part root = mesh.root();

        /* body: the torso; neck, arms and tail chain from here */
        DinoMesh.Part body = root.child("body", 0, 8, 2)
                .box("skin", -3.5f, -4f, -10f, 7, 8, 13);

        /* neck → head */
        DinoMesh.Part head = body.child("neck", 0, -2, -9, 1f, 0, 0)
                .box("skin", -2f, -8, -2.5f, 4, 9, 5)
                .child("head", 0, -7, 0, -0.95f, 0, 0)
                .box("head", -2.5f, -3, -4f, 5, 5, 6)
                .box("brow", -3f, -3.5f, -4f, 6, 1, 3)
                .box("snout", -1.5f, -2, -10f, 3, 3, 6);

        /* articulated jaw: opening it is a pivot, so geometry hangs below the hinge */
        head.child("jaw", 0, 1, -3.5f).box("jaw", -1.5f, 0, -6.5f, 3, 1, 7);

        /* arms: shoulder → forearm → hand, symmetric */
        for (int side = -1; side <= 1; side += 2) {
            // Side -1 gives "right" and x = -3.2, and side 1 gives "left" and x = 3.2; only the
            // right arm is mirrored, so the pair stays symmetric about x = 0.
            String prefix = side > 0 ? "left" : "right";
            DinoMesh.Part arm = body.child(prefix + "_arm", 3.2f * side, 1.5f, -7, 0.5f, 0, 0)
                    .mirror(side < 0)
                    .box("skin", -1f, -0.5f, -1f, 2, 5, 2);
            // The hand variable holds the part returned by the last child call, so the claw box
            // below is added to the hand and not to the forearm.
            DinoMesh.Part hand = arm.child(prefix + "_forearm", 0, 4, 0, -1.6f, 0, 0)
                    .box("skin", -1f, -0.5f, -1f, 2, 4, 2)
                    .child(prefix + "_hand", 0, 3.5f, 0, 0.3f, 0, 0);
            hand.box("claw", -0.5f, 0, -1f, 1, 2, 2);
        }

        /* tail: 3 chain links tapering to the tip, nearly horizontal */
        body.child("tail_base", 0, -2, 3, 0.1f, 0, 0)
                .box("skin", -2.5f, -2.5f, 0, 5, 5, 9)
                .child("tail_mid", 0, 0, 8.5f)
                .box("skin", -2f, -2f, 0, 4, 4, 8)
                .child("tail_tip", 0, 0, 7.5f)
                .box("skin", -1f, -1f, 0, 2, 2, 9);

        /* legs: thigh → shin → metatarsus → foot → claw */
        for (int side = -1; side <= 1; side += 2) {
            String prefix = side > 0 ? "left" : "right";
            // Down the leg the tilts -0.5, 1.1, -0.75 and 0.15 add up to 0, so the foot ends
            // level; changing one bend needs a matching change further down to keep it flat.
            DinoMesh.Part leg = root.child(prefix + "_leg", 3f * side, 7.9f, 2, -0.5f, 0, 0)
                    .mirror(side < 0)
                    .box("skin", -1.5f, -1f, -2.5f, 3, 8, 5);
            DinoMesh.Part footChain = leg.child(prefix + "_shin", 0, 7, 0, 1.1f, 0, 0)
                    .box("skin", -1f, -0.5f, -1.5f, 2, 7, 3)
                    .child(prefix + "_metatarsus", 0, 7, 0, -0.75f, 0, 0)
                    .box("skin", -1f, -0.5f, -1f, 2, 4, 2)
                    .child(prefix + "_foot", 0, 3.5f, 0, 0.15f, 0, 0);
            // The sole box and the claw child are both added to the foot part, so the claw hangs
            // from the foot.
            footChain.box("skin", -1.5f, -0.3f, -4f, 3, 1, 5);
            footChain.child(prefix + "_claw", 0, -0.3f, -1.5f, -0.7f, 0, 0)
                    .box("claw", -0.5f, -3f, -0.5f, 1, 3, 1);
        }

        return mesh;
    }

    public static DinoMesh baby() {
        DinoMesh mesh = new DinoMesh(64);
        DinoMesh.Part root = mesh.root();

        // The baby body sits at 19, and each arm below is a single box with no forearm or hand.
        DinoMesh.Part body = root.child("body", 0, 19, 1).box("skin", -2.5f, -3, -4.5f, 5, 5, 7);
        // The neck tilt of 0.4 and the head tilt of -0.4 add up to 0, which leaves the baby head
        // level.
        DinoMesh.Part head = body.child("neck", 0, -2, -3.5f, 0.4f, 0, 0)
                .box("skin", -1.5f, -3.5f, -1.5f, 3, 4, 3)
                .child("head", 0, -2.5f, 0, -0.4f, 0, 0)
                .box("head", -3f, -4f, -4f, 6, 5, 6)
                .box("snout", -1.5f, -1.5f, -6.5f, 3, 2, 3);
        head.child("jaw", 0, 0.5f, -4).box("jaw", -1.5f, 0, -2.5f, 3, 1, 3);

        for (int side = -1; side <= 1; side += 2) {
            String prefix = side > 0 ? "left" : "right";
            body.child(prefix + "_arm", 2.3f * side, 0, -3.5f, 0.6f, 0, 0)
                    .mirror(side < 0)
                    .box("skin", -0.5f, 0, -0.5f, 1, 3, 1);
        }
        // The baby tail has two links instead of three; the tip starts at 4.5, which is 0.5 inside
        // the 5-deep base box, so the links overlap.
        body.child("tail_base", 0, -1.5f, 2.5f, 0.15f, 0, 0)
                .box("skin", -1.5f, -1.5f, 0, 3, 3, 5)
                .child("tail_tip", 0, 0, 4.5f)
                .box("skin", -1f, -1f, 0, 2, 2, 5);

        for (int side = -1; side <= 1; side += 2) {
            String prefix = side > 0 ? "left" : "right";
            // The baby leg tilts -0.4, 0.55 and -0.15 also add up to 0, so the foot ends flat;
            // this leg has no metatarsus and no claw.
            DinoMesh.Part leg = root.child(prefix + "_leg", 1.8f * side, 19.5f, 1, -0.4f, 0, 0)
                    .mirror(side < 0)
                    .box("skin", -1f, -0.5f, -1.5f, 2, 4, 3);
            leg.child(prefix + "_shin", 0, 3, 0, 0.55f, 0, 0)
                    .box("skin", -1f, -0.5f, -1f, 2, 2, 2)
                    .child(prefix + "_foot", 0, 1.5f, 0, -0.15f, 0, 0)
                    .box("skin", -1f, -0.75f, -2.5f, 2, 1, 3);
        }
        return mesh;
    }

    private VelociraptorMeshes() {
    }
}
