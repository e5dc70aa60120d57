// Stand-in for Minecraft's Orientation: the way a neighbour update travels; the stand-in's updates carry none (null).
package net.minecraft.world.level.redstone;

public final class Orientation {
    private Orientation() {
    }
}
