package com.galnetec.guardasure.pen;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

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
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Connected cage bars.
 * <p>
 * They connect to neighbouring bars, pen frames, clear panes and sturdy faces, with a middle post where
 * the connections need one. The connections are plain state - updated on placement, on neighbour
 * changes and in random ticks. Without bars stacked on top, the collision is raised above a block's
 * height so it cannot be jumped.
 */
public class CageBarsBlock extends Block implements EntityBlock {

    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;
    /**
     * UP and DOWN are not connections: each is true only when the bars directly above or below
     * have every arm this bar has.
     */
    public static final BooleanProperty UP = BlockStateProperties.UP;
    public static final BooleanProperty DOWN = BlockStateProperties.DOWN;
    /**
     * Middle post of the bars - on where two or more sides connect and they don't run straight through.
     */
    public static final BooleanProperty POST = BooleanProperty.create("post");
    /**
     * Direction of the arms of a bar with no connections at all.
     */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;
    /**
     * Whether the neighbour in the same-named direction is this same block.
     */
    public static final BooleanProperty NORTH_BARS = BooleanProperty.create("north_bars");
    public static final BooleanProperty EAST_BARS = BooleanProperty.create("east_bars");
    public static final BooleanProperty SOUTH_BARS = BooleanProperty.create("south_bars");
    public static final BooleanProperty WEST_BARS = BooleanProperty.create("west_bars");

    private final PenMaterial material;
    /**
     * Outlines depend only on the state, so each state's outline is built once and kept for this
     * block.
     */
    private final Map<BlockState, VoxelShape> shapes = new ConcurrentHashMap<>();

    public CageBarsBlock(PenMaterial material, BlockBehaviour.Properties properties) {
        super(properties);
        this.material = material;
        registerDefaultState(stateDefinition.any()
                .setValue(NORTH, false).setValue(EAST, false).setValue(SOUTH, false).setValue(WEST, false)
                .setValue(UP, false).setValue(DOWN, false).setValue(POST, false)
                .setValue(AXIS, Direction.Axis.X)
                .setValue(NORTH_BARS, false).setValue(EAST_BARS, false).setValue(SOUTH_BARS, false).setValue(WEST_BARS, false));
    }

    public PenMaterial material() {
        return material;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST, UP, DOWN, POST, AXIS, NORTH_BARS, EAST_BARS, SOUTH_BARS, WEST_BARS);
    }

    /**
     * The connection property for one side.
     */
    static BooleanProperty side(Direction d) {
        return switch (d) {
            case NORTH -> NORTH;
            case EAST -> EAST;
            case SOUTH -> SOUTH;
            case WEST -> WEST;
            case UP -> UP;
            default -> DOWN;
        };
    }

    /**
     * Callers pass only horizontal directions here.
     */
    static BooleanProperty bars(Direction d) {
        return switch (d) {
            case NORTH -> NORTH_BARS;
            case EAST -> EAST_BARS;
            case SOUTH -> SOUTH_BARS;
            default -> WEST_BARS;
        };
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Always ticking, so connections are re-derived now and then even without a neighbour
        // update.
        return true;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        BlockState fixed = connect(state, level, pos);
        // Equal property values give the same shared state instance, so != spots a real change.
        // UPDATE_CLIENTS leaves neighbours unnotified.
        if (fixed != state) {
            level.setBlock(pos, fixed, Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A lone bar runs across the player's view: facing north turns clockwise to east, giving
        // axis X.
        BlockState state = defaultBlockState().setValue(AXIS, context.getHorizontalDirection().getClockWise().getAxis());
        return connect(state, context.getLevel(), context.getClickedPos());
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        // All sides are recomputed, not only the changed direction, because POST and UP/DOWN
        // depend on every side.
        return connect(state, level, pos);
    }

    /**
     * Looks at the neighbours and settles on the connections this bar should have, based only on the
     * block states around it.
     */
    private BlockState connect(BlockState state, LevelReader level, BlockPos pos) {
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos at = pos.relative(d);
            BlockState neighbor = level.getBlockState(at);
            boolean joined;
            if (neighbor.getBlock() instanceof CageBarsBlock
                    || neighbor.getBlock() instanceof PenFrame
                    || neighbor.getBlock() instanceof ClearPaneBlock) {
                joined = true;
            } else if (neighbor.getBlock() instanceof FlatCageBarsBlock
                    || neighbor.getBlock() instanceof CageTrapdoorBlock) {
                // flat bars and trapdoors get no arm
                joined = false;
            } else {
                // any other block connects through a sturdy face towards this bar
                joined = neighbor.isFaceSturdy(level, at, d.getOpposite());
            }
            // The *_BARS flag needs exactly this block, while joining accepts any CageBarsBlock,
            // so bars of another material join without setting it.
            state = state.setValue(side(d), joined)
                    .setValue(bars(d), neighbor.getBlock() == this);
        }
        // Must follow the horizontal loop: covers compares arms from the sides just set.
        state = state.setValue(UP, covers(level.getBlockState(pos.above()), state))
                .setValue(DOWN, covers(level.getBlockState(pos.below()), state));
        // a post where two or more sides connect, except on a straight pass-through run
        boolean n = state.getValue(NORTH), e = state.getValue(EAST), s = state.getValue(SOUTH), w = state.getValue(WEST);
        int count = (n ? 1 : 0) + (e ? 1 : 0) + (s ? 1 : 0) + (w ? 1 : 0);
        boolean straight = (n && s && !e && !w) || (e && w && !n && !s);
        // North and east give count 2 with no straight run, so a post. North and south alone are
        // straight, so no post. Three or four sides always get a post.
        return state.setValue(POST, count >= 2 && !straight);
    }

    /**
     * Whether the vertical neighbour is cage bars that have every arm this bar has.
     */
    private static boolean covers(BlockState other, BlockState state) {
        if (!(other.getBlock() instanceof CageBarsBlock)) {
            return false;
        }
        for (Direction d : Direction.Plane.HORIZONTAL) {
            // Reads the neighbour's stored state, which may still reflect its own older
            // surroundings.
            if (hasArm(state, d) && !hasArm(other, d)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether this bar runs to side {@code d}: where it connects; with a single connection, also on the
     * opposite side; with none, along {@code axis}.
     */
    public static boolean hasArm(BlockState s, Direction d) {
        // Only NORTH connected gives count 1, so SOUTH also gets an arm and the bar runs straight
        // through. With two or more connections, only connected sides have arms.
        if (s.getValue(side(d))) {
            return true;
        }
        int count = 0;
        for (Direction other : Direction.Plane.HORIZONTAL) {
            count += s.getValue(side(other)) ? 1 : 0;
        }
        if (count == 1) {
            return s.getValue(side(d.getOpposite()));
        }
        // With no connections the two arms follow AXIS, so every state has at least two arms and a
        // non-empty outline.
        return count == 0 && s.getValue(AXIS) == d.getAxis();
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shapes.computeIfAbsent(state, CageBarsBlock::shapeOf);
    }

    /**
     * The outline is the post, if any, joined with a box for each arm.
     */
    private static VoxelShape shapeOf(BlockState s) {
        // Units are sixteenths of a block. The post is 3 wide and centred, and each arm reaches
        // the centre at 8, so opposite arms form one continuous bar.
        VoxelShape shape = s.getValue(POST) ? Block.box(6.5, 0, 6.5, 9.5, 16, 9.5) : Shapes.empty();
        if (hasArm(s, Direction.NORTH)) shape = Shapes.or(shape, Block.box(6.5, 0, 0, 9.5, 16, 8));
        if (hasArm(s, Direction.SOUTH)) shape = Shapes.or(shape, Block.box(6.5, 0, 8, 9.5, 16, 16));
        if (hasArm(s, Direction.WEST)) shape = Shapes.or(shape, Block.box(0, 0, 6.5, 8, 16, 9.5));
        if (hasArm(s, Direction.EAST)) shape = Shapes.or(shape, Block.box(8, 0, 6.5, 16, 16, 9.5));
        return shape.optimize();
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        VoxelShape shape = getShape(state, level, pos, context);
        // Bars above that cover every arm continue the wall, so no extra height is needed here.
        if (state.getValue(UP)) {
            return shape;
        }
        // the topmost bars collide up to 1.5 blocks, like a fence
        VoxelShape raised = Shapes.empty();
        for (AABB box : shape.toAabbs()) {
            // Each box keeps its footprint and bottom, and its top goes to 1.5 blocks (24
            // sixteenths).
            raised = Shapes.or(raised, Shapes.box(box.minX, box.minY, box.minZ, box.maxX, 1.5, box.maxZ));
        }
        return raised.optimize();
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        // Never pathfindable, for any computation type.
        return false;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only WOOD bars have a block entity, which holds their wood.
        return material == PenMaterial.WOOD ? new WoodBlockEntity(pos, state) : null;
    }

    @Override
    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        return Wood.stack(this, Wood.of(level, pos));
    }
}
