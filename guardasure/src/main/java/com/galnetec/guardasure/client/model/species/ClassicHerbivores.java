/*
 * Builds and registers the client models for eight herbivore species, five on a biped layout and
 * three on a quadruped layout. Each registration pairs a Species with a static method that fills
 * in a new plan of body-part sizes and angles, a callback that adds species-only boxes and child
 * parts to the builder, and a final float. The callbacks get a builder `b` and a `baby` flag. They
 * size their extras through `scaled` and `scaledFloat` from ClassicTheropods, so that one callback
 * serves both adult and baby meshes.
 */
package com.galnetec.guardasure.client.model.species;

import com.galnetec.guardasure.client.DinoVisuals;
import com.galnetec.guardasure.client.model.mesh.DinoMesh;
import com.galnetec.guardasure.client.model.plan.BipedPlan;
import com.galnetec.guardasure.client.model.plan.QuadPlan;
import com.galnetec.guardasure.entity.Species;

import java.util.function.Consumer;

import static com.galnetec.guardasure.client.model.species.ClassicTheropods.scaledFloat;
import static com.galnetec.guardasure.client.model.species.ClassicTheropods.scaled;

/**
 * Classic herbivores — one plan each.
 */
public final class ClassicHerbivores {

    /**
     * Hands the eight visuals to `out` one after another, in the order written. The consumer
     * decides how they are stored or looked up.
     */
    public static void register(Consumer<DinoVisuals> out) {
        // The extras callback here is empty, so the Gallimimus model has only what its plan
        // produces.
        out.accept(DinoVisuals.biped(Species.GALLIMIMUS, ClassicHerbivores::gallimimus,
                (b, baby) -> {}, 0.6F));

        // Therizinosaurus: big body and long hands.
        out.accept(DinoVisuals.biped(Species.THERIZINOSAURUS, ClassicHerbivores::therizinosaurus,
                (b, baby) -> {}, 1.1F));

        // Parasaurolophus: a long crest plate on the head.
        out.accept(DinoVisuals.biped(Species.PARASAUROLOPHUS, ClassicHerbivores::parasaurolophus,
                (b, baby) -> b.head()
                        .child("crest", 0, b.skullTop() + 1,
                                b.skullFront() + scaledFloat(2, baby, true), 0.45F, 0, 0)
                        .box("plate", -1, -1.5F, 0, scaled(2, baby, true),
                                scaled(3, baby, true), scaled(16, baby, true)),
                1.1F));

        // Iguanodon: a thumb-spike on each hand.
        out.accept(DinoVisuals.biped(Species.IGUANODON, ClassicHerbivores::iguanodon,
                (b, baby) -> {
                    // The thumb spikes are added for adults only, so baby Iguanodons have plain
                    // hands.
                    if (!baby) {
                        for (DinoMesh.Part h : b.hands()) {
                            // The comparison is by reference. The part equal to `hands()[0]` is
                            // named left_thumb and any other hand part is named right_thumb. Each
                            // spike box spans y from -3 to 0 under a child tilted by -1.2 about x.
                            h.child(h == b.hands()[0]
                                    ? "left_thumb" : "right_thumb", 0, 0.5F, -1, -1.2F, 0, 0)
                                    .box("horn", -0.5F, -3, -0.5F, 1, 3, 1);
                        }
                    }
                }, 1.2F));

        // Pachycephalosaurus: a domed brow cap, and for adults rows of
        // small horns at the sides of the head.
        out.accept(DinoVisuals.biped(Species.PACHYCEPHALOSAURUS, ClassicHerbivores::pachycephalosaurus,
                (b, baby) -> {
                    BipedPlan p = b.plan();
                    // The brow is inset 0.5 on each side. With skullW 6 it spans x from -2.5 to
                    // 2.5, and in y it runs from `skullTop() - scaled(3)` up to `skullTop()`.
                    b.head().box("brow", -p.skullW / 2F + 0.5F,
                            b.skullTop() - scaled(3, baby, true),
                            b.skullFront() + 0.5F, p.skullW - 1,
                            scaled(3, baby, true), p.skullL - 1);
                    if (!baby) {
                        // The side value takes only -1 and 1, placing one row of horns on each
                        // side of the head.
                        for (int side = -1; side <= 1; side += 2) {
                            for (int i = 0; i < 3; i++) {
                                // With skullW 6 the horn boxes start at x -3.5 and 2.5. Each step
                                // of i moves a horn 1 down in y and 2 back in z. With skullL 7 the
                                // z offsets from skullFront are 5, 3 and 1.
                                b.head().box("horn",
                                        side * (p.skullW / 2F) - 0.5F,
                                        b.skullTop() - 1 + i,
                                        b.skullFront() + p.skullL - 2 - i * 2,
                                        1, 1, 1);
                            }
                        }
                    }
                }, 0.8F));

        // Ankylosaurus: rows of armor along the body, horn stubs on the
        // head and a club on the tail tip.
        out.accept(DinoVisuals.quadruped(Species.ANKYLOSAURUS, ClassicHerbivores::ankylosaurus,
                (b, baby) -> {
                    QuadPlan p = b.plan();
                    DinoMesh.Part body = b.body();
                    // Armor rows run from 2 in from the back of the body to just short of 2 in
                    // from the front. With a step of 4, a body 26 long gives rows at z = -11, -7,
                    // -3, 1, 5 and 9. The step from scaledFloat must be positive, or this loop never ends.
                    for (float z = -p.bodyL / 2F + 2;
                         z < p.bodyL / 2F - 2; z += scaledFloat(4, baby, false)) {
                        for (int side = -1; side <= 1; side += 2) {
                            // Each side strip is `scaled(2)+1` wide. The right strip starts 1
                            // inside the body's right edge at `bodyW/2`, and the left start is
                            // shifted outward by `scaled(2)`.
                            body.box("horn", side > 0 ? p.bodyW / 2F - 1
                                    : -p.bodyW / 2F - scaled(2, baby, false) + 1,
                                    -scaled(1, baby, false), z,
                                    scaled(2, baby, false) + 1,
                                    scaled(2, baby, false), scaled(2, baby, false));
                            // Each brow plate is centered at a quarter of the body width from the
                            // midline, because the scaled(1) offset is half of its scaled(2) width.
                            body.box("brow", side * p.bodyW / 4F
                                    - scaled(1, baby, false), b.bodyTop() - 1,
                                    z, scaled(2, baby, false), 1,
                                    scaled(2, baby, false));
                        }
                    }
                    // Horn stubs at the sides of the skull.
                    for (int side = -1; side <= 1; side += 2) {
                        // With skullW 10 the two stubs start at x -6 and 4. Each is `scaled(2)`
                        // wide, so the stubs sit at the skull's side edges.
                        b.head().box("horn", side * (p.skullW / 2F) - 1,
                                b.skullTop(), -scaled(1, baby, true),
                                scaled(2, baby, true), scaled(2, baby, true),
                                scaled(2, baby, true));
                    }
                    // The club is centred in x and y on the tail tip. It starts in z at `tail3 -
                    // cd + 1`, so its far face always lands at `tail3 + 1` whatever `cd` scales
                    // to.
                    int cw = scaled(7, baby, false), ch = scaled(4, baby, false),
                            cd = scaled(5, baby, false);
                    // Club: a box on the tail tip part itself.
                    b.tailTip().box("brow", -cw / 2F, -ch / 2F,
                            p.tail3 - cd + 1, cw, ch, cd);
                }, 1.3F));

        // Apatosaurus: a long-necked sauropod.
        out.accept(DinoVisuals.quadruped(Species.APATOSAURUS, ClassicHerbivores::apatosaurus, (b, baby) -> {}, 1.7F));

        // Styracosaurus: a nose horn on the snout tip, a frill, and horns on the frill.
        out.accept(DinoVisuals.quadruped(Species.STYRACOSAURUS, ClassicHerbivores::styracosaurus,
                (b, baby) -> {
                    QuadPlan p = b.plan();
                    // The horn box spans from -scaled(7) up to 0 in y, so it grows upward from the
                    // pivot near the snout tip.
                    b.head().child("nose_horn", 0, -p.skullH / 2F + 1,
                            b.skullFront() - scaledFloat(1, baby, true), 0.5F, 0, 0)
                            .box("horn", -1, -scaled(7, baby, false), -1,
                                    scaled(2, baby, true), scaled(7, baby, false),
                                    scaled(2, baby, true));
                    // The frill part is kept in a variable because the spikes below are made its
                    // children. It is pivoted at `skullTop()+1` and tilted -0.6 about x. Its box
                    // spans `±scaled(9)` in x and runs from `-scaled(9)` to 0 in y, with a fixed
                    // depth of 2.
                    DinoMesh.Part frill = b.head()
                            .child("frill", 0, b.skullTop() + 1, 0, -0.6F, 0, 0)
                            .box("frill", -scaled(9, baby, true), -scaled(9, baby, true), 0,
                                    scaled(18, baby, true), scaled(9, baby, true), 2);
                    // Spikes along the frill edge — 3 per side, living under the frill part so they follow it.
                    if (!baby) {
                        // The spike offsets are fixed numbers, not scaled, which fits the
                        // adult-only branch.
                        for (int i = 0; i < 6; i++) {
                            // x takes the values -7.5, -4.5, -1.5, 1.5, 4.5 and 7.5, which are 3
                            // apart and symmetric about the midline.
                            float x = -7.5F + i * 3;
                            // `floor(x/3)` gives -3, -2, -1, 0, 1 and 2 for these x values. The
                            // names come out as right_spike_3, 2 and 1, then left_spike_0, 1 and
                            // 2, so all six part names are distinct.
                            String name = (x < 0 ? "right_spike_" : "left_spike_")
                                    + Math.abs((int) Math.floor(x / 3));
                            // The z rotation `x * 0.06` runs from -0.45 to 0.45, so the outer
                            // spikes fan out most. Spikes with negative x are mirrored.
                            frill.child(name, x, -8.5F, 1, -0.2F, 0, x * 0.06F)
                                    .mirror(x < 0)
                                    .box("horn", -0.5F, -7, -0.5F, 1, 7, 1);
                        }
                    }
                }, 1.2F));
    }

    /**
     * Each call builds a fresh BipedPlan, so callers never share one instance. Fields not set here
     * keep BipedPlan's defaults.
     */
    static BipedPlan gallimimus() {
        BipedPlan p = new BipedPlan();
        p.bodyW = 6; p.bodyH = 7; p.bodyL = 11; p.frontFrac = 0.65F;
        p.neckW = 3; p.neckLen = 12; p.neckRot = 0.4F;
        p.skullW = 3; p.skullH = 3; p.skullL = 4;
        p.snoutW = 2; p.snoutH = 2; p.snoutL = 4; p.brow = false;
        p.snoutStyle = "beak";
        p.jawStyle = "beak";
        p.armLen = 4; p.forearmLen = 3; p.armThick = 1; p.handLen = 2;
        p.thigh = 9; p.shin = 9; p.meta = 6; p.legThick = 3; p.footLen = 5;
        p.tailW = 4; p.tail1 = 9; p.tail2 = 8; p.tail3 = 8;
        return p;
    }

    static BipedPlan therizinosaurus() {
        BipedPlan p = new BipedPlan();
        // This is the one biped in this file that sets bodyRot, tilting the body. Its arm chain of
        // 9 + 8 + 10 is the longest among these bipeds.
        p.bodyW = 11; p.bodyH = 14; p.bodyL = 16; p.frontFrac = 0.6F; p.bodyRot = -0.35F;
        p.neckW = 4; p.neckLen = 12; p.neckRot = 0.55F;
        p.skullW = 4; p.skullH = 4; p.skullL = 5;
        p.snoutW = 3; p.snoutH = 2; p.snoutL = 3; p.brow = false;
        p.snoutStyle = "beak";
        p.jawStyle = "beak";
        p.armLen = 9; p.forearmLen = 8; p.armThick = 3; p.handLen = 10;
        p.thigh = 9; p.shin = 8; p.meta = 5; p.legThick = 5; p.footLen = 6;
        p.tailW = 6; p.tail1 = 8; p.tail2 = 6; p.tail3 = 6;
        return p;
    }

    static BipedPlan parasaurolophus() {
        BipedPlan p = new BipedPlan();
        p.bodyW = 11; p.bodyH = 12; p.bodyL = 20; p.frontFrac = 0.65F;
        p.neckW = 5; p.neckLen = 9; p.neckRot = 0.70F;
        p.skullW = 5; p.skullH = 6; p.skullL = 7;
        p.snoutW = 4; p.snoutH = 3; p.snoutL = 5; p.brow = false;
        p.snoutStyle = "beak";
        p.jawStyle = "beak";
        p.armLen = 5; p.forearmLen = 4; p.armThick = 2; p.handLen = 1;
        p.thigh = 11; p.shin = 9; p.meta = 6; p.legThick = 5; p.footLen = 6;
        // tailRot is set to 0 explicitly here, while the other bipeds leave it at the plan
        // default.
        p.tailW = 8; p.tail1 = 14; p.tail2 = 12; p.tail3 = 10; p.tailRot = 0;
        return p;
    }

    static BipedPlan iguanodon() {
        BipedPlan p = new BipedPlan();
        p.bodyW = 12; p.bodyH = 13; p.bodyL = 20; p.frontFrac = 0.65F;
        p.neckW = 6; p.neckLen = 8; p.neckRot = 0.6F;
        p.skullW = 5; p.skullH = 6; p.skullL = 7;
        p.snoutW = 4; p.snoutH = 4; p.snoutL = 5; p.brow = false;
        p.snoutStyle = "beak";
        p.jawStyle = "beak";
        p.armLen = 7; p.forearmLen = 6; p.armThick = 3; p.handLen = 2;
        p.thigh = 11; p.shin = 10; p.meta = 6; p.legThick = 5; p.footLen = 7;
        p.tailW = 9; p.tail1 = 14; p.tail2 = 12; p.tail3 = 10;
        return p;
    }

    static BipedPlan pachycephalosaurus() {
        BipedPlan p = new BipedPlan();
        // frontFrac is not set here, unlike the other bipeds, so the plan default applies. skullW
        // and skullL also set the brow and horn positions in the Pachycephalosaurus callback.
        p.bodyW = 9; p.bodyH = 10; p.bodyL = 15;
        p.neckW = 5; p.neckLen = 6; p.neckRot = 0.7F;
        p.skullW = 6; p.skullH = 6; p.skullL = 7;   // the dome
        p.snoutW = 3; p.snoutH = 3; p.snoutL = 3; p.brow = false;
        p.snoutStyle = "beak";
        p.jawStyle = "beak";
        p.armLen = 4; p.forearmLen = 3; p.armThick = 2; p.handLen = 1;
        p.thigh = 9; p.shin = 8; p.meta = 5; p.legThick = 4; p.footLen = 5;
        p.tailW = 6; p.tail1 = 11; p.tail2 = 10; p.tail3 = 9;
        return p;
    }

    static QuadPlan ankylosaurus() {
        QuadPlan p = new QuadPlan();
        // bodyL 26 gives the six armor rows traced in the Ankylosaurus callback. bodyW 18 puts the
        // right armor strip's start at x 8.
        p.bodyW = 18; p.bodyH = 10; p.bodyL = 26;       // wide shield-body
        p.frontLeg = 7; p.backLeg = 8;
        p.frontThick = 5; p.backThick = 6;
        p.neckW = 8; p.neckLen = 3; p.neckRot = 0.1F;
        p.skullW = 10; p.skullH = 5; p.skullL = 8;      // broad skull, no frill
        p.snoutW = 6; p.snoutH = 4; p.snoutL = 3;
        p.tailW = 6; p.tail1 = 12; p.tail2 = 10; p.tail3 = 7; p.tailRot = -0.05F;
        return p;
    }

    static QuadPlan apatosaurus() {
        QuadPlan p = new QuadPlan();
        p.bodyW = 16; p.bodyH = 16; p.bodyL = 30;
        p.frontLeg = 26; p.backLeg = 30;   // tall legs: body held high
        p.frontThick = 7; p.backThick = 8;
        p.neckW = 7; p.neckLen = 26; p.neckRot = 0.85F;
        // This is the one plan in this file that sets neckUp, which adds an upper neck segment of
        // length 20 above the 26-long lower neck.
        p.neckUp = true; p.upperNeckLen = 20; p.upperNeckRot = 0.1F;
        p.skullW = 5; p.skullH = 5; p.skullL = 7;
        // Among the quadrupeds here, only Apatosaurus sets snout and jaw styles. The other two
        // keep QuadPlan's defaults.
        p.snoutW = 4; p.snoutH = 3; p.snoutL = 3; p.snoutStyle = "snout";
        p.jawStyle = "jaw";
        p.tailW = 9; p.tail1 = 18; p.tail2 = 18; p.tail3 = 24; p.tailRot = -0.15F;
        return p;
    }

    static QuadPlan styracosaurus() {
        QuadPlan p = new QuadPlan();
        p.bodyW = 14; p.bodyH = 12; p.bodyL = 22;
        p.frontLeg = 10; p.backLeg = 12;
        p.frontThick = 5; p.backThick = 6;
        p.neckW = 9; p.neckLen = 3; p.neckRot = 0.15F;
        // skullH 8 puts the nose horn pivot at y `-8/2 + 1 = -3`. skullW 9 sets where the frill
        // sits relative to the skull.
        p.skullW = 9; p.skullH = 8; p.skullL = 9;
        p.snoutW = 4; p.snoutH = 5; p.snoutL = 5;
        p.tailW = 6; p.tail1 = 10; p.tail2 = 8; p.tail3 = 5;
        return p;
    }

    /**
     * The private constructor blocks instances, so the class is reached only through its static
     * members.
     */
    private ClassicHerbivores() {}
}
