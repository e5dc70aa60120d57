// Stand-in for Minecraft's ServerPlayerGameMode: a player breaking blocks on the server; digging time is not simulated, a call breaks at once.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Breaks the block at pos as the player: the block hears of it first, then it is removed, and
     * outside creative it drops its loot for the held item if that item harvests it.
     */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || player.isSpectator()) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        Block block = state.getBlock();
        BlockState broken = block.playerWillDestroy(level, pos, state, player);
        if (!level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL)) return false;
        if (player.isCreative()) return true;
        // The held item never loses durability here, and no BlockEvent.BreakEvent is posted; the
        // game calls mineBlock on the item and posts that event.
        ItemStack tool = player.getMainHandItem().copy();
        if (player.hasCorrectToolForDrops(broken)) block.playerDestroy(level, player, pos, broken, blockEntity, tool);
        return true;
    }
}
