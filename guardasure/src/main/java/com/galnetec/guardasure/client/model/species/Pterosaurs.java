package com.galnetec.guardasure.client.model.species;

import com.galnetec.guardasure.client.DinoVisuals;
import com.galnetec.guardasure.client.model.plan.WingPlan;
import com.galnetec.guardasure.entity.Species;

import java.util.function.Consumer;

/**
 * Flyers: Pteranodon with its head crest, Quetzalcoatlus with a long
 * neck and beak, and the long-tailed Dimorphodon.
 */
public final class Pterosaurs {


    public static void register(Consumer<DinoVisuals> out) {
// ── Pteranodon ── crest blade on the back of the head.
        out.accept(DinoVisuals.winged(Species.PTERANODON, Pterosaurs::pteranodon,
                (b, baby) -> b.head().child("crest", 0, b.skullTop() + 1, 0, 0.35f, 0, 0)
                        .box("plate", -0.5f, -(baby ? 2 : 4), 0, 1, baby ? 2 : 4, baby ? 5 : 13),
                0.8f));

        // ── Quetzalcoatlus ── giraffing neck, small tail, big head.
        out.accept(DinoVisuals.winged(Species.QUETZALCOATLUS, Pterosaurs::quetzalcoatlus,
                (b, baby) -> b.head().box("plate", -0.5f,
                        b.skullTop() - ClassicTheropods.scaled(3, baby, true) + 0.5f, b.skullFront() + 0.5f,
                        1, ClassicTheropods.scaled(3, baby, true), ClassicTheropods.scaled(5, baby, true)),
                1.3f));

        // ── Dimorphodon ── vane near the tail tip on adults.
        out.accept(DinoVisuals.winged(Species.DIMORPHODON, Pterosaurs::dimorphodon,
                (b, baby) -> {
                    if (!baby) {
                        // The box starts at tailLen - 2 and is 2 deep, so it ends exactly at the
                        // tail tip (z 8 to 10 for tailLen 10).
                        b.tail().box("plate", -0.5f, -1.5f, b.plan().tailLen - 2, 1, 3, 2);
                    }
                }, 0.4f));
    }

    /**
     * Every dimension comes from WingPlan's defaults, so changing those defaults reshapes
     * Pteranodon.
     */
    static WingPlan pteranodon() {
        return new WingPlan();
    }

    static WingPlan quetzalcoatlus() {
        var p = new WingPlan();
        p.bodyW = 8; p.bodyH = 8; p.bodyL = 12; p.bodyRot = -0.5f;
        p.legLen = 12; p.legThick = 3;           // ostrich legs
        p.neckW = 4; p.neckLen = 24; p.neckRot = 0.35f;   // giraffe neck
        p.skullW = 5; p.skullH = 6; p.skullL = 6;         // inflated head
        p.beakW = 3; p.beakH = 4; p.beakL = 18;           // long dagger beak
        p.armLen = 24; p.armChord = 11; p.fingerLen = 26; p.fingerChord = 7;
        p.tailLen = 3;                           // nub
        return p;
    }

    static WingPlan dimorphodon() {
        var p = new WingPlan();
        p.bodyW = 3; p.bodyH = 3; p.bodyL = 5; p.bodyRot = -0.3f;
        p.legLen = 3; p.legThick = 1;
        p.neckW = 2; p.neckLen = 2; p.neckRot = 0.6f;
        p.skullW = 3; p.skullH = 4; p.skullL = 4;
        p.beakW = 3; p.beakH = 3; p.beakL = 3; p.beakStyle = "snout"; p.jawStyle = "jaw";
        p.armLen = 7; p.armChord = 3; p.fingerLen = 8; p.fingerChord = 2;
        p.tailLen = 10; // longer than the body, shorter than the wing span
        return p;
    }

    private Pterosaurs() {}
}
