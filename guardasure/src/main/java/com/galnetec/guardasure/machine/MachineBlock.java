/*
 * Ties one machine kind to a block whose state holds a horizontal facing and a working flag. New
 * block entities come from the kind, and on the server every tick goes to the machine's own tick.
 * Using the block with an empty hand opens the block entity's menu, and only the server side does
 * so. Any code that sets FACING or LIT relies on both being registered in
 * createBlockStateDefinition.
 */
package com.galnetec.guardasure.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The block of one workshop machine. It faces the player who placed it, glows while its machine
 * works, ticks the machine on the server and opens the machine's menu on use. The contents drop
 * with the container when the block is broken.
 */
public class MachineBlock extends BaseEntityBlock {

    /**
     * Which way the front points; only the four horizontal directions are allowed.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * True while the machine works; light reads it for the glow.
     */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    /**
     * Decides which block entity this block creates and which block entity type gets a ticker.
     */
    private final MachineKind kind;

    public MachineBlock(MachineKind kind, BlockBehaviour.Properties properties) {
        super(properties);
        this.kind = kind;
        // A freshly registered block faces north and is unlit; placement overrides the facing.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(LIT, false));
    }

    public MachineKind kind() {
        return kind;
    }

    /** Light level of a state: a working machine glows like a lit furnace. */
    public static int light(BlockState state) {
        // Gives 13 for a lit state and 0 otherwise; the state must carry LIT, or getValue throws.
        return state.getValue(LIT) ? 13 : 0;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without both properties here, the setValue calls in the constructor and in placement
        // would fail.
        builder.add(FACING, LIT);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front turns towards the player.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Draws the block from its block model.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The kind's switch picks the block entity subclass.
        return kind.create(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Machines only work on the server.
        if (level.isClientSide()) return null;
        // createTickerHelper returns null unless the asked type is this kind's type, so other
        // entities get no ticker; the ServerLevel cast holds because client levels returned
        // earlier.
        return createTickerHelper(type, kind.blockEntityType(),
            (lvl, pos, st, machine) -> machine.tick((ServerLevel) lvl));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // A missing block entity, or one that is not a machine, opens nothing.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof MachineBlockEntity machine) {
            player.openMenu(machine);
        }
        // Reports success on both sides, also when no menu opened.
        return InteractionResult.SUCCESS;
    }
}
