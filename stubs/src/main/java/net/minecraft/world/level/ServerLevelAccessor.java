// Stand-in for Minecraft's ServerLevelAccessor: a level view that leads to its server level.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelReader {
    ServerLevel getLevel();
}
