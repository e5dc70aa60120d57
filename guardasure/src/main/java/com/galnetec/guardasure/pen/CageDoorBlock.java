/*
 * Builds a cage door out of stacked pairs of blocks: each pair has a lower block (LOWER true) with
 * an upper block above it. Placement sets the lower block, and setPlacedBy then writes the upper
 * one. updateShape removes either half once its partner is gone, and keeps TOP_END and BOTTOM_END
 * marking the ends of the stack. Using the door, or a change of redstone signal beside any of its
 * blocks, goes through wholeDoor. wholeDoor collects this leaf's column and the mirrored leaf's
 * column, then writes OPEN or POWERED to each of those blocks.
 */
package com.galnetec.guardasure.pen;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Cage door, at least two blocks tall, that can be stacked and paired with a mirrored leaf into a double
 * door. Using or powering any block of the door swings the whole door, both leaves included.
 */
public class CageDoorBlock extends Block implements PenFrame, EntityBlock {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<DoorHingeSide> HINGE = BlockStateProperties.DOOR_HINGE;
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    /**
     * True on the lower block of each pair. updateShape relies on it to tell which neighbour must
     * be the partner.
     */
    public static final BooleanProperty LOWER = BooleanProperty.create("lower");
    /**
     * TOP_END is true when the block above is not the same door, and BOTTOM_END is true when the
     * block below is not.
     */
    public static final BooleanProperty TOP_END = BooleanProperty.create("top_end");
    public static final BooleanProperty BOTTOM_END = BooleanProperty.create("bottom_end");

    /**
     * Picks the open and close sounds in toggle, and whether a wood block entity is created.
     */
    private final PenMaterial material;

    public CageDoorBlock(PenMaterial material, BlockBehaviour.Properties properties) {
        super(properties);
        this.material = material;
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(HINGE, DoorHingeSide.LEFT)
                .setValue(OPEN, false)
                .setValue(LOWER, true)
                .setValue(TOP_END, true)
                .setValue(BOTTOM_END, true)
                .setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, HINGE, OPEN, LOWER, TOP_END, BOTTOM_END, POWERED);
    }

    /**
     * The direction from this leaf towards the other leaf of a double door.
     */
    static Direction across(Direction facing, DoorHingeSide hinge) {
        // For example, a leaf facing north with a left hinge finds its partner to the east.
        // getStateForPlacement mirrors this lookup by looking counter-clockwise from the new leaf
        // for a left-hinged one.
        return hinge == DoorHingeSide.LEFT ? facing.getClockWise() : facing.getCounterClockWise();
    }

    private boolean sameDoor(BlockState first, BlockState second) {
        // OPEN and POWERED are not compared, so a leaf of the other hinge never counts as the same
        // door. column therefore stays inside one leaf.
        return second.getBlock() == this && first.getValue(FACING) == second.getValue(FACING)
                && first.getValue(HINGE) == second.getValue(HINGE);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // Placement fails when the block is at the top of the world or the space above cannot be
        // replaced, since setPlacedBy writes the upper half there.
        if (pos.getY() >= level.getMaxY() || !level.getBlockState(pos.above()).canBeReplaced(context)) {
            return null; // the upper block has to fit
        }
        BlockState below = level.getBlockState(pos.below());
        BlockState state;
        // Copying OPEN keeps a stacked section swinging in step with the door below it.
        if (below.getBlock() == this) {
            // stacking on a door continues it
            state = defaultBlockState()
                    .setValue(FACING, below.getValue(FACING))
                    .setValue(HINGE, below.getValue(HINGE))
                    .setValue(OPEN, below.getValue(OPEN));
        } else {
            // next to a left-hinged leaf the hinge is mirrored, making a double door
            Direction facing = context.getHorizontalDirection();
            BlockState left = level.getBlockState(pos.relative(facing.getCounterClockWise()));
            boolean mirror = left.getBlock() == this && left.getValue(FACING) == facing
                    && left.getValue(HINGE) == DoorHingeSide.LEFT;
            state = defaultBlockState()
                    .setValue(FACING, facing)
                    .setValue(HINGE, mirror ? DoorHingeSide.RIGHT : DoorHingeSide.LEFT);
        }
        // The new block never starts as a top end, because setPlacedBy puts an upper half on it.
        return state.setValue(LOWER, true).setValue(TOP_END, false).setValue(BOTTOM_END, !sameDoor(state, below));
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        BlockPos up = pos.above();
        BlockState above = level.getBlockState(up.above());
        // The upper half is a top end only if no block of the same door sits above it already.
        level.setBlock(up, state.setValue(LOWER, false).setValue(BOTTOM_END, false)
                .setValue(TOP_END, !sameDoor(state, above)), Block.UPDATE_ALL);
        // the upper block gets the same wood as the lower one
        Wood.put(level, up, Wood.of(level, pos));
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        // a door missing its other half breaks
        if (direction == Direction.UP) {
            // A lower block breaks when the block above is not the same door, or is itself a lower
            // block. A stacked lower block does not check below, because the upper block it rests
            // on is a different pair.
            if (state.getValue(LOWER) && (!sameDoor(state, neighbor) || neighbor.getValue(LOWER))) {
                return Blocks.AIR.defaultBlockState();
            }
            return state.setValue(TOP_END, !sameDoor(state, neighbor));
        }
        if (direction == Direction.DOWN) {
            // An upper block breaks unless the block below is a lower block of the same door.
            if (!state.getValue(LOWER) && (!sameDoor(state, neighbor) || !neighbor.getValue(LOWER))) {
                return Blocks.AIR.defaultBlockState();
            }
            return state.setValue(BOTTOM_END, !sameDoor(state, neighbor));
        }
        return state;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // the lower block drops the door item
        Wood.clearDropPart(level, pos, state, player, state.getValue(LOWER) ? pos : pos.below());
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the server swings the door, but both sides report success.
        if (level instanceof ServerLevel serverLevel) {
            toggle(serverLevel, pos, state);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * All the blocks of this door: our column plus the column of the mirrored leaf beside it, if there
     * is one.
     */
    private List<BlockPos> wholeDoor(Level level, BlockPos pos, BlockState state) {
        List<BlockPos> all = new ArrayList<>(column(level, pos, state));
        BlockPos besidePos = pos.relative(across(state.getValue(FACING), state.getValue(HINGE)));
        BlockState beside = level.getBlockState(besidePos);
        // The mirrored leaf is looked for only beside this block's own height. column then extends
        // it up and down from that block.
        if (beside.getBlock() == this && beside.getValue(FACING) == state.getValue(FACING)
                && beside.getValue(HINGE) != state.getValue(HINGE)) {
            all.addAll(column(level, besidePos, beside));
        }
        return all;
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block,
                                   @Nullable Orientation orientation, boolean movedByPiston) {
        if (level.isClientSide()) {
            return;
        }
        List<BlockPos> all = wholeDoor(level, pos, state);
        // The door counts as powered if any block of either leaf receives a signal. The early
        // return then skips work when this block already records that value.
        boolean powered = all.stream().anyMatch(level::hasNeighborSignal);
        if (powered == state.getValue(POWERED)) {
            return;
        }
        for (BlockPos p : all) {
            // These flags send the change to clients and skip neighbour shape updates. Writing
            // POWERED down the column therefore does not run updateShape on the door's own blocks.
            level.setBlock(p, level.getBlockState(p).setValue(POWERED, powered), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
        // the door follows the signal
        BlockState now = level.getBlockState(pos);
        if (now.getValue(OPEN) != powered) {
            toggle(level, pos, now);
        }
    }

    /**
     * Swings the whole door and plays its sound.
     */
    public void toggle(Level level, BlockPos pos, BlockState state) {
        // The new value comes from this block alone and is written to every block, so leaves that
        // differ are brought into step. The sound pitch falls between 0.9 and 1.0.
        boolean open = !state.getValue(OPEN);
        for (BlockPos p : wholeDoor(level, pos, state)) {
            level.setBlock(p, level.getBlockState(p).setValue(OPEN, open), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
        level.playSound(null, pos, open ? material.open : material.close, SoundSource.BLOCKS,
                1, 0.9F + level.getRandom().nextFloat() * 0.1F);
    }

    private List<BlockPos> column(Level level, BlockPos pos, BlockState state) {
        List<BlockPos> out = new ArrayList<>();
        BlockPos p = pos;
        // The loop first walks down to the lowest block of this leaf, then collects blocks
        // upwards. For example, with a leaf at heights 0 to 3 and pos at height 2, it walks to 0
        // and returns heights 0, 1, 2 and 3.
        while (sameDoor(state, level.getBlockState(p.below()))) {
            p = p.below();
        }
        while (sameDoor(state, level.getBlockState(p))) {
            out.add(p);
            p = p.above();
        }
        return out;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction facing = state.getValue(FACING);
        // Numbers are in sixteenths of a block, handed to PenShapes.box with the facing. A closed
        // leaf is a 3-wide slab from 6.5 to 9.5. An open leaf is a 3-wide strip at 0 to 3 for a
        // left hinge, or at 13 to 16 for a right hinge.
        if (!state.getValue(OPEN)) {
            // closed: across the middle of the block
            return PenShapes.box(facing, 0, 0, 6.5, 16, 16, 9.5);
        }
        // open: at the hinge side
        return state.getValue(HINGE) == DoorHingeSide.LEFT
                ? PenShapes.box(facing, 0, 0, 0, 3, 16, 9.5)
                : PenShapes.box(facing, 13, 0, 0, 16, 16, 9.5);
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        // Mobs may plan paths through the door only while it is open.
        return state.getValue(OPEN);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only the WOOD material gets a block entity. Other materials return null.
        return material == PenMaterial.WOOD ? new WoodBlockEntity(pos, state) : null;
    }

    @Override
    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        return Wood.stack(this, Wood.of(level, pos));
    }
}
