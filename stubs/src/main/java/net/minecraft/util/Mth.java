// Stand-in for Minecraft's Mth: the small math helpers, computed plainly with java.lang.Math.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static float lerp(float t, float a, float b) { return a + t * (b - a); }

    public static double lerp(double t, double a, double b) { return a + t * (b - a); }

    /** The angle brought into [-180, 180). */
    public static float wrapDegrees(float degrees) {
        float d = degrees % 360F;
        if (d >= 180F) d -= 360F;
        if (d < -180F) d += 360F;
        return d;
    }

    /**
     * This is exact Math.sin; the game's Mth.sin reads a lookup table, so its values differ
     * slightly.
     */
    public static float sin(double v) { return (float) Math.sin(v); }
}
