// Stand-in for Minecraft's LevelReader: a block getter that a block's shape update reads through.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
}
