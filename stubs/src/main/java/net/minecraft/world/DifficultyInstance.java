// Stand-in for Minecraft's DifficultyInstance: the local difficulty at a place, from the world's
// setting, its age, how long the chunk has been lived in and the moon.
package net.minecraft.world;

public class DifficultyInstance {
    private static final long HOUR = 20L * 60 * 60;

    private final Difficulty base;
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        this.base = base;
        this.effectiveDifficulty = compute(base, levelTime, chunkInhabitedTime, moonBrightness);
    }

    // Grows from 3/4 of the setting towards 1.5 times it as the world ages (first 20 hours) and
    // the chunk is lived in (first 50 hours), the latter more under a bright moon.
    private static float compute(Difficulty base, long levelTime, long inhabited, float moon) {
        if (base == Difficulty.PEACEFUL) return 0F;
        float worldAge = clamp(levelTime / (20F * HOUR));
        float chunkAge = clamp(inhabited / (50F * HOUR));
        return base.getId() * (0.75F + 0.25F * worldAge + 0.5F * chunkAge * (0.5F + 0.5F * clamp(moon)));
    }

    private static float clamp(float value) {
        return Math.max(0F, Math.min(1F, value));
    }

    public Difficulty getDifficulty() {
        return base;
    }

    public float getEffectiveDifficulty() {
        return effectiveDifficulty;
    }

    public boolean isHarderThan(float value) {
        return effectiveDifficulty > value;
    }

    /** 0 up to an effective difficulty of 2, rising to 1 at 4. */
    public float getSpecialMultiplier() {
        return clamp((effectiveDifficulty - 2F) / 2F);
    }
}
