// Stand-in for Minecraft's SignalGetter: redstone power from signal sources, passed on through conducting blocks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public interface SignalGetter extends BlockGetter {
    /** Strong power the block at pos pushes into its neighbour on the side opposite to 'from'. */
    default int getDirectSignal(BlockPos pos, Direction from) {
        return getBlockState(pos).getDirectSignal(this, pos, from);
    }

    /** The strongest strong power any neighbour pushes into pos. */
    default int getDirectSignalTo(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) best = Math.max(best, getDirectSignal(pos.relative(d), d));
        return best;
    }

    /** Power coming out of pos towards 'from''s opposite side: its own signal, or what a conductor carries. */
    default int getSignal(BlockPos pos, Direction from) {
        BlockState state = getBlockState(pos);
        int own = state.getSignal(this, pos, from);
        return state.isRedstoneConductor(this, pos) ? Math.max(own, getDirectSignalTo(pos)) : own;
    }

    /** True when any of the six neighbours sends power into pos. */
    default boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) {
            if (getSignal(pos.relative(d), d) > 0) return true;
        }
        return false;
    }
}
