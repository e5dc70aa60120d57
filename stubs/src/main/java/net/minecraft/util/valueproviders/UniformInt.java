// Stand-in for Minecraft's UniformInt: an int uniformly drawn from [min, max].
package net.minecraft.util.valueproviders;

public final class UniformInt extends IntProvider {
    private final int min, max;

    private UniformInt(int min, int max) {
        if (max < min) throw new IllegalArgumentException("max must be >= min: " + min + ", " + max);
        this.min = min;
        this.max = max;
    }

    public static UniformInt of(int min, int max) { return new UniformInt(min, max); }

    @Override public String toString() { return "[" + min + "-" + max + "]"; }
}
