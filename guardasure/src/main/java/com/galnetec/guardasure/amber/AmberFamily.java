package com.galnetec.guardasure.amber;

import com.galnetec.guardasure.entity.Species;

import java.util.List;

import net.minecraft.util.RandomSource;

/**
 * A family of amber: a group of biomes and the species its fossils may hold. A fossil is a
 * gamble, with one prize species that turns up only rarely.
 */
public enum AmberFamily {
    DESERT("desert", 0xE0A040, Species.VELOCIRAPTOR, Species.COELOPHYSIS,
            Species.PROTOCERATOPS, Species.OVIRAPTOR),
    PLAINS("plains", 0xE8B84A, Species.TYRANNOSAURUS, Species.TRICERATOPS,
            Species.GALLIMIMUS, Species.ANKYLOSAURUS),
    FOREST("forest", 0xC9822C, Species.ALLOSAURUS, Species.STEGOSAURUS,
            Species.APATOSAURUS, Species.HYPSILOPHODON),
    JUNGLE("jungle", 0xB7C23A, Species.DILOPHOSAURUS, Species.IGUANODON,
            Species.THERIZINOSAURUS, Species.MICROCERATUS),
    SWAMP("swamp", 0x8E9A3A, Species.SPINOSAURUS, Species.BARYONYX, Species.PARASAUROLOPHUS),
    SAVANNA("savanna", 0xD9682A, Species.GIGANOTOSAURUS, Species.CARNOTAURUS, Species.BRACHIOSAURUS),
    SNOWY("snowy", 0xE9D9A6, Species.TROODON, Species.STYRACOSAURUS, Species.PACHYCEPHALOSAURUS),
    COASTAL("coastal", 0xD0703C, Species.COMPSOGNATHUS, Species.PTERANODON,
            Species.QUETZALCOATLUS, Species.DIMORPHODON);

    /**
     * Chance per roll of the prize; the other species split the rest evenly. In PLAINS, with four
     * species, that is 10% prize and 30% for each of the other three.
     */
    public static final float PRIZE_CHANCE = 0.10f;

    public final String id;
    /** Tint colour of this family. */
    public final int color;
    /** What a fossil of this family may hold. */
    public final List<Species> species;
    /** The species with the most health. */
    public final Species prize;

    AmberFamily(String id, int color, Species... species) {
        this.id = id;
        this.color = color;
        this.species = List.of(species);
        // A family needs at least one species here, and at least two for rollSpecies to have an
        // ordinary one to pick.
        Species best = species[0];
        for (Species s : species) {
            // Only a strictly greater health replaces the current best, so on a tie the species
            // listed first is the prize.
            if (s.health() > best.health()) best = s;
        }
        this.prize = best;
    }

    /** The species actually trapped: usually ordinary, rarely the prize. */
    public Species rollSpecies(RandomSource random) {
        if (random.nextFloat() < PRIZE_CHANCE) return prize;

        // The prize is excluded, so its only way in is the roll above.
        List<Species> rest = species.stream().filter(s -> s != prize).toList();
        return rest.get(random.nextInt(rest.size()));
    }
}
