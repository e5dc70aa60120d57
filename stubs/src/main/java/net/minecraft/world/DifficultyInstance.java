// Stand-in for Minecraft's DifficultyInstance: the local difficulty at a place, from the world's
// setting, its age, how long the chunk has been lived in and the moon.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;

    /**
     * The level time, chunk inhabited time and moon brightness are ignored here; Minecraft derives
     * the effective difficulty from them.
     */
    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        this.base = base;
    }
}
