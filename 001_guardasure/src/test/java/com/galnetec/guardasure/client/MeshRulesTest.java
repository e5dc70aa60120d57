package com.galnetec.guardasure.client;

import static org.junit.jupiter.api.Assertions.*;

import com.galnetec.guardasure.client.model.mesh.DinoMesh;
import com.galnetec.guardasure.client.model.plan.*;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import org.junit.jupiter.api.Test;

/** The rules the species meshes rest on: texture layout, gear, scaling and stretching, depth layers, the plans. */
class MeshRulesTest {
    static ModelPart baked(DinoMesh m) { return m.build().bakeRoot(); }

    static ModelPart.Cube cube(ModelPart p, int i) { return p.cubes().get(i); }

    @Test
    void pairedPartsShareATextureRegionAndEveryRegionFits() {
        DinoMesh m = new DinoMesh(0);
        m.root().child("body", 0, 0, 0).box("skin", 0, 0, 0, 20, 10, 30);
        for (String side : new String[]{"left", "right"})
            m.root().child(side + "_leg", 0, 0, 0).box("skin", 0, 0, 0, 3, 8, 3).box("claw", 0, 8, 0, 3, 1, 4);
        List<DinoMesh.Placed> uv = m.layout();
        assertEquals(3, uv.size(), "left and right legs share");
        assertEquals(128, m.texWidth(), "grown until the 100 px wide body fits");
        for (DinoMesh.Placed a : uv) {
            assertTrue(a.u() + 2 * (a.w() + a.d()) <= 128 && a.v() + a.h() + a.d() <= m.texHeight(), a.toString());
            for (DinoMesh.Placed b : uv) if (a != b)
                assertTrue(a.u() + 2 * (a.w() + a.d()) <= b.u() || b.u() + 2 * (b.w() + b.d()) <= a.u()
                        || a.v() + a.h() + a.d() <= b.v() || b.v() + b.h() + b.d() <= a.v(), a + " overlaps " + b);
        }
        DinoMesh odd = new DinoMesh(64);
        odd.root().child("left_arm", 0, 0, 0).box("skin", 0, 0, 0, 2, 4, 2);
        odd.root().child("right_arm", 0, 0, 0).box("skin", 0, 0, 0, 3, 4, 2);
        assertThrows(IllegalStateException.class, odd::build, "a pair of different sizes");
        DinoMesh wide = new DinoMesh(32);
        wide.root().child("body", 0, 0, 0).box("skin", 0, 0, 0, 10, 4, 10);
        assertThrows(IllegalStateException.class, wide::build, "40 px on a 32 px texture");
    }

    @Test
    void gearPutsTheCollarRoundTheNecksEndAndTheSaddleOnlyWhereAsked() {
        for (boolean upright : new boolean[]{true, false}) {
            DinoMesh m = new DinoMesh(0);
            m.root().child("body", 0, 0, 0).box("skin", -4, -4, -10, 8, 8, 20)
                    .child("neck", 0, 0, -10).box("skin", -2, -2, -8, 4, upright ? 8 : 4, upright ? 4 : 8);
            ModelPart.Cube c = cube(baked(m.withGear(upright)).getChild("body").getChild("neck"), 1);
            float[] want = upright ? new float[]{-2.5f, 2.5f, -8.5f, 2.5f, 4.5f, -3.5f} : new float[]{-2.5f, -2.5f, -3.5f, 2.5f, 2.5f, -1.5f};
            float[] got = {c.minX, c.minY, c.minZ, c.maxX, c.maxY, c.maxZ};
            for (int i = 0; i < 6; i++) assertEquals(want[i], got[i], 0.1, "upright " + upright + " collar " + i);
            assertEquals(upright ? 8 : 0, m.layout().stream().filter(p -> p.style().equals("saddle")).count());
        }
    }

    @Test
    void scalingKeepsTheFeetDownAndLengtheningStretchesTheBodyAndLiftsTheTail() {
        DinoMesh m = new BipedPlan().build().mesh();
        float[] b = m.bounds(), s = m.scaled(2).bounds();
        assertEquals(24, s[4], 1e-3, "feet stay on the ground");
        assertEquals(2 * (24 - b[1]), 24 - s[1], 1.5);
        m.scaled(0.1f).layout().forEach(p -> assertTrue(p.w() > 0 && p.h() > 0 && p.d() > 0, "no box shrinks away"));
        ModelPart.Cube body = cube(baked(m.lengthened(2, 1, 1)).getChild("body"), 0);
        assertEquals(26, body.maxZ - body.minZ, 0.1);
        BipedPlan droop = new BipedPlan();
        droop.tailRot = -1.2f;
        DinoMesh d = droop.build().mesh();
        assertTrue(d.bounds()[4] > 24, "the drooping tail reaches under the ground");
        DinoMesh l = d.lengthened(1, 3, 1);
        assertEquals(24, l.bounds()[4], 1e-3, "the longer tail is lifted clear");
        assertTrue(baked(l).getChild("body").getChild("tail_base").xRot > -1.2f / 3);
    }

    @Test
    void coplanarFacesAreLayeredApartAndTouchingFacesAreNot() {
        DinoMesh m = new DinoMesh(64);
        m.root().child("body", 0, 0, 0).box("skin", 0, 0, 0, 4, 4, 4).box("skin", 0, 0, 0, 4, 2, 4)
                .box("skin", 0, 0, 0, 2, 2, 4).box("skin", 4, 0, 0, 4, 4, 4);
        m.root().child("leg", 0, 10, 10).box("skin", 0, 0, 0, 1, 1, 1);
        ModelPart root = baked(m), body = root.getChild("body");
        float[] grown = {0, 0.04f, 0.08f, 0}; // one step a layer
        for (int i = 0; i < 4; i++) assertEquals((i == 3 ? 4 : 0) - grown[i], cube(body, i).minX, 1e-4, "box " + i);
        assertTrue(cube(root.getChild("leg"), 0).minX < 0, "x faces of parts that can swing are always layered");
    }

    @Test
    void everyPlanStandsOnTheGroundWithASmallerSimplerBaby() {
        for (DinoMesh[] pair : new DinoMesh[][]{{new BipedPlan().build().mesh(), new BipedPlan().babyOf().build().mesh()},
                {new QuadPlan().build().mesh(), new QuadPlan().babyOf().build().mesh()},
                {new WingPlan().build().mesh(), new WingPlan().babyOf().build().mesh()}}) {
            float[] a = pair[0].bounds(), b = pair[1].bounds();
            assertEquals(24, a[4], 1e-3);
            assertEquals(24, b[4], 1e-3);
            assertTrue(24 - b[1] < 24 - a[1] && b[5] - b[2] < a[5] - a[2], "the baby is smaller");
        }
        ModelPart adult = baked(new BipedPlan().build().mesh()), baby = baked(new BipedPlan().babyOf().build().mesh());
        assertEquals(-2.3f, adult.getChild("body").getChild("neck").y, 1e-4, "a neck flush with the torso top is moved clear");
        assertTrue(adult.getChild("body").getChild("left_arm").hasChild("left_forearm"));
        assertFalse(baby.getChild("body").getChild("left_arm").hasChild("left_forearm"), "a baby's arm is one piece");
        assertTrue(baby.getChild("left_leg").getChild("left_shin").hasChild("left_foot"), "and its leg two");
        assertTrue(baby.getChild("body").getChild("tail_base").hasChild("tail_tip"));
        QuadPlan stub = new QuadPlan();
        stub.bodyL = 8;
        stub.neckLen = 0;
        ModelPart q = baked(stub.build().mesh());
        assertEquals(6, q.getChild("back_left_leg").z - q.getChild("front_left_leg").z, 1e-4, "short barrel: legs kept apart");
        assertNull(stub.build().neck());
        assertFalse(baked(stub.babyOf().build().mesh()).getChild("body").hasChild("neck"), "no neck, no baby neck");
        assertEquals(1.5f, new BipedPlan().babyOf().tuning().cadence(), 1e-4, "baby boost capped");
        WingPlan small = new WingPlan();
        small.armLen = small.fingerLen = 5;
        assertEquals(1.6f * 1.3f, small.babyOf().tuning().cadence(), 1e-4, "wing baby boost after the clamp");
    }
}
