/*
 * Keeps each pane's state in step with the blocks around it: placement picks an axis and then,
 * like every neighbour shape update and every random tick, runs connect to recompute the
 * horizontal arms, the same-block flags, the up and down flags and the centre post. joins decides
 * which neighbours anchor an arm, and covers decides whether the pane above or below continues the
 * same arms. getShape builds the outline from the arms and post and caches it per state. Only the
 * wood material gets a block entity, and the pick-block item is built from the wood read at the
 * position.
 */
package com.galnetec.guardasure.pen;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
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
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * See-through pane bars: the same connected post-and-arm lattice as
 * {@link CageBarsBlock}, with each side also marking whether it meets another
 * pane of the same block.
 */
public class ClearPaneBlock extends Block implements EntityBlock {

    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;
    public static final BooleanProperty UP = BlockStateProperties.UP;
    public static final BooleanProperty DOWN = BlockStateProperties.DOWN;
    /** Whether the neighbour on each horizontal side is the same pane block. */
    public static final BooleanProperty NORTH_GLASS = BooleanProperty.create("north_glass");
    public static final BooleanProperty EAST_GLASS = BooleanProperty.create("east_glass");
    public static final BooleanProperty SOUTH_GLASS = BooleanProperty.create("south_glass");
    public static final BooleanProperty WEST_GLASS = BooleanProperty.create("west_glass");
    public static final BooleanProperty POST = CageBarsBlock.POST;
    /** The axis across the placer's view, set when the pane is placed. */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    /** Shapes are built lazily per state and cached. */
    private final Map<BlockState, VoxelShape> shapes = new ConcurrentHashMap<>();
    private final PenMaterial material;

    public ClearPaneBlock(PenMaterial material, BlockBehaviour.Properties properties) {
        super(properties);
        this.material = material;
        registerDefaultState(stateDefinition.any()
                .setValue(NORTH, false).setValue(EAST, false)
                .setValue(SOUTH, false).setValue(WEST, false)
                .setValue(UP, false).setValue(DOWN, false)
                .setValue(POST, false)
                .setValue(NORTH_GLASS, false).setValue(EAST_GLASS, false)
                .setValue(SOUTH_GLASS, false).setValue(WEST_GLASS, false)
                .setValue(AXIS, Direction.Axis.X));
    }

    public PenMaterial material() {
        return material;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST, UP, DOWN, POST, AXIS,
                NORTH_GLASS, EAST_GLASS, SOUTH_GLASS, WEST_GLASS);
    }

    /**
     * Whether this neighbour should anchor an arm of the lattice. Panes, bars and
     * frames always join; flat cage bars and cage trapdoors never do; anything
     * else must have a sturdy face towards this block.
     */
    static boolean joins(BlockState neighbor, LevelReader level, BlockPos at, Direction d) {
        // The pane, bar and frame checks come first, so those blocks join even without a sturdy
        // face. For any other block, the face tested is the one pointing back at this pane: for d
        // = NORTH, the neighbour's SOUTH face.
        return neighbor.getBlock() instanceof ClearPaneBlock
                || neighbor.getBlock() instanceof CageBarsBlock
                || neighbor.getBlock() instanceof PenFrame
                || (!(neighbor.getBlock() instanceof FlatCageBarsBlock)
                        && !(neighbor.getBlock() instanceof CageTrapdoorBlock)
                        && neighbor.isFaceSturdy(level, at, d.getOpposite()));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // For a placer looking north, the clockwise direction is east, so the axis is X. connect
        // never changes AXIS, so this value stays fixed after placement.
        BlockState state = defaultBlockState()
                .setValue(AXIS, context.getHorizontalDirection().getClockWise().getAxis());
        return connect(state, context.getLevel(), context.getClickedPos());
    }
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        // The direction and neighbour passed in are ignored; every update recomputes all six sides
        // and the post from the world.
        return connect(state, level, pos);
    }

    /** Recomputes the arms, the same-pane flags, up/down and the post against the world. */
    private BlockState connect(BlockState state, LevelReader level, BlockPos pos) {
        // An arm needs only joins, but the glass flag needs the very same block, so a pane of
        // another material gets an arm without its glass flag.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos at = pos.relative(d);
            BlockState neighbor = level.getBlockState(at);
            state = state
                    .setValue(CageBarsBlock.side(d), joins(neighbor, level, at, d))
                    .setValue(glass(d), neighbor.getBlock() == this);
        }
        // This runs after the horizontal loop because covers compares the pane above or below
        // against the arms just computed.
        state = state
                .setValue(UP, covers(level.getBlockState(pos.above()), state))
                .setValue(DOWN, covers(level.getBlockState(pos.below()), state));

        boolean n = state.getValue(NORTH);
        boolean e = state.getValue(EAST);
        boolean s = state.getValue(SOUTH);
        boolean w = state.getValue(WEST);
        // Worked cases: north and east gives a count of 2 and is not straight, so a post. North
        // and south is straight, so no post. A single arm or no arm gives a count below 2, so no
        // post, and three or four arms always give one.
        int count = (n ? 1 : 0) + (e ? 1 : 0) + (s ? 1 : 0) + (w ? 1 : 0);
        boolean straight = (n && s && !e && !w) || (e && w && !n && !s);
        return state.setValue(POST, count >= 2 && !straight);
    }

    public static BooleanProperty glass(Direction d) {
        // Any direction other than north, east or south, including UP or DOWN, maps to WEST_GLASS;
        // connect only passes horizontal directions.
        return switch (d) {
            case NORTH -> NORTH_GLASS;
            case EAST -> EAST_GLASS;
            case SOUTH -> SOUTH_GLASS;
            default -> WEST_GLASS;
        };
    }

    /** Whether {@code other} is the same block and carries every horizontal arm
     *  {@code state} has. */
    private static boolean covers(BlockState other, BlockState state) {
        // The comparison is against the exact block, so a pane of another material above or below
        // never counts.
        if (other.getBlock() != state.getBlock()) {
            return false;
        }
        for (Direction d : Direction.Plane.HORIZONTAL) {
            // Example: this pane has north and south arms and the pane above has only north, so
            // covers is false and UP stays false. A pane with no arms is covered by any pane of
            // the same block.
            if (hasArm(state, d) && !hasArm(other, d)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasArm(BlockState s, Direction d) {
        return CageBarsBlock.hasArm(s, d);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The key is the full state, so states that differ only in glass flags, axis or up/down
        // get separate cache entries with equal shapes.
        return shapes.computeIfAbsent(state, s -> {
            // The post is a 2×2 pixel column through the centre. Each arm runs the full height
            // from the centre line to its edge, so opposite arms meet without a gap.
            VoxelShape shape = s.getValue(POST)
                    ? Block.box(7, 0, 7, 9, 16, 9)
                    : Shapes.empty();
            if (hasArm(s, Direction.NORTH)) {
                shape = Shapes.or(shape, Block.box(7, 0, 0, 9, 16, 8));
            }
            if (hasArm(s, Direction.SOUTH)) {
                shape = Shapes.or(shape, Block.box(7, 0, 8, 9, 16, 16));
            }
            if (hasArm(s, Direction.WEST)) {
                shape = Shapes.or(shape, Block.box(0, 0, 7, 8, 16, 9));
            }
            if (hasArm(s, Direction.EAST)) {
                shape = Shapes.or(shape, Block.box(8, 0, 7, 16, 16, 9));
            }
            return shape.optimize();
        });
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Every state ticks randomly, so a pane whose flags fell out of step is corrected at some
        // later tick even without a neighbour update.
        return true;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        BlockState fixed = connect(state, level, pos);
        // Block states are shared instances, so the reference comparison detects any changed
        // property, and an unchanged pane is not written again.
        if (fixed != state) {
            // Only clients are updated here; the neighbours are not notified of the change.
            level.setBlock(pos, fixed, Block.UPDATE_CLIENTS);
        }
    }

    /** Faces against another pane are not rendered. */
    @Override
    protected boolean skipRendering(BlockState state, BlockState neighbor, Direction direction) {
        // The check is by type, so faces between panes of different materials are also skipped.
        return neighbor.getBlock() instanceof ClearPaneBlock || super.skipRendering(state, neighbor, direction);
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        return false;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Other materials return null and so have no block entity.
        return material == PenMaterial.WOOD ? new WoodBlockEntity(pos, state) : null;
    }

    @Override
    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        // The clone stack is built from whatever Wood.of reads at the position, so the picked item
        // matches the placed wood.
        return Wood.stack(this, Wood.of(level, pos));
    }
}
