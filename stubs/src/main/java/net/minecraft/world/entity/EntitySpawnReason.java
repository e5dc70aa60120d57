// Stand-in for Minecraft's EntitySpawnReason: why an entity was created.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    /**
     * Only some of Minecraft's spawn reasons exist here; SPAWNER, CONVERSION and several others
     * are absent.
     */
    NATURAL, BREEDING, SPAWN_ITEM_USE, TRIGGERED, COMMAND, EVENT, LOAD, MOB_SUMMONED, STRUCTURE
}
