// Stand-in for Minecraft's RandomSource: a seeded pseudo-random generator (java.util.Random underneath).
package net.minecraft.util;

import java.util.Random;

/**
 * Has no positional forking or ranged helpers such as nextIntBetweenInclusive, which Minecraft's
 * RandomSource offers.
 */
public interface RandomSource {
    static RandomSource create() { return new Seeded(new Random().nextLong()); }

    static RandomSource create(long seed) { return new Seeded(seed); }

    void setSeed(long seed);

    int nextInt();

    int nextInt(int bound);

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    double nextGaussian();

    RandomSource fork();

    final class Seeded implements RandomSource {
        private final Random random;

        Seeded(long seed) { random = new Random(seed); }

        public void setSeed(long seed) { random.setSeed(seed); }

        public int nextInt() { return random.nextInt(); }

        public int nextInt(int bound) { return random.nextInt(bound); }

        public long nextLong() { return random.nextLong(); }

        public boolean nextBoolean() { return random.nextBoolean(); }

        public float nextFloat() { return random.nextFloat(); }

        public double nextDouble() { return random.nextDouble(); }

        public double nextGaussian() { return random.nextGaussian(); }

        public RandomSource fork() { return new Seeded(random.nextLong()); }
    }
}
