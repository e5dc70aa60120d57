// Stand-in for Minecraft's BlockStateModelSet: the baked model of each block state.
package net.minecraft.client.renderer.block;

import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockStateModelSet {
    private final Map<BlockState, BlockStateModel> models;

    public BlockStateModelSet(Map<BlockState, BlockStateModel> models) { this.models = Map.copyOf(models); }

    /** The state's model, or null when none was baked for it. */
    @Nullable
    public BlockStateModel get(BlockState state) { return models.get(state); }

    public Map<BlockState, BlockStateModel> all() { return models; }
}
