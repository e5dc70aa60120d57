// Stand-in for Minecraft's MobCategory: the spawn groups, with their names and friendliness.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER("monster", false),
    CREATURE("creature", true),
    AMBIENT("ambient", true),
    WATER_CREATURE("water_creature", true),
    MISC("misc", true);

    private final String name;

    /**
     * The friendly flag is dropped here, unlike Minecraft's MobCategory, which keeps it for
     * isFriendly.
     */
    MobCategory(String name, boolean friendly) {
        this.name = name;
    }
}
