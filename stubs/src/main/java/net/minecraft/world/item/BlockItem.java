// Stand-in for Minecraft's BlockItem: an item that names the block it places, and places it when used on a block face.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        // Vanilla fills BY_BLOCK when the item is registered, but here merely constructing one
        // claims the block, and a later BlockItem for the same block replaces it.
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return place(new BlockPlaceContext(context));
    }

    /**
     * Puts the block where the context points, in the state the block chooses for it; the new block
     * entity takes the item's components before setPlacedBy runs; one item is used up unless the
     * player has infinite materials. Fails, changing nothing, when the spot is taken or the block
     * refuses (a null state).
     */
    public InteractionResult place(BlockPlaceContext context) {
        if (!context.canPlace()) return InteractionResult.FAIL;
        // Unlike vanilla, the chosen state is not checked for surviving at the spot or for
        // entities in its way, and no placing sound or game event follows.
        BlockState state = block.getStateForPlacement(context);
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (state == null || !level.setBlock(pos, state, Block.UPDATE_ALL | Block.UPDATE_IMMEDIATE)) {
            return InteractionResult.FAIL;
        }
        ItemStack stack = context.getItemInHand();
        BlockState placed = level.getBlockState(pos);
        if (placed.is(block)) {
            BlockEntity entity = level.getBlockEntity(pos);
            if (entity != null) entity.applyComponentsFromItemStack(stack);
            block.setPlacedBy(level, pos, placed, context.getPlayer(), stack);
        }
        stack.consume(1, context.getPlayer());
        return InteractionResult.SUCCESS;
    }
}
