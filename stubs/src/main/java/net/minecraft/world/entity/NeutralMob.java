// Stand-in for Minecraft's NeutralMob: marker for mobs that only fight when angered.
package net.minecraft.world.entity;

/**
 * Empty here, while Minecraft's NeutralMob declares its anger-tracking methods.
 */
public interface NeutralMob {
}
