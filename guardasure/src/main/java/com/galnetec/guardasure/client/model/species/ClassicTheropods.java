/*
 * Registers seven theropod bipeds by passing one DinoVisuals per species to the consumer. Each one
 * pairs a Species constant, a plan factory from this class and a lambda that adds ornament boxes
 * to the built model. The factories only fill a fresh BipedPlan. The lambdas read anchors of the
 * built model such as bodyTop and skullFront, and size ornaments through scaled or scaledFloat so
 * that the baby flag shrinks them. ridge serves Allosaurus and Carnotaurus, and scaled is also
 * called from sibling species classes.
 */
package com.galnetec.guardasure.client.model.species;

import com.galnetec.guardasure.client.DinoVisuals;
import com.galnetec.guardasure.client.model.mesh.DinoMesh;
import com.galnetec.guardasure.client.model.plan.BipedPlan;
import com.galnetec.guardasure.entity.Species;

import java.util.function.Consumer;

/**
 * Bipeds of the theropod line: Spinosaurus, Giganotosaurus, Allosaurus,
 * Carnotaurus, Dilophosaurus, Baryonyx and Compsognathus.
 */
public final class ClassicTheropods {


    /**
     * Shrinks a box size for babies, by 0.77 on the head and 0.5 elsewhere, then rounds to whole
     * units with a floor of 1 so no box shrinks to zero. Example: scaled(4, true, true) =
     * round(3.08) = 3, and scaled(3, true, false) = round(1.5) = 2.
     */
    static int scaled(float v, boolean baby, boolean onHead) {
        return Math.max(1, Math.round(v * (baby ? (onHead ? 0.77f : 0.5f) : 1f)));
    }

    /**
     * Uses the same factor as scaled, but without rounding or the floor, for offsets where
     * fractions are fine: scaledFloat(3, true, true) = 2.31.
     */
    static float scaledFloat(float v, boolean baby, boolean onHead) {
        return v * (baby ? (onHead ? 0.77f : 0.5f) : 1f);
    }

    /**
     * Species reach the consumer in the order of these calls, and the trailing float of each call
     * goes to DinoVisuals.biped unchanged.
     */
    public static void register(Consumer<DinoVisuals> out) {
// ── Spinosaurus ── sail along the back, spine on the tail base,
        // ridge on the snout.
        out.accept(DinoVisuals.biped(Species.SPINOSAURUS, ClassicTheropods::spinosaurus,
                (b, baby) -> {
                    DinoMesh.Part body = b.body();
                    float bz = b.bodyFront() + scaledFloat(3, baby, false);
                    int[][] sail = {{5, 10}, {7, 17}, {6, 21}, {6, 15}, {4, 8}};
            for (var s : sail) {
                        // Babies get depths 3, 4, 3, 3 and 2, which is 15 in all against 28 for
                        // adults. The y origin bodyTop - h + 1 lines every segment up on the same
                        // edge, whatever its height.
                        int d = scaled(s[0], baby, false), h = scaled(s[1], baby, false);
                        // Sail segments laid end to end along the back.
                        body.box("plate", -0.5f, b.bodyTop() - h + 1f, bz, 1, h, d);
                        bz += d;
                    }
            // The tail spine's depth is tail1 - 3 but never below 1, which gives 13 for this
            // plan's tail1 of 16.
            b.tailBase().box("plate", -0.25f, -b.plan().tailW / 2f - scaled(3, baby, false) + 0.5f,
                    3, 1, scaled(3, baby, false), Math.max(1, b.plan().tail1 - 3));
                    // 1 - snoutH - 1 reduces to -snoutH, and the z start works out to skullFront -
                    // 13 with this plan's snoutL of 15.
                    b.head().box("brow", -0.5f, 1 - b.plan().snoutH - 1,
                            b.skullFront() - b.plan().snoutL + 2, 1, 1, scaled(4, baby, true));
                }, 1.5f));

        // ── Giganotosaurus ── no head ornaments, just brows.
        out.accept(DinoVisuals.biped(Species.GIGANOTOSAURUS, ClassicTheropods::giganotosaurus,
                (b, baby) -> {
            // Three 3-wide brows, each stepped back 3 units (2.31 for babies) from skullFront - 3,
            // so adults start at -3, -6 and -9 relative to skullFront.
            for (int i = 0; i < 3; i++)
                        b.head().box("brow", -1.5f, 1 - b.plan().snoutH - 1,
                                b.skullFront() - 3 - i * scaledFloat(3, baby, true), 3, 1, scaled(2, baby, true));
                }, 1.4f));

        // ── Allosaurus ── head horns and back ridge.
        out.accept(DinoVisuals.biped(Species.ALLOSAURUS, ClassicTheropods::allosaurus,
                (b, baby) -> {
            // s is only -1 or 1, giving one horn per side. skullW 7 puts the x origins at -3 and
            // 2, and the horns stay 2 units at any age because round(1.54) = 2.
            for (int s = -1; s <= 1; s += 2)
                        b.head().box("horn", s * (b.plan().skullW / 2f - 1) - 0.5f,
                                b.skullTop() - scaled(2, baby, true), b.skullFront() + 0.5f,
                                1, scaled(2, baby, true), scaled(2, baby, true));
                    ridge(b, baby, 4);
                }, 1.0f));

        // ── Carnotaurus ── head horns.
        out.accept(DinoVisuals.biped(Species.CARNOTAURUS, ClassicTheropods::carnotaurus,
                (b, baby) -> {
            for (int s = -1; s <= 1; s += 2) {
                    // Separate left/right horn parts, each tilted outward;
                    // the right one is mirrored.
                    String name = s > 0 ? "left_horn" : "right_horn";
                        // The pivot sits at the skull edge at skullFront + 3 (2.31 for babies),
                        // and the 0.9 rotation flips sign with s. The box hangs 4 units (3 for
                        // babies) from the pivot.
                        b.head().child(name, s * (b.plan().skullW / 2f - 1),
                                b.skullTop() + 0.5f, b.skullFront() + scaledFloat(3, baby, true), 0, 0, 0.9f * s)
                                .mirror(s < 0)
                                .box("horn", -1, -scaled(4, baby, true), -1, scaled(2, baby, true),
                                        scaled(4, baby, true), scaled(2, baby, true));
                    }
                    ridge(b, baby, 3);
                }, 0.9f));

        // ── Dilophosaurus ── twin head crests + neck frill on adults.
        out.accept(DinoVisuals.biped(Species.DILOPHOSAURUS, ClassicTheropods::dilophosaurus,
                (b, baby) -> {
            // The crests start at x -1.5 and 0.5, leaving a one-unit gap on the midline. Babies
            // get height 2 and depth 5 instead of 3 and 6.
            for (int s = -1; s <= 1; s += 2)
                        b.head().box("plate", s * 1f - 0.5f, b.skullTop() - scaled(3, baby, true) + 0.5f,
                                b.skullFront() - scaled(3, baby, true), 1, scaled(3, baby, true), scaled(6, baby, true));
                    // Fixed sizes need no scaling here because babies skip this frill. Its pivot
                    // sits at -neckLen + 2.5, which is -5.5 for this plan.
                    if (!baby)
                        b.neck().child("neck_frill", 0, -b.plan().neckLen + 2.5f, 0)
                                .box("frill", -7, -0.5f, -6, 14, 1, 10);
                }, 0.6f));

        // ── Baryonyx ── brow crest.
        out.accept(DinoVisuals.biped(Species.BARYONYX, ClassicTheropods::baryonyx,
                (b, baby) -> b.head().box("brow", -0.5f, 1 - b.plan().snoutH - 1,
                        b.skullFront() - scaled(5, baby, true), 1, 1, scaled(4, baby, true)), 1.0f));

        // ── Compsognathus ── no ornaments.
        out.accept(DinoVisuals.biped(Species.COMPSOGNATHUS, ClassicTheropods::compsognathus,
                (b, baby) -> {}, 0.3f));
    }

    /**
     * Adds 1x1x2 spikes along the body top, from bodyFront + 1 up to but not reaching bodyBack -
     * 1, one every `every` units. every must be positive or the loop never ends. For a span of 18
     * with every = 4, spikes start at +1, +5, +9 and +13.
     */
    static void ridge(BipedPlan.Built b, boolean baby, int every) {
        // Babies get no ridge at all, so callers pass the flag straight through.
        if (baby) return;
        for (float z = b.bodyFront() + 1; z < b.bodyBack() - 1; z += every)
            b.body().box("brow", -0.5f, b.bodyTop() - 1f, z, 1, 1, 2);
    }

    /**
     * Each factory sets per-species fields on a fresh BipedPlan, and any field left unassigned
     * keeps the plan's initial value.
     */
    static BipedPlan spinosaurus() {
        var p = new BipedPlan();
        p.bodyW = 14; p.bodyH = 15; p.bodyL = 26; p.frontFrac = 0.7f;
        p.neckW = 8; p.neckLen = 10; p.neckRot = 0.8f;
        p.skullW = 8; p.skullH = 8; p.skullL = 9;
        p.snoutW = 5; p.snoutH = 4; p.snoutL = 15; p.jawH = 2;
        p.armLen = 8; p.forearmLen = 6; p.armThick = 3; p.handLen = 3;
        p.thigh = 13; p.shin = 10; p.meta = 6; p.legThick = 6; p.footLen = 8;
        p.tailW = 9; p.tail1 = 16; p.tail2 = 16; p.tail3 = 18;
        return p;
    }

    static BipedPlan giganotosaurus() {
        var p = new BipedPlan();
        p.bodyW = 13; p.bodyH = 15; p.bodyL = 24; p.frontFrac = 0.72f;
        p.neckW = 9; p.neckLen = 9; p.neckRot = 0.65f;
        p.skullW = 9; p.skullH = 10; p.skullL = 13;
        p.snoutW = 7; p.snoutH = 7; p.snoutL = 11; p.jawH = 3;
        p.armLen = 6; p.forearmLen = 4; p.armThick = 2; p.handLen = 2;
        p.thigh = 14; p.shin = 11; p.meta = 7; p.legThick = 6; p.footLen = 8;
        p.tailW = 10; p.tail1 = 14; p.tail2 = 14; p.tail3 = 16;
        return p;
    }

    static BipedPlan allosaurus() {
        var p = new BipedPlan();
        p.bodyW = 10; p.bodyH = 11; p.bodyL = 18;
        p.neckW = 6; p.neckLen = 8; p.neckRot = 0.75f;
        p.skullW = 7; p.skullH = 7; p.skullL = 9;
        p.snoutW = 5; p.snoutH = 5; p.snoutL = 8; p.jawH = 2;
        p.armLen = 5; p.forearmLen = 4; p.armThick = 2; p.handLen = 3;
        p.thigh = 10; p.shin = 9; p.meta = 5; p.legThick = 4; p.footLen = 6;
        p.tailW = 7; p.tail1 = 12; p.tail2 = 11; p.tail3 = 12;
        return p;
    }

    static BipedPlan carnotaurus() {
        var p = new BipedPlan();
        p.bodyW = 9; p.bodyH = 10; p.bodyL = 17;
        p.neckW = 6; p.neckLen = 7; p.neckRot = 0.8f;
        p.skullW = 7; p.skullH = 7; p.skullL = 7;
        p.snoutW = 5; p.snoutH = 5; p.snoutL = 5; p.jawH = 2;
        // Carnotaurus, Dilophosaurus and Compsognathus turn brow off, while the other four plans
        // leave it untouched.
        p.brow = false;
        p.armLen = 2; p.forearmLen = 1; p.armThick = 2; p.handLen = 1;   // vestigial
        p.thigh = 11; p.shin = 10; p.meta = 6; p.legThick = 4; p.footLen = 6;
        p.tailW = 7; p.tail1 = 12; p.tail2 = 11; p.tail3 = 12;
        return p;
    }

    static BipedPlan dilophosaurus() {
        var p = new BipedPlan();
        p.bodyW = 6; p.bodyH = 7; p.bodyL = 12;
        p.neckW = 3; p.neckLen = 8; p.neckRot = 0.85f;
        p.skullW = 4; p.skullH = 4; p.skullL = 6;
        p.snoutW = 3; p.snoutH = 3; p.snoutL = 6; p.jawH = 1;
        p.brow = false;
        p.armLen = 4; p.forearmLen = 3; p.armThick = 2; p.handLen = 2;
        p.thigh = 7; p.shin = 7; p.meta = 4; p.legThick = 3; p.footLen = 5;
        p.tailW = 5; p.tail1 = 9; p.tail2 = 8; p.tail3 = 10;
        return p;
    }

    static BipedPlan baryonyx() {
        var p = new BipedPlan();
        p.bodyW = 9; p.bodyH = 10; p.bodyL = 18;
        p.neckW = 5; p.neckLen = 9; p.neckRot = 0.9f;
        p.skullW = 5; p.skullH = 5; p.skullL = 7;
        p.snoutW = 3; p.snoutH = 3; p.snoutL = 12; p.jawH = 1;   // crocodilian
        p.armLen = 6; p.forearmLen = 5; p.armThick = 3; p.handLen = 4;
        p.thigh = 10; p.shin = 8; p.meta = 5; p.legThick = 4; p.footLen = 6;
        p.tailW = 7; p.tail1 = 12; p.tail2 = 12; p.tail3 = 12;
        return p;
    }

    static BipedPlan compsognathus() {
        var p = new BipedPlan();
        p.bodyW = 3; p.bodyH = 3; p.bodyL = 6;
        p.neckW = 2; p.neckLen = 4; p.neckRot = 0.7f;
        p.skullW = 2; p.skullH = 2; p.skullL = 3;
        p.snoutW = 1; p.snoutH = 1; p.snoutL = 3; p.jawH = 1;
        p.brow = false;
        p.armLen = 2; p.forearmLen = 1; p.armThick = 1; p.handLen = 1;
        p.thigh = 3; p.shin = 3; p.meta = 2; p.legThick = 1; p.footLen = 2;
        p.tailW = 2; p.tail1 = 4; p.tail2 = 4; p.tail3 = 5;
        return p;
    }

    /**
     * The class holds only static members, so no instance is made.
     */
    private ClassicTheropods() {}
}
