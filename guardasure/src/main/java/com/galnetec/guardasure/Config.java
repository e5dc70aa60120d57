/*
 * Defines three server-side tunables on a shared ModConfigSpec builder: the DNA chance per amber
 * piece, the egg-infusion failure chance, and the guard pack limit. The builder is then frozen
 * into SPEC, which the mod entry point registers as a SERVER config.
 */
package com.galnetec.guardasure;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Server-side tunables.
 */
public final class Config {

    /**
     * Static fields initialise top to bottom, so each value below is defined on this builder
     * before SPEC is built.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.DoubleValue DNA_CHANCE = BUILDER
            .comment("Chance that a piece of biome amber contains dinosaur DNA (0.0 - 1.0).")
            .defineInRange("dnaChance", 0.4, 0.0, 1.0);

    public static final ModConfigSpec.DoubleValue INFUSION_FAILURE = BUILDER
            .comment("Chance that infusing DNA into an egg fails (0.0 - 1.0).",
                    "On failure the player loses the DNA, the egg, or both (one of the three at random).")
            .defineInRange("infusionFailureChance", 0.1, 0.0, 1.0);

    public static final ModConfigSpec.IntValue PACK_LIMIT = BUILDER
            .comment("How many collared guards may follow one player at once.")
            .defineInRange("guardPackLimit", 5, 1, 64);

    /**
     * Must stay after every define call, because values defined after build() would not be part of
     * SPEC.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private Config() {
    }
}
