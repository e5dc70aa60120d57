/*
 * Defines every dinosaur species as a constant holding its id, diet, owner-guarding flag, hitbox
 * width and height, base health, speed, attack damage, leap flag and a fly flag. Bulk, computed as
 * width squared times height, decides both rideability and the size class, and the size class
 * fixes growth and incubation times in ticks. attributes() turns the stored stats into an
 * attribute builder, isFood matches items against the diet, and seat() gives a fixed rider
 * position per species.
 */
package com.galnetec.guardasure.entity;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public enum Species {
    /**
     * Arguments run id, diet, guardsOwner, width, height, health, speed, damage, leaps; this
     * nine-argument form leaves flies false. Velociraptor's bulk is 1.0 × 1.0 × 1.8 = 1.8, so it
     * is SMALL and not rideable.
     */
    VELOCIRAPTOR("velociraptor", Diet.CARNIVORE, true, 1.0f, 1.8f, 30, 0.32, 6, true),
    TYRANNOSAURUS("tyrannosaurus", Diet.CARNIVORE, true, 3.0f, 4.2f, 120, 0.27, 16, false),
    SPINOSAURUS("spinosaurus", Diet.CARNIVORE, true, 3.4f, 5.5f, 140, 0.26, 18, false),
    GIGANOTOSAURUS("giganotosaurus", Diet.CARNIVORE, true, 2.9f, 4.3f, 130, 0.28, 17, false),
    ALLOSAURUS("allosaurus", Diet.CARNIVORE, true, 1.9f, 3.2f, 70, 0.30, 11, false),
    CARNOTAURUS("carnotaurus", Diet.CARNIVORE, true, 1.5f, 3.0f, 60, 0.34, 10, false),
    DILOPHOSAURUS("dilophosaurus", Diet.CARNIVORE, true, 1.05f, 2.4f, 25, 0.32, 6, true),
    BARYONYX("baryonyx", Diet.CARNIVORE, true, 1.9f, 2.8f, 70, 0.28, 11, false),
    COMPSOGNATHUS("compsognathus", Diet.CARNIVORE, true, 0.3f, 0.35f, 6, 0.36, 2, true),
    COELOPHYSIS("coelophysis", Diet.CARNIVORE, true, 0.45f, 1.1f, 16, 0.34, 4, true),
    TROODON("troodon", Diet.CARNIVORE, true, 0.5f, 1.0f, 14, 0.34, 4, true),
    TRICERATOPS("triceratops", Diet.HERBIVORE, false, 2.75f, 3.0f, 80, 0.24, 10, false),
    STYRACOSAURUS("styracosaurus", Diet.HERBIVORE, false, 2.0f, 2.0f, 70, 0.24, 10, false),
    PROTOCERATOPS("protoceratops", Diet.HERBIVORE, false, 0.85f, 0.75f, 24, 0.24, 4, false),
    MICROCERATUS("microceratus", Diet.HERBIVORE, false, 0.35f, 0.3f, 8, 0.30, 1, false),
    STEGOSAURUS("stegosaurus", Diet.HERBIVORE, false, 3.1f, 4.0f, 70, 0.22, 9, false),
    ANKYLOSAURUS("ankylosaurus", Diet.HERBIVORE, false, 3.0f, 1.7f, 100, 0.18, 12, false),
    BRACHIOSAURUS("brachiosaurus", Diet.HERBIVORE, false, 4.5f, 13.0f, 160, 0.20, 12, false),
    APATOSAURUS("apatosaurus", Diet.HERBIVORE, false, 3.7f, 5.0f, 150, 0.20, 12, false),
    PARASAUROLOPHUS("parasaurolophus", Diet.HERBIVORE, false, 2.25f, 4.5f, 70, 0.26, 7, false),
    IGUANODON("iguanodon", Diet.HERBIVORE, false, 2.2f, 3.5f, 80, 0.24, 9, false),
    PACHYCEPHALOSAURUS("pachycephalosaurus", Diet.HERBIVORE, false, 0.8f, 1.8f, 45, 0.30, 8, false),
    GALLIMIMUS("gallimimus", Diet.HERBIVORE, false, 1.0f, 2.5f, 20, 0.38, 3, false),
    OVIRAPTOR("oviraptor", Diet.HERBIVORE, false, 0.4f, 0.9f, 16, 0.32, 3, false),
    HYPSILOPHODON("hypsilophodon", Diet.HERBIVORE, false, 0.35f, 0.7f, 12, 0.38, 2, false),
    THERIZINOSAURUS("therizinosaurus", Diet.HERBIVORE, false, 3.0f, 5.0f, 90, 0.22, 12, false),
    /**
     * Flyers use the ten-argument form whose last argument sets flies; Pteranodon and Dimorphodon
     * take the FISH diet, while Quetzalcoatlus stays CARNIVORE.
     */
    PTERANODON("pteranodon", Diet.FISH, true, 1.55f, 1.8f, 30, 0.25, 6, false, true),
    QUETZALCOATLUS("quetzalcoatlus", Diet.CARNIVORE, true, 3.3f, 5.0f, 80, 0.22, 12, false, true),
    DIMORPHODON("dimorphodon", Diet.FISH, true, 0.45f, 0.35f, 10, 0.28, 3, true, true);

    public enum Diet { CARNIVORE, HERBIVORE, FISH }

    /** Rider seat position: height and forward offset. */
    public record Seat(float height, float forward) {}

    /** Per-species rider seat. A negative forward value moves the seat backwards. */
    public Seat seat() {
        // A switch expression over an enum must cover every constant, so a new species will not
        // compile until it gets a seat here.
        return switch (this) {
            case VELOCIRAPTOR -> new Seat(1.49f, 0.20f);
            case TYRANNOSAURUS -> new Seat(3.60f, 0.53f);
            case SPINOSAURUS -> new Seat(3.81f, 0.98f);
            case GIGANOTOSAURUS -> new Seat(3.57f, 0.95f);
            case ALLOSAURUS -> new Seat(2.68f, 0.70f);
            case CARNOTAURUS -> new Seat(2.46f, 0.64f);
            case DILOPHOSAURUS -> new Seat(1.87f, 0.50f);
            case BARYONYX -> new Seat(2.54f, 0.70f);
            case COMPSOGNATHUS -> new Seat(0.32f, 0.08f);
            case COELOPHYSIS -> new Seat(0.93f, 0.21f);
            case TROODON -> new Seat(0.87f, 0.19f);
            case TRICERATOPS -> new Seat(2.39f, -0.04f);
            case STYRACOSAURUS -> new Seat(1.57f, 0.26f);
            case PROTOCERATOPS -> new Seat(0.68f, 0.10f);
            case MICROCERATUS -> new Seat(0.29f, 0.05f);
            case STEGOSAURUS -> new Seat(3.13f, 0.06f);
            case ANKYLOSAURUS -> new Seat(1.47f, 0.22f);
            case BRACHIOSAURUS -> new Seat(6.40f, 0.05f);
            case APATOSAURUS -> new Seat(3.88f, 0.59f);
            case PARASAUROLOPHUS -> new Seat(3.30f, 0.60f);
            case IGUANODON -> new Seat(3.14f, 0.63f);
            case PACHYCEPHALOSAURUS -> new Seat(1.43f, 0.38f);
            case GALLIMIMUS -> new Seat(1.90f, 0.31f);
            case OVIRAPTOR -> new Seat(0.73f, 0.15f);
            case HYPSILOPHODON -> new Seat(0.65f, 0.13f);
            case THERIZINOSAURUS -> new Seat(3.81f, 0.15f);
            case PTERANODON -> new Seat(0.83f, -0.06f);
            case QUETZALCOATLUS -> new Seat(2.16f, -0.23f);
            case DIMORPHODON -> new Seat(0.28f, -0.02f);
        };
    }

    /** Growth time in days and incubation time in minutes, chosen by body bulk. */
    public enum SizeClass {
        /**
         * The first argument is growth days and the second incubation minutes; HUGE has fractional
         * days and MEDIUM fractional minutes, so callers round after scaling.
         */
        SMALL(1, 5),
        MEDIUM(2, 6.5f),
        LARGE(3, 8),
        HUGE(4.5f, 10);

        public final float growthDays;
        /** Minutes on an incubator. */
        public final float incubationMinutes;

        SizeClass(float growthDays, float incubationMinutes) {
            this.growthDays = growthDays;
            this.incubationMinutes = incubationMinutes;
        }
    }

    public boolean swims() {
        // Swimming is not a constructor argument like flies; only these two constants return true.
        return this == SPINOSAURUS || this == BARYONYX;
    }

    /** Only species with enough bulk can carry a rider. */
    public boolean rideable() {
        // Example: Tyrannosaurus gives 3.0 × 3.0 × 4.2 = 37.8 and passes, Styracosaurus gives 2 ×
        // 2 × 2 = 8 and passes, Velociraptor's 1.8 fails.
        return width * width * height >= 6;
    }

    public SizeClass sizeClass() {
        float volume = width * width * height;
        // Bounds are strict less-than, so a bulk of exactly 2 is MEDIUM. Triceratops gives 2.75² ×
        // 3 ≈ 22.7, which is LARGE; Brachiosaurus gives 4.5² × 13 = 263.25, which is HUGE.
        return volume < 2 ? SizeClass.SMALL
                : volume < 15 ? SizeClass.MEDIUM
                : volume < 50 ? SizeClass.LARGE
                : SizeClass.HUGE;
    }

    public int growthTicks() {
        // A game day is 24000 ticks, so a LARGE species needs 3 × 24000 = 72000 ticks and a HUGE
        // one 4.5 × 24000 = 108000.
        return Math.round(sizeClass().growthDays * 24000);
    }

    /** Incubation time in ticks, taken from the size class. */
    public int incubationTicks() {
        // At 1200 ticks per minute, a MEDIUM egg needs 6.5 × 1200 = 7800 ticks and a SMALL one 5 ×
        // 1200 = 6000.
        return Math.round(sizeClass().incubationMinutes * 1200);
    }

    private final boolean flies;
    private final String id;
    private final Diet diet;
    private final boolean guardsOwner;
    private final float width, height;
    private final double health, speed, damage;
    private final boolean leaps;

    Species(String id, Diet diet, boolean guardsOwner, float width, float height,
            double health, double speed, double damage, boolean leaps) {
        // Delegates with flies = false, so only constants given a tenth argument can fly.
        this(id, diet, guardsOwner, width, height, health, speed, damage, leaps, false);
    }

    Species(String id, Diet diet, boolean guardsOwner, float width, float height,
            double health, double speed, double damage, boolean leaps, boolean flies) {
        this.flies = flies;
        this.id = id;
        this.diet = diet;
        this.guardsOwner = guardsOwner;
        this.width = width;
        this.height = height;
        this.health = health;
        this.speed = speed;
        this.damage = damage;
        this.leaps = leaps;
    }

    public String id() {
        return id;
    }

    public Diet diet() {
        return diet;
    }

    public boolean guardsOwner() {
        return guardsOwner;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public double health() {
        return health;
    }

    public double speed() {
        return speed;
    }

    public double damage() {
        return damage;
    }

    public boolean leaps() {
        return leaps;
    }

    public boolean flies() {
        return flies;
    }

    public boolean isFood(ItemStack stack) {
        // The switch covers all three diets, so adding a Diet value forces a new case here.
        return switch (diet) {
            case CARNIVORE -> stack.is(ItemTags.MEAT);
            case HERBIVORE -> stack.is(ItemTags.LEAVES)
                    || stack.is(Items.WHEAT)
                    || stack.is(Items.FERN)
                    || stack.is(Items.SWEET_BERRIES);
            case FISH -> stack.is(ItemTags.FISHES);
        };
    }

    public AttributeSupplier.Builder attributes() {
        // Starts from the vanilla animal defaults and then adds the species values on top of them.
        AttributeSupplier.Builder builder = Animal.createAnimalAttributes();
        // Example: Pteranodon's speed 0.25 gives a flying speed of 0.25 × 1.6 = 0.4.
        if (flies) {
            // Flyers move faster in the air than on foot.
            builder.add(Attributes.FLYING_SPEED, speed * 1.6);
        }
        // Worked values: knockback for width 3.0 is (3.0 − 0.9) × 0.5 = 1.05, capped to 1.0, and
        // width 1.0 gives 0.05. Step height is 1.6 for Spinosaurus at 5.5 tall, 1.1 for
        // Tyrannosaurus at 4.2 and 0.6 for Velociraptor at 1.8.
        return builder
                .add(Attributes.MAX_HEALTH, health)
                .add(Attributes.MOVEMENT_SPEED, speed)
                .add(Attributes.ATTACK_DAMAGE, damage)
                .add(Attributes.FOLLOW_RANGE, 24)
                // Wider beasts shrug off shoves.
                .add(Attributes.KNOCKBACK_RESISTANCE, Math.min(1.0, (width - 0.9) * 0.5))
                // Taller bodies step up higher ledges.
                .add(Attributes.STEP_HEIGHT, height >= 5 ? 1.6 : height >= 2 ? 1.1 : 0.6);
    }
}
