// Stand-in for Minecraft's LevelRenderer: only the packed light at a block; no level is drawn.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;

public final class LevelRenderer {
    private LevelRenderer() {}

    /** Block light in bits 4-7, sky light in bits 20-23. */
    public static int getLightColor(BlockGetter level, BlockPos pos) {
        // No light engine here: block light is the brightest emitter at pos or beside it (one less a step
        // away), and the sky is taken as open.
        int block = level.getBlockState(pos).getLightEmission();
        for (Direction d : Direction.values())
            block = Math.max(block, level.getBlockState(pos.relative(d)).getLightEmission() - 1);
        return block << 4 | 15 << 20;
    }
}
