/*
 * A gate spread over width × height cells, each a block state holding facing, hinge side, open
 * flag, power and its place in the gate. Any cell leads back to the hinge, and from the hinge,
 * facing, side and open flag the full cell list is rebuilt whenever the gate is placed, swung or
 * powered. Cells are written with neighbour shape updates held back, then updated in a second
 * pass, because a cell whose next neighbour along the gate no longer matches turns to air.
 * Swinging by hand or redstone also swings a matching gate hinged on the other side.
 */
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
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A gate {@link #width} cells wide and {@link #height} tall, swinging around its hinge.
 * Each cell knows its place in the gate through {@link #D}, its distance from the hinge
 * along the leaf, and {@link #ROW}, its height above the hinge row. A gate opens by hand
 * or by redstone, and a matching gate hinged on the other side opens with it.
 */
public class GateBlock extends Block implements PenFrame, EntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<DoorHingeSide> HINGE = BlockStateProperties.DOOR_HINGE;
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    /** Which bar of the door this is, counting from the hinge. */
    public static final IntegerProperty D = IntegerProperty.create("d", 0, 2);
    /** How far above the hinge row this cell sits. */
    public static final IntegerProperty ROW = IntegerProperty.create("row", 0, 6);

    private final PenMaterial material;
    /** Bars wide. */
    public final int width;
    /** Bars tall: the hinge row and the rows above it. */
    public final int height;

    /**
     * D allows 0..2 and ROW 0..6, so a width above 3 or a height above 7 makes parts throw when it
     * sets those values.
     */
    public GateBlock(PenMaterial material, int width, int height, BlockBehaviour.Properties properties) {
        super(properties);
        this.material = material;
        this.width = width;
        this.height = height;
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(HINGE, DoorHingeSide.LEFT)
                .setValue(OPEN, false)
                .setValue(D, 0)
                .setValue(ROW, 0)
                .setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, HINGE, OPEN, D, ROW, POWERED);
    }

    // --- Layout ------------------------------------------------------------------------

    /** The way the leaf runs from the hinge: forward when open, across the opening when closed. */
    static Direction leafDirection(Direction facing, DoorHingeSide hinge, boolean open) {
        // Only the hinge column, D 0, sits in the same cells in both positions.
        return open ? facing : CageDoorBlock.across(facing, hinge);
    }

    /** The hinge cell, recovered from any cell of the gate. */
    BlockPos hingeOf(BlockPos pos, BlockState s) {
        Direction leaf = leafDirection(s.getValue(FACING), s.getValue(HINGE), s.getValue(OPEN));
        // Steps back D cells against the leaf and down ROW rows; a closed cell with leaf east at
        // (10, 64, 5), D 2, ROW 1 gives hinge (8, 63, 5). The cell's own OPEN picks the leaf, so
        // it must match the gate's real position.
        return pos.relative(leaf, -s.getValue(D)).below(s.getValue(ROW));
    }

    /** Every cell a door of this width and height in this position occupies. */
    List<Part> parts(BlockPos hinge, Direction facing, DoorHingeSide side, boolean open) {
        // Cells are listed column by column from the hinge, rows bottom to top; width 2 and height
        // 3 give six parts, the hinge column first. POWERED is left at its default false.
        Direction leaf = leafDirection(facing, side, open);
        List<Part> out = new ArrayList<>();
        for (int d = 0; d < width; d++) {
            for (int row = 0; row < height; row++) {
                out.add(new Part(hinge.relative(leaf, d).above(row),
                        defaultBlockState()
                                .setValue(FACING, facing)
                                .setValue(HINGE, side)
                                .setValue(OPEN, open)
                                .setValue(D, d)
                                .setValue(ROW, row)));
            }
        }
        return out;
    }

    record Part(BlockPos pos, BlockState state) {
    }

    /** All cells inside the build height and free, ignoring at most one of them. */
    private static boolean clear(Level level, List<Part> parts, BlockPos except, BlockPlaceContext context) {
        // Any cell outside the build height or not replaceable fails the whole check. With a
        // context the context-aware replace test is used, without one the plain one.
        for (Part p : parts) {
            if (p.pos().equals(except)) {
                continue;
            }
            if (!level.isInsideBuildHeight(p.pos())) {
                return false;
            }
            boolean free = context == null
                    ? level.getBlockState(p.pos()).canBeReplaced()
                    : level.getBlockState(p.pos()).canBeReplaced(context);
            if (!free) {
                return false;
            }
        }
        return true;
    }

    /** Next to the far end of a closed left-hinged gate, lay a right-hinged gate that
     * pairs with it; otherwise hinge the gate at the clicked cell. */
    private List<Part> layout(Level level, BlockPos clicked, Direction facing) {
        // The neighbour checked lies counter-clockwise of the facing, west when facing north. It
        // must be this same block, so same width, height and material, facing the same way,
        // closed, left-hinged and at its far end D = width - 1.
        BlockState left = level.getBlockState(clicked.relative(facing.getCounterClockWise()));
        if (left.getBlock() == this && left.getValue(FACING) == facing
                && !left.getValue(OPEN) && left.getValue(HINGE) == DoorHingeSide.LEFT
                && left.getValue(D) == width - 1) {
            // The new hinge sits width - 1 cells clockwise of the clicked cell and is lowered by
            // the neighbour's ROW so both gates share a bottom row; for width 2 facing north, one
            // cell east.
            BlockPos hinge = clicked.relative(facing.getClockWise(), width - 1)
                    .below(left.getValue(ROW));
            return parts(hinge, facing, DoorHingeSide.RIGHT, false);
        }
        return parts(clicked, facing, DoorHingeSide.LEFT, false);
    }

    // --- Placement ---------------------------------------------------------------------

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos clicked = context.getClickedPos();
        List<Part> parts = layout(level, clicked, context.getHorizontalDirection());
        // The clicked cell is excluded since it is the cell this placement itself fills.
        if (!clear(level, parts, clicked, context)) {
            // The message goes only from the server and only when a player is known; width and
            // height fill the translation.
            if (context.getPlayer() != null && !level.isClientSide()) {
                context.getPlayer().sendOverlayMessage(Component.translatable(
                        "message.guardasure.gate_no_room", width, height));
            }
            // A null state makes the block item place nothing.
            return null;
        }
        // The clicked cell's part carries its D and ROW, which setPlacedBy uses to find the hinge
        // again; if no part lands on the clicked cell, placement is refused by the null below.
        for (Part p : parts) {
            if (p.pos().equals(clicked)) {
                return p.state();
            }
        }
        return null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Rebuilds the closed gate from the placed cell's own state and writes every other cell.
        List<Part> parts = parts(hingeOf(pos, state), state.getValue(FACING), state.getValue(HINGE), false);
        // The wood read at the placed cell is copied to each other cell.
        Identifier wood = Wood.of(level, pos);
        for (Part p : parts) {
            if (!p.pos().equals(pos)) {
                // Flag 18 is UPDATE_CLIENTS with UPDATE_KNOWN_SHAPE: clients are told, but
                // neighbour shape updates are held back so cells checking a not-yet-written
                // neighbour do not turn to air.
                level.setBlock(p.pos(), p.state(), 18);
                Wood.put(level, p.pos(), wood);
            }
        }
        for (Part p : parts) {
            // Once every cell exists, shape updates go out from each, so neighbouring flat bars
            // and the gate's own cells see the finished gate.
            level.getBlockState(p.pos()).updateNeighbourShapes(level, p.pos(), Block.UPDATE_ALL);
        }
    }

    /** Lay a closed gate with no item and no player. */
    public void placeAt(Level level, BlockPos hinge, Direction facing, DoorHingeSide side) {
        // Unlike item placement, no room check is made and no wood is written; whatever stands in
        // the cells is overwritten.
        List<Part> parts = parts(hinge, facing, side, false);
        for (Part p : parts) {
            level.setBlock(p.pos(), p.state(), 18);
        }
        for (Part p : parts) {
            level.getBlockState(p.pos()).updateNeighbourShapes(level, p.pos(), Block.UPDATE_ALL);
        }
    }

    // --- Teardown ----------------------------------------------------------------------

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
                                     BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        // Each cell checks only the neighbour one step further along the gate in the update's
        // direction: above or below within the rows, along or against the leaf within the width.
        Direction leaf = leafDirection(state.getValue(FACING), state.getValue(HINGE), state.getValue(OPEN));
        int d = state.getValue(D);
        int row = state.getValue(ROW);
        int nd = d;
        int nrow = row;
        if (direction == Direction.UP && row < height - 1) {
            nrow = row + 1;
        } else if (direction == Direction.DOWN && row > 0) {
            nrow = row - 1;
        } else if (direction == leaf && d < width - 1) {
            nd = d + 1;
        } else if (direction == leaf.getOpposite() && d > 0) {
            nd = d - 1;
        } else {
            // Updates from outside the gate, or past its edge, leave the cell as it is.
            return state;
        }
        // The neighbour must be the exact expected cell: for D 1 ROW 0 updated from the leaf side,
        // a D 2 ROW 0 cell with the same facing, hinge and open flag.
        boolean whole = neighbor.getBlock() == this
                && neighbor.getValue(FACING) == state.getValue(FACING)
                && neighbor.getValue(HINGE) == state.getValue(HINGE)
                && neighbor.getValue(OPEN) == state.getValue(OPEN)
                && neighbor.getValue(D) == nd
                && neighbor.getValue(ROW) == nrow;
        // Turning to air sends updates onward, so one missing cell removes the rest of the gate
        // cell by cell.
        return whole ? state : Blocks.AIR.defaultBlockState();
    }

    /** The hinge cell drops the gate item. */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        Wood.clearDropPart(level, pos, state, player, hingeOf(pos, state));
        return super.playerWillDestroy(level, pos, state, player);
    }

    // --- Opening -----------------------------------------------------------------------

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // Only the server swings the gate, partner included; a refused swing shows a message, and
        // SUCCESS is returned on both sides either way.
        if (level instanceof ServerLevel server && !toggle(server, pos, state, true)) {
            player.sendOverlayMessage(Component.translatable("message.guardasure.gate_blocked"));
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor,
                                   Orientation orientation, boolean moved) {
        // Power is handled only on the server.
        if (level.isClientSide()) {
            return;
        }
        checkPower(level, pos, state);
    }

    /** Power is read from the cells of both the open and the closed position. */
    private void checkPower(Level level, BlockPos pos, BlockState state) {
        BlockPos hinge = hingeOf(pos, state);
        Direction facing = state.getValue(FACING);
        DoorHingeSide side = state.getValue(HINGE);
        // Cells of both positions are checked, so a signal beside the spot the leaf would swing
        // into also counts.
        List<Part> all = parts(hinge, facing, side, state.getValue(OPEN));
        List<Part> both = new ArrayList<>(all);
        both.addAll(parts(hinge, facing, side, !state.getValue(OPEN)));
        boolean powered = both.stream().anyMatch(part -> level.hasNeighborSignal(part.pos()));
        if (powered) {
            // While powered, the hinge re-checks every 10 ticks; this can catch a signal lost next
            // to cells the gate does not currently fill, where no neighbour update reaches the
            // gate.
            level.scheduleTick(hinge, this, 10);
        }
        if (powered == state.getValue(POWERED)) {
            return;
        }
        // POWERED is written quietly on each current cell that is still this block.
        for (Part p : all) {
            BlockState there = level.getBlockState(p.pos());
            if (there.getBlock() == this) {
                level.setBlock(p.pos(), there.setValue(POWERED, powered), 18);
            }
        }
        // The cell is read again so toggle copies the new POWERED into the swung cells; powered
        // opens the gate, unpowered closes it, and a refused swing is ignored here.
        BlockState now = level.getBlockState(pos);
        if (now.getValue(OPEN) != powered) {
            toggle(level, pos, now, true);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The scheduled tick arrives at the hinge and re-runs the power check from there.
        checkPower(level, pos, state);
    }

    /**
     * Returns false, changing nothing, when a cell the leaf would swing into is not replaceable.
     */
    public boolean toggle(Level level, BlockPos pos, BlockState state, boolean withPartner) {
        Direction facing = state.getValue(FACING);
        DoorHingeSide side = state.getValue(HINGE);
        boolean open = state.getValue(OPEN);
        BlockPos hinge = hingeOf(pos, state);
        // Wood is read before any cell moves, since the cell at pos may be cleared below.
        Identifier wood = Wood.of(level, pos);

        List<Part> now = parts(hinge, facing, side, open);
        List<Part> next = new ArrayList<>();
        for (Part p : parts(hinge, facing, side, !open)) {
            // The new cells keep the current POWERED value.
            next.add(new Part(p.pos(), p.state().setValue(POWERED, state.getValue(POWERED))));
        }

        // The swing is refused when a cell off the hinge column is blocked.
        for (Part p : next) {
            // Hinge-column cells, D 0, are skipped because both positions share them and the gate
            // already fills them.
            if (p.state().getValue(D) > 0 && !level.getBlockState(p.pos()).canBeReplaced()) {
                return false;
            }
        }

        // Look up the partner gate before any cells move.
        BlockState partner = null;
        // The partner's hinge lies 2 * width - 1 cells along the closed leaf direction, even when
        // open: for width 2 this gate fills steps 0 and 1, the partner's far cell step 2 and its
        // hinge step 3. Only that hinge cell, D 0 and ROW 0, with the other hinge side and the
        // same open flag, counts.
        BlockPos partnerHinge = hinge.relative(CageDoorBlock.across(facing, side), 2 * width - 1);
        if (withPartner) {
            BlockState other = level.getBlockState(partnerHinge);
            if (other.getBlock() == this
                    && other.getValue(FACING) == facing
                    && other.getValue(HINGE) != side
                    && other.getValue(OPEN) == open
                    && other.getValue(D) == 0
                    && other.getValue(ROW) == 0) {
                partner = other;
            }
        }

        // Clear the old cells before laying the new ones.
        int quiet = 18;
        for (Part p : now) {
            // Only D > 0 cells are cleared; the hinge column is overwritten in place by the next
            // loop.
            if (p.state().getValue(D) > 0) {
                level.setBlock(p.pos(), Blocks.AIR.defaultBlockState(), quiet);
            }
        }
        for (Part p : next) {
            level.setBlock(p.pos(), p.state(), quiet);
            Wood.put(level, p.pos(), wood);
        }

        // Both the vacated and the new cells send shape updates, so neighbours such as flat bars
        // rejoin or let go.
        for (List<Part> list : List.of(now, next)) {
            for (Part p : list) {
                level.getBlockState(p.pos()).updateNeighbourShapes(level, p.pos(), Block.UPDATE_ALL);
            }
        }
        // open is the state before the swing, so a closed gate plays the material's open sound;
        // pitch lies between 0.75 and 0.85.
        level.playSound(null, hinge, !open ? material.open : material.close,
                SoundSource.BLOCKS, 1.0F, 0.75F + level.getRandom().nextFloat() * 0.1F);

        if (partner != null) {
            // withPartner is false so the partner does not swing this gate back; its own blocked
            // check may refuse, and that does not change this return.
            toggle(level, partnerHinge, partner, false);
        }
        return true;
    }

    // --- Shape -------------------------------------------------------------------------

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction facing = state.getValue(FACING);
        if (!state.getValue(OPEN)) {
            // Closed, the gate is a slab standing across the middle of the block.
            return PenShapes.box(facing, 0, 0, 5, 16, 16, 11);
        }
        // Open, each cell keeps a 6-pixel strip on its hinge side, x 0 to 6 for a left hinge or 10
        // to 16 for a right one, given as for north and turned by PenShapes; every cell gets the
        // same shape whatever its D or ROW.
        return state.getValue(HINGE) == DoorHingeSide.LEFT
                ? PenShapes.box(facing, 0, 0, 0, 6, 16, 11)
                : PenShapes.box(facing, 10, 0, 0, 16, 16, 11);
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        // No path type goes through.
        return false;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only wooden gates get a block entity; metal cells have none.
        return material == PenMaterial.WOOD ? new WoodBlockEntity(pos, state) : null;
    }

    @Override
    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        return Wood.stack(this, Wood.of(level, pos));
    }
}
