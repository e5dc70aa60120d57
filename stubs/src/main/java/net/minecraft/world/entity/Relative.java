// Stand-in for Minecraft's Relative: which teleport coordinates are offsets rather than absolute.
package net.minecraft.world.entity;

public enum Relative {
    /**
     * Minecraft's also has the delta and rotate-delta members.
     */
    X, Y, Z, Y_ROT, X_ROT
}
