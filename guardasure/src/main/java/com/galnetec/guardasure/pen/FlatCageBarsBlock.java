/*
 * Flat bars that fill the top three pixels of a cell and record in their block state how each
 * horizontal side meets its neighbour. Placement and every neighbour shape update go through one
 * routine. It reads the four side neighbours and sets a join flag and a reach flag for each side,
 * then derives the four corner flags from those fresh reach flags and the diagonal neighbours. The
 * placer's facing fixes the axis once. Wooden bars carry a block entity, and pick-block builds the
 * item from the wood read at the position.
 */
package com.galnetec.guardasure.pen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Flat bars lying across the top of a block. Each side joins other flat bars, closed
 * cage trapdoors, upright pen blocks and sturdy faces.
 */
public class FlatCageBarsBlock extends Block implements EntityBlock {
    /**
     * True when that side is joined: the neighbour is upright, a closed cage trapdoor, other flat
     * bars, or a sturdy face turned toward these bars.
     */
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;

    // Set on a side whose neighbour is an upright post.
    public static final BooleanProperty NORTH_REACH = BooleanProperty.create("north_reach");
    public static final BooleanProperty EAST_REACH = BooleanProperty.create("east_reach");
    public static final BooleanProperty SOUTH_REACH = BooleanProperty.create("south_reach");
    public static final BooleanProperty WEST_REACH = BooleanProperty.create("west_reach");

    // Set where both adjacent sides reach a post and the diagonal neighbour is upright too.
    public static final BooleanProperty CORNER_NW = BooleanProperty.create("corner_nw");
    public static final BooleanProperty CORNER_NE = BooleanProperty.create("corner_ne");
    public static final BooleanProperty CORNER_SE = BooleanProperty.create("corner_se");
    public static final BooleanProperty CORNER_SW = BooleanProperty.create("corner_sw");

    // Taken from the placer's horizontal facing.
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    /**
     * A 3-pixel slab from y 13 to 16 across the whole cell, returned for every state whatever the
     * joins.
     */
    private static final VoxelShape SHAPE = Block.box(0, 13, 0, 16, 16, 16);

    /**
     * Only decides whether a block entity is created; shape and joins do not depend on it.
     */
    private final PenMaterial material;

    public FlatCageBarsBlock(PenMaterial material, BlockBehaviour.Properties properties) {
        super(properties);
        this.material = material;
        // The default is unjoined on every side with axis X, with each boolean set explicitly so
        // nothing starts joined.
        BlockState state = stateDefinition.any().setValue(AXIS, Direction.Axis.X);
        for (BooleanProperty p : new BooleanProperty[]{NORTH, EAST, SOUTH, WEST,
                NORTH_REACH, EAST_REACH, SOUTH_REACH, WEST_REACH,
                CORNER_NW, CORNER_NE, CORNER_SE, CORNER_SW}) {
            state = state.setValue(p, false);
        }
        registerDefaultState(state);
    }

    public PenMaterial material() {
        return material;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // All thirteen properties must be registered here, or setValue in the constructor and in
        // connect throws for the missing one.
        builder.add(NORTH, EAST, SOUTH, WEST, NORTH_REACH, EAST_REACH, SOUTH_REACH, WEST_REACH,
                CORNER_NW, CORNER_NE, CORNER_SE, CORNER_SW, AXIS);
    }

    /**
     * Any direction other than NORTH, EAST or SOUTH, including UP and DOWN, maps to WEST, so
     * callers must pass horizontal directions; connect only iterates the horizontal plane.
     */
    static BooleanProperty side(Direction d) {
        return switch (d) {
            case NORTH -> NORTH;
            case EAST -> EAST;
            case SOUTH -> SOUTH;
            default -> WEST;
        };
    }

    /**
     * Same mapping as side, with the same WEST fallback for vertical directions.
     */
    public static BooleanProperty reach(Direction d) {
        return switch (d) {
            case NORTH -> NORTH_REACH;
            case EAST -> EAST_REACH;
            case SOUTH -> SOUTH_REACH;
            default -> WEST_REACH;
        };
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Facing north or south gives axis Z, east or west gives X; connect never changes the
        // axis.
        BlockState state = defaultBlockState().setValue(AXIS, context.getHorizontalDirection().getAxis());
        return connect(state, context.getLevel(), context.getClickedPos());
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
                                     BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        // The changed direction is ignored and the whole state is rebuilt, so a change on one side
        // can also flip a corner flag.
        return connect(state, level, pos);
    }

    /** Something taller than the bars themselves, which they meet as a post. */
    public static boolean upright(BlockState s) {
        // GateBlock implements PenFrame, so gate cells count as posts too.
        return s.getBlock() instanceof CageBarsBlock
                || s.getBlock() instanceof PenFrame
                || s.getBlock() instanceof ClearPaneBlock;
    }

    private BlockState connect(BlockState state, LevelReader level, BlockPos pos) {
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos at = pos.relative(d);
            BlockState neighbor = level.getBlockState(at);
            // A post both joins and reaches, so a reach flag is never set on an unjoined side.
            boolean reach = upright(neighbor);
            // OPEN is read only after the instanceof test, so blocks without that property are
            // never asked for it; an open trapdoor does not join.
            boolean hatch = neighbor.getBlock() instanceof CageTrapdoorBlock
                    && !neighbor.getValue(CageTrapdoorBlock.OPEN);
            boolean joined = reach || hatch || neighbor.getBlock() instanceof FlatCageBarsBlock
                    || neighbor.isFaceSturdy(level, at, d.getOpposite());
            state = state.setValue(side(d), joined)
                    .setValue(reach(d), reach);
        }
        // Corners read the state built by the loop above, so they see this update's reach flags;
        // e.g. NORTH_REACH and WEST_REACH set with an upright block at pos.north().west() gives
        // CORNER_NW.
        return state
                .setValue(CORNER_NW, corner(state, level, pos, Direction.NORTH, Direction.WEST))
                .setValue(CORNER_NE, corner(state, level, pos, Direction.NORTH, Direction.EAST))
                .setValue(CORNER_SE, corner(state, level, pos, Direction.SOUTH, Direction.EAST))
                .setValue(CORNER_SW, corner(state, level, pos, Direction.SOUTH, Direction.WEST));
    }

    /** A corner forms only where both sides reach a post and the block in the angle
     * between them is upright. */
    private static boolean corner(BlockState state, LevelReader level, BlockPos pos,
                                  Direction a, Direction b) {
        // The && chain reads the diagonal block only when both reach flags are set.
        return state.getValue(reach(a)) && state.getValue(reach(b))
                && upright(level.getBlockState(pos.relative(a).relative(b)));
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        // Refused for every path type, so pathfinding mobs do not plan routes across the bars.
        return false;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only wooden bars keep a wood type.
        return material == PenMaterial.WOOD ? new WoodBlockEntity(pos, state) : null;
    }

    @Override
    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        // The clone item comes from Wood.stack with the wood found at this position, for metal
        // bars too.
        return Wood.stack(this, Wood.of(level, pos));
    }
}
