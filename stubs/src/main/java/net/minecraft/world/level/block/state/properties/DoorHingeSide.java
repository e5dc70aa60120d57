// Stand-in for Minecraft's DoorHingeSide: which edge a door leaf turns on.
package net.minecraft.world.level.block.state.properties;

/**
 * Unlike Minecraft's DoorHingeSide, this enum does not implement StringRepresentable.
 */
public enum DoorHingeSide {
    LEFT,
    RIGHT
}
