package com.galnetec.guardasure.client.model;

/**
 * Per-species motion tuning for the {@link TheropodModel} animations.
 */
public record Tuning(
        float cadence,   // walk-cycle frequency multiplier (<1 = lumbering)
        float stride,    // leg swing amplitude in radians
        float bob,       // vertical body bob while walking, in model px
        float sitDrop,   // how far the body sinks while sitting
        boolean baby,
        float px) {      // model-unit -> world-unit scale

    /** Convenience constructor defaulting {@link #px} to 1.0. */
    public Tuning(float cadence, float stride, float bob, float sitDrop, boolean baby) {
        this(cadence, stride, bob, sitDrop, baby, 1f);
    }

    /** A copy adjusted for a render size and a mesh scale. */
    public Tuning resized(float size, float meshScale) {
        // Cadence divides by size, so size 2 halves the step frequency; size must be non-zero.
        // Stride is an angle and stays unscaled, while distances and px follow the mesh scale.
        return new Tuning(cadence / size, stride, bob * meshScale, sitDrop * meshScale, baby, px * meshScale);
    }
}
