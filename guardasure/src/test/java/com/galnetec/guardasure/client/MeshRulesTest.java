/*
 * Checks the rules DinoMesh keeps, using small hand-built part trees and the biped, quadruped and
 * winged plans. The tests cover shared UV regions for left and right pairs, collar and saddle
 * placement, scaling and lengthening around the ground line at y 24, and the nudging apart of
 * coplanar faces. They also check that every plan and its baby stand on the ground. Bounds arrays
 * are read with index 1 as the top y, 4 as the bottom y, and 2 and 5 as the z extent.
 */
package com.galnetec.guardasure.client;

import static org.junit.jupiter.api.Assertions.*;

import com.galnetec.guardasure.client.model.mesh.DinoMesh;
import com.galnetec.guardasure.client.model.plan.*;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import org.junit.jupiter.api.Test;

/** The rules the species meshes rest on. */
class MeshRulesTest {
    /**
     * Builds the mesh and bakes its root, so tests can read cubes, offsets and rotations of named
     * children.
     */
    static ModelPart baked(DinoMesh m) { return m.build().bakeRoot(); }

    @Test
    void pairedPartsShareATextureRegionAndEveryRegionFits() {
        DinoMesh m = new DinoMesh(0);
        // Four distinct box shapes are used: body, tail, leg and claw. The left and right legs
        // repeat the same two boxes, so the layout places 4 regions, not 6.
        m.root().child("body", 0, 0, 0).box("skin", 0, 0, 0, 20, 10, 30).child("tail", 0, 0, 0).box("skin", 0, 0, 0, 6, 6, 10);
        for (String side : new String[]{"left", "right"})
            m.root().child(side + "_leg", 0, 0, 0).box("skin", 0, 0, 0, 3, 8, 3).box("claw", 0, 8, 0, 3, 1, 4);
        List<DinoMesh.Placed> uv = m.layout();
        assertEquals(4, uv.size(), "a pair shares");
        assertEquals(128, m.texWidth(), "grown to fit");
        java.awt.geom.Area used = new java.awt.geom.Area();
        for (DinoMesh.Placed a : uv) {
            // A box's unwrapped footprint is 2(w+d) wide and h+d tall: the 20×10×30 body takes
            // 100×40. Each region must fit the texture and overlap no earlier one.
            java.awt.Rectangle r = new java.awt.Rectangle(a.u(), a.v(), 2 * (a.w() + a.d()), a.h() + a.d());
            assertTrue(new java.awt.Rectangle(128, m.texHeight()).contains(r) && !used.intersects(r), "" + a);
            used.add(new java.awt.geom.Area(r));
        }
        DinoMesh odd = new DinoMesh(64);
        odd.root().child("left_arm", 0, 0, 0).box("skin", 0, 0, 0, 2, 4, 2);
        odd.root().child("right_arm", 0, 0, 0).box("skin", 0, 0, 0, 3, 4, 2);
        // The arms pair up by name but differ in width (2 against 3), so build throws instead of
        // sharing a region.
        assertThrows(IllegalStateException.class, odd::build, "a pair of different sizes");
    }

    @Test
    void gearPutsTheCollarRoundTheNecksEndAndTheSaddleOnlyWhereAsked() {
        for (boolean upright : new boolean[]{true, false}) {
            DinoMesh m = new DinoMesh(0);
            m.root().child("body", 0, 0, 0).box("skin", -4, -4, -10, 8, 8, 20)
                    .child("neck", 0, 0, -10).box("skin", -2, -2, -8, 4, upright ? 8 : 4, upright ? 4 : 8);
            // Cube 1 of the neck is the collar, added after the neck's own box.
            ModelPart.Cube c = baked(m.withGear(upright)).getChild("body").getChild("neck").cubes().get(1);
            // The upright neck box spans x −2..2 and z −8..−4; the collar adds 0.5 on each side
            // and is 2 tall at y 2.5..4.5. The level neck spans x and y −2..2; the collar wraps it
            // 0.5 wider and runs 2 long at z −3.5..−1.5.
            float[] want = upright ? new float[]{-2.5f, 2.5f, -8.5f, 2.5f, 4.5f, -3.5f} : new float[]{-2.5f, -2.5f, -3.5f, 2.5f, 2.5f, -1.5f};
            float[] got = {c.minX, c.minY, c.minZ, c.maxX, c.maxY, c.maxZ};
            for (int i = 0; i < 6; i++) assertEquals(want[i], got[i], 0.1, "collar " + i);
            // Read from m itself after withGear: true adds eight saddle regions and false adds
            // none.
            assertEquals(upright ? 8 : 0, m.layout().stream().filter(p -> p.style().equals("saddle")).count());
        }
    }

    @Test
    void scalingKeepsTheFeetDownAndLengtheningStretchesTheBodyAndLiftsTheTail() {
        DinoMesh m = new BipedPlan().build().mesh();
        float[] b = m.bounds(), s = m.scaled(2).bounds();
        // Scaling by 2 keeps the bottom y at 24 and doubles the height above it, within 1.5.
        assertEquals(24, s[4], 1e-3, "feet stay on the ground");
        assertEquals(2 * (24 - b[1]), 24 - s[1], 1.5);
        ModelPart.Cube body = baked(m.lengthened(2, 1, 1)).getChild("body").cubes().get(0);
        // Lengthening with first factor 2 makes the body box 26 deep along z.
        assertEquals(26, body.maxZ - body.minZ, 0.1);
        BipedPlan droop = new BipedPlan();
        droop.tailRot = -1.2f;
        DinoMesh d = droop.build().mesh();
        // A tail turned to −1.2 reaches below y 24.
        assertTrue(d.bounds()[4] > 24, "tail under the ground");
        DinoMesh l = d.lengthened(1, 3, 1);
        // The second factor, 3, lifts the drooping tail, bringing the bottom back to 24 with the
        // tail_base turned less steeply than −0.4.
        assertEquals(24, l.bounds()[4], 1e-3, "lifted clear");
        assertTrue(baked(l).getChild("body").getChild("tail_base").xRot > -1.2f / 3);
    }

    @Test
    void coplanarFacesAreLayeredApartAndTouchingFacesAreNot() {
        DinoMesh m = new DinoMesh(64);
        m.root().child("body", 0, 0, 0).box("skin", 0, 0, 0, 4, 4, 4).box("skin", 0, 0, 0, 4, 2, 4)
                .box("skin", 0, 0, 0, 2, 2, 4).box("skin", 4, 0, 0, 4, 4, 4);
        m.root().child("leg", 0, 10, 10).box("skin", 0, 0, 0, 1, 1, 1);
        ModelPart root = baked(m), body = root.getChild("body");
        // Box 1 and box 2 share box 0's x=0 face, so they move out 0.04 and 0.08. Box 3 only
        // touches box 0 at x=4 and stays put.
        float[] grown = {0, 0.04f, 0.08f, 0}; // a step a layer
        for (int i = 0; i < 4; i++) assertEquals((i == 3 ? 4 : 0) - grown[i], body.cubes().get(i).minX, 1e-4, "box " + i);
        // The leg's box is pushed out on its x faces, although it overlaps nothing.
        assertTrue(root.getChild("leg").cubes().get(0).minX < 0, "x faces of parts that swing");
    }

    @Test
    void everyPlanStandsOnTheGroundWithASmallerBaby() {
        for (DinoMesh[] p : new DinoMesh[][]{{new BipedPlan().build().mesh(), new BipedPlan().babyOf().build().mesh()},
                {new QuadPlan().build().mesh(), new QuadPlan().babyOf().build().mesh()},
                {new WingPlan().build().mesh(), new WingPlan().babyOf().build().mesh()}}) {
            float[] a = p[0].bounds(), b = p[1].bounds();
            // Both meshes must have their bottom at y 24.
            assertTrue(Math.abs(a[4] - 24) + Math.abs(b[4] - 24) < 1e-3, "feet on the ground");
            // The baby must be shorter above the ground and shorter along z.
            assertTrue(24 - b[1] < 24 - a[1] && b[5] - b[2] < a[5] - a[2], "the baby is smaller");
        }
        // The biped's neck hangs at y −2.3 on the body.
        assertEquals(-2.3f, baked(new BipedPlan().build().mesh()).getChild("body").getChild("neck").y, 1e-4, "neck clear of torso");
        QuadPlan stub = new QuadPlan();
        stub.bodyL = 8;
        stub.neckLen = 0;
        ModelPart q = baked(stub.build().mesh());
        // With the body cut to 8 and no neck, the back legs still sit 6 units behind the front
        // legs.
        assertEquals(6, q.getChild("back_left_leg").z - q.getChild("front_left_leg").z, 1e-4, "legs kept apart");
        assertFalse(baked(stub.babyOf().build().mesh()).getChild("body").hasChild("neck"), "no neck, no baby neck");
    }
}
