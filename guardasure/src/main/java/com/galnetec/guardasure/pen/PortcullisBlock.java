/*
 * A multiblock gate of WIDTH by HEIGHT parts (7 by 18, so 126 blocks) that opens and shuts as one.
 * Each part stores its COL and ROW, so origin() can find column 0, row 0 from any part. From
 * there, positions() and set() walk the grid in the same column-major order. Placement checks for
 * room and claims the clicked spot as the middle column of the bottom row, and setPlacedBy then
 * writes the other parts and copies the wood onto each. Clicks and redstone both go through
 * toggle(), which rewrites the whole grid. updateShape turns a part to air when an in-grid
 * neighbour is wrong, so losing one part unravels the gate.
 */
package com.galnetec.guardasure.pen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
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
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class PortcullisBlock extends Block implements PenFrame, EntityBlock {
    /**
     * WIDTH / 2, which is 3 by integer division, is the middle column; placement, the dropping
     * part and the sound all use it.
     */
    public static final int WIDTH = 7;
    public static final int HEIGHT = 18;

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    /**
     * setValue with a column or row outside these ranges throws, so every col and row written must
     * stay inside the grid.
     */
    public static final IntegerProperty COL = IntegerProperty.create("col", 0, WIDTH - 1);
    public static final IntegerProperty ROW = IntegerProperty.create("row", 0, HEIGHT - 1);

    /**
     * Chooses the sounds in toggle() and whether parts get a block entity.
     */
    private final PenMaterial material;

    public PortcullisBlock(PenMaterial material, BlockBehaviour.Properties properties) {
        super(properties);
        this.material = material;
        // Col WIDTH / 2, row 0 is the part the player places, matching getStateForPlacement.
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(OPEN, false)
                .setValue(COL, WIDTH / 2)
                .setValue(ROW, 0)
                .setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Every property used with setValue must be registered here.
        builder.add(FACING, OPEN, COL, ROW, POWERED);
    }

    /**
     * Steps COL blocks back against the clockwise side and ROW blocks down. Example: facing north
     * (clockwise is east), a part with col 3, row 5 at x 10, y 70 gives an origin at x 7, y 65.
     */
    private static BlockPos origin(BlockPos pos, BlockState s) {
        return pos.relative(s.getValue(FACING).getClockWise(), -s.getValue(COL)).below(s.getValue(ROW));
    }

    /**
     * Index c * HEIGHT + r; set() relies on this order to pair each position with its col and row.
     * Columns run to the clockwise side and rows run upward.
     */
    private List<BlockPos> positions(BlockPos origin, Direction facing) {
        List<BlockPos> out = new ArrayList<>();
        for (int c = 0; c < WIDTH; c++)
            for (int r = 0; r < HEIGHT; r++)
                out.add(origin.relative(facing.getClockWise(), c).above(r));
        return out;
    }

    /**
     * POWERED stays at its default false; callers that need another value set it afterwards.
     */
    private BlockState part(Direction facing, boolean open, int col, int row) {
        return defaultBlockState().setValue(FACING, facing).setValue(OPEN, open)
                .setValue(COL, col).setValue(ROW, row);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, Orientation orientation, boolean moved) {
        // Server only; the client sees the results through block updates.
        if (level.isClientSide()) return;
        List<BlockPos> all = positions(origin(pos, state), state.getValue(FACING));
        // The gate counts as powered if any of its positions receives a signal, so every part
        // reaches the same answer.
        boolean powered = all.stream().anyMatch(level::hasNeighborSignal);
        // POWERED holds the last seen signal, so a steady signal never re-toggles the gate, and a
        // hand toggle under unchanged power stays as it is.
        if (powered == state.getValue(POWERED)) return;
        // Toggle first. set() rebuilds every part with the old POWERED, so the new flag has to be
        // written after it.
        if (state.getValue(OPEN) != powered) toggle(level, pos, state);
        for (BlockPos p : all) {
            BlockState there = level.getBlockState(p);
            // Each state is re-read after the toggle so the new OPEN is kept, and positions no
            // longer holding this block are skipped.
            if (there.getBlock() == this)
                level.setBlock(p, there.setValue(POWERED, powered), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Level level = context.getLevel();
        Direction facing = context.getHorizontalDirection();
        BlockPos clicked = context.getClickedPos();
        // The player's facing becomes the gate's facing, and the clicked spot becomes column 3,
        // row 0, with the origin 3 blocks counter-clockwise from it.
        BlockPos origin = clicked.relative(facing.getCounterClockWise(), WIDTH / 2);

        for (BlockPos p : positions(origin, facing)) {
            if (p.equals(clicked)) continue;
            // Every other part must be inside build height and over a replaceable block.
            // Otherwise, returning null cancels the placement, and only the server tells the
            // player the size needed.
            if (!level.isInsideBuildHeight(p) || !level.getBlockState(p).canBeReplaced(context)) {
                if (context.getPlayer() != null && !level.isClientSide())
                    context.getPlayer().sendOverlayMessage(Component.translatable("message.guardasure.gate_no_room", WIDTH, HEIGHT));
                return null;
            }
        }
        return part(facing, false, WIDTH / 2, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        set(level, origin(pos, state), state.getValue(FACING), false, false, pos);
        // The wood is read from the placed part and copied to every part. For a material without a
        // block entity it is null, and nothing is written.
        Identifier wood = Wood.of(level, pos);
        for (BlockPos p : positions(origin(pos, state), state.getValue(FACING)))
            Wood.put(level, p, wood);
    }

    /**
     * Parts are written without shape updates; otherwise updateShape would turn a half-built gate
     * to air. Every part written here gets the given POWERED. The skip position is left untouched.
     */
    private void set(Level level, BlockPos origin, Direction facing, boolean open, boolean powered, BlockPos skip) {
        List<BlockPos> all = positions(origin, facing);
        int i = 0;
        for (int c = 0; c < WIDTH; c++)
            for (int r = 0; r < HEIGHT; r++) {
                // i follows the same order as positions(), so all.get(i) is the position of col c,
                // row r.
                BlockPos p = all.get(i++);
                if (p.equals(skip)) continue;
                level.setBlock(p, part(facing, open, c, r).setValue(POWERED, powered), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            }
        // Neighbour shapes are updated only after the whole grid is written, so each part finds
        // complete neighbours and does not collapse.
        for (BlockPos p : all)
            level.getBlockState(p).updateNeighbourShapes(level, p, Block.UPDATE_ALL);
    }

    /**
     * Builds a closed, unpowered gate with col 0, row 0 at origin and writes every position. It
     * checks for no room and records no wood.
     */
    public void placeAt(Level level, BlockPos origin, Direction facing) {
        set(level, origin, facing, false, false, null);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        Direction right = state.getValue(FACING).getClockWise();
        int col = state.getValue(COL);
        int row = state.getValue(ROW);
        int nc = col, nr = row;
        // Only the in-grid neighbours are checked: up, down and the two sides along the gate. A
        // direction past the gate's edge, or along the facing axis, leaves the part unchanged.
        // Example: col 0, row 5 checks below it for col 0, row 4, but ignores its left side
        // because there is no col -1.
        if (direction == Direction.UP && row < HEIGHT - 1) nr++;
        else if (direction == Direction.DOWN && row > 0) nr--;
        else if (direction == right && col < WIDTH - 1) nc++;
        else if (direction == right.getOpposite() && col > 0) nc--;
        else return state;

        // OPEN and POWERED are not compared. Returning air removes this part, which updates its
        // own neighbours in turn, so the gate comes apart part by part.
        boolean whole = neighbor.getBlock() == this
                && neighbor.getValue(FACING) == state.getValue(FACING)
                && neighbor.getValue(COL) == nc && neighbor.getValue(ROW) == nr;
        return whole ? state : Blocks.AIR.defaultBlockState();
    }

    /**
     * The drop part is the spot where the item was placed, which ties the gate's drop to that one
     * part.
     */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // The part at col WIDTH / 2, row 0 drops the gate item.
        Wood.clearDropPart(level, pos, state, player, origin(pos, state).relative(state.getValue(FACING).getClockWise(), WIDTH / 2));
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Clicking any part of the gate moves the whole gate.
        if (level instanceof ServerLevel server) toggle(server, pos, state);
        // SUCCESS is returned on both sides even though only the server toggles.
        return InteractionResult.SUCCESS;
    }

    /**
     * The beam row, which is solid in getShape and never pathfindable.
     */
    private static final int TOP_ROW = HEIGHT - 1;

    public void toggle(Level level, BlockPos pos, BlockState state) {
        // The new OPEN goes to every part. POWERED is carried over from this part, and nothing is
        // skipped, so the clicked part is rewritten too.
        boolean open = !state.getValue(OPEN);
        set(level, origin(pos, state), state.getValue(FACING), open, state.getValue(POWERED), null);
        // Sound it at the top of the gate, in the middle column.
        BlockPos top = origin(pos, state).relative(state.getValue(FACING).getClockWise(), WIDTH / 2).above(HEIGHT - 1);
        // Two sounds play, a piston sound for the motion and the material's own, both at volume
        // 2.0 and pitch 0.5.
        level.playSound(null, top, open ? SoundEvents.PISTON_EXTEND : SoundEvents.PISTON_CONTRACT, SoundSource.BLOCKS, 2.0f, 0.5f);
        level.playSound(null, top, open ? material.open : material.close, SoundSource.BLOCKS, 2.0f, 0.5f);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction facing = state.getValue(FACING);
        int col = state.getValue(COL);
        int row = state.getValue(ROW);

        // the top row is a thicker beam, solid whether open or shut
        if (row == TOP_ROW)
            return PenShapes.box(facing, 0, 0, 4, 16, 16, 12);

        // shut, the bars fill the middle; the outer columns add their side of the frame
        VoxelShape shape = state.getValue(OPEN)
                ? Shapes.empty() : PenShapes.box(facing, 0, 0, 6, 16, 16, 10);
        // Only columns 0 and WIDTH - 1 get a frame, so an open gate's inner parts below the beam
        // have an empty shape.
        if (col == 0) shape = Shapes.or(shape, PenShapes.box(facing, 0,  0, 5,  2,  16, 11));
        else if (col == WIDTH - 1) shape = Shapes.or(shape, PenShapes.box(facing, 14, 0, 5, 16, 16, 11));
        return shape;
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        // True only for open parts below the beam; a shut gate and row 17 never are.
        return state.getValue(OPEN) && state.getValue(ROW) < HEIGHT - 1;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only wooden gates carry a block entity. For other materials, Wood.of reads null and
        // Wood.put writes nothing.
        return material == PenMaterial.WOOD ? new WoodBlockEntity(pos, state) : null;
    }

    @Override
    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        // Any part gives the gate's wood, because setPlacedBy copies it to every part. With no
        // wood, the stack has no component.
        return Wood.stack(this, Wood.of(level, pos));
    }
}
