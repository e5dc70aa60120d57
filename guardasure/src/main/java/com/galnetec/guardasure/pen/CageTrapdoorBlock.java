package com.galnetec.guardasure.pen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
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
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A multi-block trapdoor for a pen: a {@code length}×{@code depth} panel of
 * parts. {@code d} (0..length-1) is the position along the hinge edge;
 * {@code r} (0..depth-1) is the depth across. Closed, the panel lies flat;
 * open, it stands up above the hinge, the depth rows stacked upwards. The parts
 * are the live state, so breaking any one unravels the whole trapdoor.
 *
 * <p>Parts keep {@code facing} and {@code open} so each can check that its
 * neighbours belong to the same panel.
 */
public class CageTrapdoorBlock extends Block implements EntityBlock {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    /** Position along the hinge edge. */
    public static final IntegerProperty D = IntegerProperty.create("d", 0, 8);
    /** Position across the trapdoor: 0 is the hinge row. */
    public static final IntegerProperty R = IntegerProperty.create("r", 0, 2);

    // Reach into the neighbouring block, so the roof bars meet the wall. Shared
    // with the flat bars.
    public static final BooleanProperty NORTH_REACH = FlatCageBarsBlock.NORTH_REACH;
    public static final BooleanProperty EAST_REACH = FlatCageBarsBlock.EAST_REACH;
    public static final BooleanProperty SOUTH_REACH = FlatCageBarsBlock.SOUTH_REACH;
    public static final BooleanProperty WEST_REACH = FlatCageBarsBlock.WEST_REACH;

    private final PenMaterial material;
    public final int length;
    public final int depth;

    public CageTrapdoorBlock(PenMaterial material, int length, int depth, BlockBehaviour.Properties properties) {
        super(properties);
        this.material = material;
        this.length = length;
        this.depth = depth;
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH).setValue(OPEN, false)
                .setValue(D, 0).setValue(R, 0)
                .setValue(NORTH_REACH, false).setValue(EAST_REACH, false)
                .setValue(SOUTH_REACH, false).setValue(WEST_REACH, false)
                .setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, OPEN, D, R, NORTH_REACH, EAST_REACH, SOUTH_REACH, WEST_REACH, POWERED);
    }

    /**
     * The direction the depth rows run in: up while open, away from the facing
     * while closed.
     */
    static Direction rowDirection(Direction facing, boolean open) {
        return open ? Direction.UP : facing.getOpposite();
    }

    /**
     * The hinge position of the panel (d=0, r=0 while closed). Open, the rows
     * stand above it, so the hinge is the block below the lowest row.
     */
    BlockPos hingeOf(BlockPos pos, BlockState s) {
        Direction facing = s.getValue(FACING);
        // Steps back d blocks along the hinge edge, since d grows towards the clockwise side of
        // the facing.
        BlockPos p = pos.relative(facing.getClockWise(), -s.getValue(D));
        // This is the inverse of parts(): open rows sit at hinge.above(r + 1), and closed rows lie
        // r blocks away from the facing. Facing north and open, a part with d=2 and r=1 has its
        // hinge two blocks west and two blocks down.
        return s.getValue(OPEN) ? p.below(s.getValue(R) + 1)
                : p.relative(facing.getOpposite(), -s.getValue(R));
    }

    /** Every part the panel occupies, given the hinge block and open state. */
    List<Part> parts(BlockPos hinge, Direction facing, boolean open) {
        List<Part> out = new ArrayList<>();
        for (int d = 0; d < length; d++) {
            for (int r = 0; r < depth; r++) {
                BlockPos base = hinge.relative(facing.getClockWise(), d);
                // open: rows stack up; closed: rows run away from the facing.
                BlockPos p = open ? base.above(r + 1) : base.relative(facing.getOpposite(), r);
                out.add(new Part(p, defaultBlockState()
                        .setValue(FACING, facing).setValue(OPEN, open)
                        .setValue(D, d).setValue(R, r)));
            }
        }
        return out;
    }

    record Part(BlockPos pos, BlockState state) {
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos clicked = context.getClickedPos();
        Direction face = context.getClickedFace();
        Direction facing;
        BlockPos hingeRow;
        if (face.getAxis().isHorizontal()) {
            // Clicked on a side face: hinge along that side. The clicked block is
            // the hinge row.
            facing = face.getOpposite();
            hingeRow = clicked;
        } else {
            // Clicked on a top or bottom face: read the direction off your gaze.
            facing = context.getHorizontalDirection();
            // The clicked block becomes the far row (r = depth - 1), so the panel reaches out in
            // the gaze direction. With depth 3 the hinge row is two blocks ahead.
            hingeRow = clicked.relative(facing, depth - 1);
        }
        // Centres the panel on the clicked block at d = length/2. Length 5 puts two parts on each
        // side; length 4 puts two on the counter-clockwise side and one on the other.
        BlockPos hinge = hingeRow.relative(facing.getClockWise(), -(length / 2));

        List<Part> parts = parts(hinge, facing, false);
        for (Part p : parts) {
            // The clicked position is left to the normal placement check.
            if (p.pos().equals(clicked)) {
                continue;
            }
            // One part outside the build height or on an unreplaceable block cancels the whole
            // placement. Returning null places nothing.
            if (!level.isInsideBuildHeight(p.pos()) || !level.getBlockState(p.pos()).canBeReplaced(context)) {
                // This runs on both sides, so the message goes out once, from the server. A
                // placement may also have no player.
                if (context.getPlayer() != null && !level.isClientSide()) {
                    context.getPlayer().sendOverlayMessage(Component.translatable(
                            "message.guardasure.trapdoor_no_room", length, depth));
                }
                return null;
            }
        }
        for (Part p : parts) {
            if (p.pos().equals(clicked)) {
                // Side clicks land on r = 0 and top or bottom clicks on r = depth - 1, both at d =
                // length/2, so the clicked block is always one of the parts.
                return p.state();
            }
        }
        return null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // A placed panel is always closed. The game has already set the clicked block, so it is
        // skipped.
        List<Part> parts = parts(hingeOf(pos, state), state.getValue(FACING), false);
        set(level, parts, pos);
        // Read once, so every part carries the wood of the placed block.
        Identifier wood = Wood.of(level, pos);
        for (Part p : parts) {
            Wood.put(level, p.pos(), wood);
        }
    }

    /** Lays a trapdoor down around a known hinge, with no placement context. */
    public void placeAt(Level level, BlockPos hinge, Direction facing) {
        set(level, parts(hinge, facing, false), null);
    }

    /** Sets the part's reach flags towards neighbouring upright bars. */
    static BlockState withReach(BlockState s, LevelReader level, BlockPos pos) {
        boolean open = s.getValue(OPEN);
        Direction hingeSide = s.getValue(FACING);
        for (Direction d : Direction.Plane.HORIZONTAL) {
            boolean reach;
            if (!open) {
                // closed: reach towards upright bars on any side.
                reach = FlatCageBarsBlock.upright(level.getBlockState(pos.relative(d)));
            } else {
                // open: only the bottom row reaches, towards the facing, over
                // upright bars below it.
                reach = d == hingeSide && s.getValue(R) == 0
                        && FlatCageBarsBlock.upright(level.getBlockState(pos.below().relative(d)));
            }
            s = s.setValue(FlatCageBarsBlock.reach(d), reach);
        }
        return s;
    }

    /**
     * Works in three passes. Every part is placed with UPDATE_KNOWN_SHAPE, which keeps updateShape
     * off the half-built panel; there, a part whose neighbour is not yet in place would turn to
     * air.
     */
    private static void set(Level level, List<Part> parts, BlockPos skip) {
        for (Part p : parts) {
            if (!p.pos().equals(skip)) {
                level.setBlock(p.pos(), p.state(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            }
        }
        // Reach is worked out only once all parts stand. A position where setBlock did not take
        // keeps its old block and is left alone.
        for (Part p : parts) {
            BlockState now = level.getBlockState(p.pos());
            if (now.getBlock() instanceof CageTrapdoorBlock) {
                level.setBlock(p.pos(), withReach(now, level, p.pos()),
                        Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            }
        }
        // Only now are neighbours told, with full updates, so they see the whole panel.
        for (Part p : parts) {
            level.getBlockState(p.pos()).updateNeighbourShapes(level, p.pos(), Block.UPDATE_ALL);
        }
    }

    /** Unravels the trapdoor when a neighbouring part of the panel goes missing. */
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
            BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        Direction facing = state.getValue(FACING);
        Direction along = facing.getClockWise();
        Direction rows = rowDirection(facing, state.getValue(OPEN));
        int d = state.getValue(D);
        int r = state.getValue(R);
        int nd = d;
        int nr = r;
        // Only neighbours inside the panel are checked. Sides on its outer edge, and up or down
        // while closed, just refresh the reach flags.
        if (direction == along && d < length - 1) {
            nd++;
        } else if (direction == along.getOpposite() && d > 0) {
            nd--;
        } else if (direction == rows && r < depth - 1) {
            nr++;
        } else if (direction == rows.getOpposite() && r > 0) {
            nr--;
        } else {
            return withReach(state, level, pos);
        }
        // The neighbour must be this very block, so the same size and material, with the same
        // facing and open state and the expected d and r. Facing north and closed, part d=1 r=0
        // expects d=2 r=0 to its east.
        boolean whole = neighbor.getBlock() == this
                && neighbor.getValue(FACING) == facing
                && neighbor.getValue(OPEN) == state.getValue(OPEN)
                && neighbor.getValue(D) == nd && neighbor.getValue(R) == nr;
        // Turning to air sets off the same check in the next parts along, so the whole panel
        // unravels.
        return whole ? withReach(state, level, pos) : Blocks.AIR.defaultBlockState();
    }

    /** The hinge part (d=0, r=0) drops the trapdoor item. */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        Wood.clearDropPart(level, pos, state, player,
                parts(hingeOf(pos, state), state.getValue(FACING), state.getValue(OPEN)).get(0).pos());
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        // Only the server swings the panel, while the client still reports success.
        if (level instanceof ServerLevel server && !toggle(server, pos, state)) {
            player.sendOverlayMessage(Component.translatable("message.guardasure.trapdoor_blocked"));
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, Orientation orientation,
            boolean moved) {
        if (level.isClientSide()) {
            return;
        }
        checkPower(level, pos, state);
    }

    /**
     * Mirrors the redstone signal onto every part's powered flag and opens or
     * closes the trapdoor to follow it.
     */
    private void checkPower(Level level, BlockPos pos, BlockState state) {
        BlockPos hinge = hingeOf(pos, state);
        Direction facing = state.getValue(FACING);
        List<Part> all = parts(hinge, facing, state.getValue(OPEN));
        // A signal next to either position of the panel counts.
        List<Part> both = new ArrayList<>(all);
        both.addAll(parts(hinge, facing, !state.getValue(OPEN)));
        boolean powered = both.stream().anyMatch(part -> level.hasNeighborSignal(part.pos()));

        // While powered, re-check shortly so the end of the signal is noticed.
        if (powered) {
            // Neighbour changes only reach the panel's current blocks, so without this a signal
            // beside the other position would end unseen. The first part is d=0, r=0, and 10 ticks
            // is half a second.
            level.scheduleTick(all.get(0).pos(), this, 10);
        }

        // The panel only moves when the signal flips, so a player can still swing it by hand while
        // the signal holds.
        if (powered == state.getValue(POWERED)) {
            return;
        }
        for (Part p : all) {
            BlockState there = level.getBlockState(p.pos());
            if (there.getBlock() == this) {
                // UPDATE_KNOWN_SHAPE keeps this flag change from reaching the neighbours.
                level.setBlock(p.pos(), there.setValue(POWERED, powered), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            }
        }

        // Re-read so that toggle carries the new POWERED flag onto the moved parts.
        BlockState now = level.getBlockState(pos);
        if (now.getValue(OPEN) != powered) {
            // A blocked swing is not retried while the signal holds, since POWERED already
            // matches.
            toggle(level, pos, now);
            // Once opened, keep re-checking from a part of the open panel.
            if (powered) {
                // The open d=0, r=0 part is at hinge.above(1). The tick scheduled above points at
                // the closed position, which is now air.
                level.scheduleTick(parts(hinge, facing, true).get(0).pos(), this, 10);
            }
        }
    }

    /** Re-checks the power on a scheduled tick. */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        checkPower(level, pos, state);
    }

    /**
     * Swings the panel between closed and open. Returns false, changing nothing,
     * when the other position is blocked.
     */
    public boolean toggle(Level level, BlockPos pos, BlockState state) {
        Direction facing = state.getValue(FACING);
        boolean open = state.getValue(OPEN);
        BlockPos hinge = hingeOf(pos, state);
        // Read before the old parts are cleared, since clearing takes their block entities with
        // them.
        Identifier wood = Wood.of(level, pos);
        List<Part> now = parts(hinge, facing, open);
        List<Part> next = parts(hinge, facing, !open);

        // All-or-nothing: nothing changes unless every block the trapdoor lands
        // on is replaceable or already part of it.
        for (Part p : next) {
            boolean ours = now.stream().anyMatch(n -> n.pos().equals(p.pos()));
            // Uses the replace check that takes no placement context.
            if (!ours && !level.getBlockState(p.pos()).canBeReplaced()) {
                return false;
            }
        }

        // Old parts are cleared first and quietly, so none of them can unravel the new ones.
        // Neighbours of both footprints are told at the end.
        for (Part p : now) {
            level.setBlock(p.pos(), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
        for (Part p : next) {
            // The moved panel keeps its POWERED flag.
            level.setBlock(p.pos(), withReach(p.state().setValue(POWERED, state.getValue(POWERED)),
                    level, p.pos()), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            Wood.put(level, p.pos(), wood);
        }
        for (List<Part> list : List.of(now, next)) {
            for (Part p : list) {
                level.getBlockState(p.pos()).updateNeighbourShapes(level, p.pos(), Block.UPDATE_ALL);
            }
        }

        // The sound follows the old state, so an open panel plays the close sound. Pitch runs from
        // 0.8 to 0.9.
        level.playSound(null, hinge, open ? material.close : material.open, SoundSource.BLOCKS, 1.0F,
                0.8F + level.getRandom().nextFloat() * 0.1F);
        return true;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (!state.getValue(OPEN)) {
            // Closed: a thin slab at the top of the block.
            return Block.box(0.0, 13.0, 0.0, 16.0, 16.0, 16.0);
        }
        // Open: a thin upright panel, turned by the facing.
        return PenShapes.box(state.getValue(FACING), 0.0, 0.0, 0.0, 16.0, 16.0, 3.0);
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        return false;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only wood pens have a block entity.
        return material == PenMaterial.WOOD ? new WoodBlockEntity(pos, state) : null;
    }

    @Override
    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        return Wood.stack(this, Wood.of(level, pos));
    }
}
