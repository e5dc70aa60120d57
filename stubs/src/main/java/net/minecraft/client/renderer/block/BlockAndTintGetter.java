// Stand-in for Minecraft's BlockAndTintGetter: what block models read from the world, here the model data of block entities.
package net.minecraft.client.renderer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.model.data.ModelData;

public interface BlockAndTintGetter extends BlockGetter {
    /** The model data of the block entity at pos, or empty where there is none. */
    default ModelData getModelData(BlockPos pos) {
        BlockEntity be = getBlockEntity(pos);
        return be == null ? ModelData.EMPTY : be.getModelData();
    }
}
