/*
 * Registers six small species: four bipeds built from BipedPlan factories and two quadrupeds built
 * from QuadPlan factories. Each comes with a lambda that decorates the built model and reuses
 * ClassicTheropods.scaled for baby sizing. Coelophysis and Hypsilophodon get empty lambdas.
 * Troodon's claws and Microceratus's frill are built only for adults, so babies of those species
 * differ in shape and not just in size.
 */
package com.galnetec.guardasure.client.model.species;

import com.galnetec.guardasure.client.DinoVisuals;
import com.galnetec.guardasure.client.model.mesh.DinoMesh;
import com.galnetec.guardasure.client.model.plan.BipedPlan;
import com.galnetec.guardasure.client.model.plan.QuadPlan;
import com.galnetec.guardasure.entity.Species;

import java.util.function.Consumer;

/**
 * Small dinosaurs: the bipeds Coelophysis, Troodon (sickle claws),
 * Oviraptor (head crest, beak) and Hypsilophodon (beak), and the
 * quadruped ceratopsians Protoceratops and Microceratus.
 */
public final class SmallDinos {


    public static void register(Consumer<DinoVisuals> out) {
// Coelophysis: no ornaments.
        out.accept(DinoVisuals.biped(Species.COELOPHYSIS, SmallDinos::coelophysis, (b, baby) -> {}, 0.4f));
        // Troodon: sickle claw on each foot of adults.
        out.accept(DinoVisuals.biped(Species.TROODON, SmallDinos::troodon,
                (b, baby) -> {
                    // The claws are fixed 1x2x1 boxes, and babies skip them entirely rather than
                    // getting scaled-down copies.
                    if (!baby) {
                        DinoMesh.Part[] feet = b.feet();
                        // Index 0 becomes left_claw and every other index right_claw. Each claw
                        // part pivots at z -1 on its foot and is tilted by -0.7.
                        for (int s = 0; s < feet.length; s++)
                            feet[s].child(s == 0 ? "left_claw" : "right_claw", 0, 0, -1, -0.7f, 0, 0)
                                    .box("claw", -0.5f, -2, -0.5f, 1, 2, 1);
                    }
                }, 0.4f));
        // Oviraptor gets one midline crest plate starting at skullFront - 1, 3 tall and 4 deep,
        // which become 2 and 3 for babies under the 0.77 head factor.
        out.accept(DinoVisuals.biped(Species.OVIRAPTOR, SmallDinos::oviraptor,
                (b, baby) -> b.head().box("plate", -0.5f,
                        b.skullTop() - ClassicTheropods.scaled(3, baby, true) + 0.5f, b.skullFront() - 1,
                        1, ClassicTheropods.scaled(3, baby, true), ClassicTheropods.scaled(4, baby, true)),
                0.45f));
        // Hypsilophodon's beak comes from its plan styles, so the lambda adds nothing.
        out.accept(DinoVisuals.biped(Species.HYPSILOPHODON, SmallDinos::hypsilophodon, (b, baby) -> {}, 0.35f));

        // ── Protoceratops ── frill and nose horn.
        out.accept(DinoVisuals.quadruped(Species.PROTOCERATOPS, SmallDinos::protoceratops,
                (b, baby) -> {
                    var p = b.plan();
                    // The frill pivots one unit past skullTop and is tilted by -0.7.
                    var frill = b.head().child("frill", 0, b.skullTop() + 1, 0, -0.7f, 0, 0);
                    // The frill is sized with the 0.5 body factor rather than the head factor, so
                    // an adult frill is 12 wide by 6 tall and a baby's is 6 by 3. It stays centred
                    // on x because the x origin is minus half the width.
                    frill.box("frill", -ClassicTheropods.scaled(6, baby, false), -ClassicTheropods.scaled(6, baby, false), 0, ClassicTheropods.scaled(12, baby, false), ClassicTheropods.scaled(6, baby, false), 1);
                    // The nose horn's y is -skullH / 2 - 1, which is -3.5 for skullH 5. Its depth
                    // stays 2 for babies because round(1.54) = 2.
                    b.head().box("horn", -0.5f, -p.skullH / 2f - 1,
                            b.skullFront() + 0.5f, 1, 1, ClassicTheropods.scaled(2, baby, true));
                }, 0.6f));

        // ── Microceratus ── small ceratopsian, small frill on adults only.
        out.accept(DinoVisuals.quadruped(Species.MICROCERATUS, SmallDinos::microceratus,
                (b, baby) -> {
                    // The frill is for adults only and unscaled: 6 wide, 3 tall and 1 thick,
                    // tilted by -0.6.
                    if (!baby)
                        b.head().child("frill", 0, b.skullTop() + 1, 0, -0.6f, 0, 0)
                                .box("frill", -3, -3, 0, 6, 3, 1);
                }, 0.3f));
    }

    /**
     * As in ClassicTheropods, each factory fills a fresh plan, and fields left unset, jawH among
     * them for these four bipeds, keep the plan's initial values.
     */
    static BipedPlan coelophysis() {
        var p = new BipedPlan();
        p.bodyW = 4; p.bodyH = 5; p.bodyL = 10;
        p.neckW = 2; p.neckLen = 7; p.neckRot = 0.7f;
        p.skullW = 3; p.skullH = 3; p.skullL = 4;
        p.snoutW = 2; p.snoutH = 2; p.snoutL = 5;
        p.brow = false;
        p.armLen = 3; p.forearmLen = 2; p.armThick = 1; p.handLen = 1;
        p.thigh = 6; p.shin = 6; p.meta = 4; p.legThick = 2; p.footLen = 4;
        p.tailW = 3; p.tail1 = 8; p.tail2 = 8; p.tail3 = 9;
        return p;
    }

    static BipedPlan troodon() {
        var p = new BipedPlan();
        p.bodyW = 4; p.bodyH = 5; p.bodyL = 9;
        p.neckW = 2; p.neckLen = 5; p.neckRot = 0.9f;
        p.skullW = 4; p.skullH = 4; p.skullL = 4;
        p.snoutW = 2; p.snoutH = 2; p.snoutL = 3;
        p.brow = false;
        p.armLen = 3; p.forearmLen = 3; p.armThick = 1; p.handLen = 2;
        p.thigh = 5; p.shin = 5; p.meta = 3; p.legThick = 2; p.footLen = 4;
        p.tailW = 3; p.tail1 = 7; p.tail2 = 6; p.tail3 = 8;
        return p;
    }

    static BipedPlan oviraptor() {
        var p = new BipedPlan();
        p.bodyW = 5; p.bodyH = 6; p.bodyL = 9;
        p.neckW = 3; p.neckLen = 5; p.neckRot = 0.75f;
        p.skullW = 4; p.skullH = 4; p.skullL = 4;
        p.snoutW = 3; p.snoutH = 3; p.snoutL = 2;
        // snoutStyle and jawStyle are both beak, and Hypsilophodon's plan makes the same choice.
        p.brow = false; p.snoutStyle = "beak"; p.jawStyle = "beak";
        p.armLen = 4; p.forearmLen = 3; p.armThick = 1; p.handLen = 2;
        p.thigh = 6; p.shin = 6; p.meta = 4; p.legThick = 2; p.footLen = 4;
        p.tailW = 4; p.tail1 = 6; p.tail2 = 5; p.tail3 = 5;
        return p;
    }

    static BipedPlan hypsilophodon() {
        var p = new BipedPlan();
        p.bodyW = 4; p.bodyH = 5; p.bodyL = 8;
        p.neckW = 2; p.neckLen = 4; p.neckRot = 0.7f;
        p.skullW = 3; p.skullH = 3; p.skullL = 4;
        p.snoutW = 2; p.snoutH = 2; p.snoutL = 2;
        p.brow = false; p.snoutStyle = "beak"; p.jawStyle = "beak";
        p.armLen = 2; p.forearmLen = 2; p.armThick = 1; p.handLen = 1;
        p.thigh = 5; p.shin = 5; p.meta = 4; p.legThick = 2; p.footLen = 3;
        p.tailW = 3; p.tail1 = 7; p.tail2 = 7; p.tail3 = 7;
        return p;
    }

    /**
     * Quadruped plans give separate front and back leg lengths and thicknesses instead of the
     * biped's thigh, shin and metatarsal chain.
     */
    static QuadPlan protoceratops() {
        var p = new QuadPlan();
        p.bodyW = 8; p.bodyH = 7; p.bodyL = 12;
        p.frontLeg = 5; p.backLeg = 6; p.frontThick = 3; p.backThick = 3;
        p.neckW = 5; p.neckLen = 2; p.neckRot = 0.1f;
        p.skullW = 6; p.skullH = 5; p.skullL = 6;
        p.snoutW = 3; p.snoutH = 3; p.snoutL = 3;
        p.tailW = 4; p.tail1 = 6; p.tail2 = 5; p.tail3 = 4;
        return p;
    }

    static QuadPlan microceratus() {
        var p = new QuadPlan();
        p.bodyW = 5; p.bodyH = 4; p.bodyL = 8;
        p.frontLeg = 3; p.backLeg = 4; p.frontThick = 2; p.backThick = 2;
        p.neckW = 3; p.neckLen = 1; p.neckRot = 0.1f;
        p.skullW = 4; p.skullH = 4; p.skullL = 4;
        p.snoutW = 2; p.snoutH = 2; p.snoutL = 2;
        p.tailW = 3; p.tail1 = 4; p.tail2 = 0; p.tail3 = 4;
        return p;
    }

    /**
     * The class holds only static members, so no instance is made.
     */
    private SmallDinos() {}
}
