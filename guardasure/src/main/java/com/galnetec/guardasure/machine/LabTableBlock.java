/*
 * Defines a lab table block whose four horizontal flags track neighbouring tables, and whose
 * outline is built from those flags. connect sets all four flags when the table is placed, and
 * updateShape then keeps one flag in step each time a horizontal neighbour changes. getShape turns
 * each flag combination into a top plus legs and caches the result per state. The block entity
 * does the rest on the server only: setPlacedBy triggers pairing, getTicker drives serverTick, and
 * useWithoutItem picks which menu to open from the entity's partner.
 */
package com.galnetec.guardasure.machine;

import com.galnetec.guardasure.ModContent;
import com.galnetec.guardasure.pen.Wood;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A lab table. Its four {@code north/east/south/west} boolean properties are {@code true} when the
 * neighbour on that side is another {@link LabTableBlock}; a corner leg is only present where
 * neither of its two adjacent sides is joined.
 *
 * <p>Right-clicking opens the shared six-row storage when the table has a partner
 * ({@link LabTableBlockEntity#partner()}), or the table's own menu when not.
 * {@link #getCloneItemStack} keeps the wood on the picked stack.
 */
public class LabTableBlock extends BaseEntityBlock {

    /**
     * These reuse the shared vanilla direction properties, and side() maps a Direction onto them.
     */
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;

    // The table top; legs are added per state in getShape.
    private static final VoxelShape TOP = Block.box(0, 13, 0, 16, 16, 16);
    /**
     * Filled lazily by getShape with one entry per state, so it holds at most 16 entries, since
     * four booleans give 2^4 combinations.
     */
    private final Map<BlockState, VoxelShape> shapes = new ConcurrentHashMap<>();

    public LabTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // With every flag false, a lone table shows all four legs.
        registerDefaultState(stateDefinition.any()
            .setValue(NORTH, false).setValue(EAST, false).setValue(SOUTH, false).setValue(WEST, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST);
    }

    /**
     * The default branch maps WEST, but also UP and DOWN, to WEST, so callers pass only horizontal
     * directions.
     */
    private static BooleanProperty side(Direction d) {
        return switch (d) {
            case NORTH -> NORTH;
            case EAST -> EAST;
            case SOUTH -> SOUTH;
            default -> WEST;
        };
    }

    /**
     * Any neighbour whose block is a LabTableBlock or a subclass counts as joined. For example, a
     * table placed with another table to its east gets EAST=true and the other three flags false.
     */
    private BlockState connect(BlockState state, LevelReader level, BlockPos pos) {
        for (Direction d : Direction.Plane.HORIZONTAL) {
            boolean linked = level.getBlockState(pos.relative(d)).getBlock() instanceof LabTableBlock;
            state = state.setValue(side(d), linked);
        }
        return state;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return connect(defaultBlockState(), context.getLevel(), context.getClickedPos());
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
                                     BlockPos pos, Direction direction, BlockPos neighborPos,
                                     BlockState neighborState, RandomSource random) {
        // Vertical neighbour changes leave the state as it is. This guard also keeps UP and DOWN
        // away from side(), which would otherwise rewrite WEST.
        if (direction.getAxis().isHorizontal()) {
            return state.setValue(side(direction), neighborState.getBlock() instanceof LabTableBlock);
        }
        return state;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new LabTableBlockEntity(pos, state);
    }

    @Override
    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos,
                                          BlockState state, boolean includeData) {
        // The includeData flag is ignored; the stack always carries the wood read from this
        // position.
        return Wood.stack(this, Wood.of(level, pos));
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker runs on the client, and the ServerLevel cast below depends on this check.
        // createTickerHelper yields a ticker only when type matches LAB_TABLE_ENTITY.
        if (level.isClientSide()) {
            return null;
        }
        return createTickerHelper(type, ModContent.LAB_TABLE_ENTITY.get(),
            (lvl, pos, st, table) -> table.serverTick((ServerLevel) lvl));
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Pairing runs only on the server and only when the entity at pos is a
        // LabTableBlockEntity.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof LabTableBlockEntity table) {
            // Pair with an adjacent table as soon as this one is placed.
            table.pairWithNeighbour();
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof LabTableBlockEntity table) {
            if (table.partner() != null) {
                // The container is fetched once here and captured by the menu factory.
                Container storage = table.storage();
                player.openMenu(new SimpleMenuProvider(
                    (i, inv, p) -> ChestMenu.sixRows(i, inv, storage),
                    Component.translatable("container.guardasure.lab_bench")));
            } else {
                player.openMenu(table);
            }
        }
        // SUCCESS is returned on both sides, so the click is consumed even when no menu opens.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Worked example: with NORTH=true and the other flags false, the north-west and north-east
        // legs are skipped because n is true, and the south-west and south-east legs are added,
        // giving the top plus two legs.
        return shapes.computeIfAbsent(state, s -> {
            VoxelShape shape = TOP;
            boolean n = s.getValue(NORTH), e = s.getValue(EAST), so = s.getValue(SOUTH), w = s.getValue(WEST);
            if (!n && !w) shape = Shapes.or(shape, Block.box(1, 0, 1, 3, 13, 3));
            if (!n && !e) shape = Shapes.or(shape, Block.box(13, 0, 1, 15, 13, 3));
            if (!so && !w) shape = Shapes.or(shape, Block.box(1, 0, 13, 3, 13, 15));
            if (!so && !e) shape = Shapes.or(shape, Block.box(13, 0, 13, 15, 13, 15));
            // optimize merges the unioned boxes into a simpler shape before it is cached.
            return shape.optimize();
        });
    }
}
