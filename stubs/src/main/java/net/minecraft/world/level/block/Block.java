// Stand-in for Minecraft's Block: a registered kind of block with its states, placement, breaking and drops.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_IMMEDIATE = 8;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_SUPPRESS_DROPS = 32;
    public static final int UPDATE_ALL = UPDATE_NEIGHBORS | UPDATE_CLIENTS;

    // Item entities are a quarter block tall; popped items are centred on the spot.
    private static final double ITEM_HALF_HEIGHT = 0.125;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;
    private final String descriptionId;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(BlockState::new);
        this.defaultBlockState = stateDefinition.any();
        ResourceKey<Block> id = properties.id();
        // A block without an id gets "block.unregistered" in this stub; Minecraft's block
        // properties throw when no id has been set.
        this.descriptionId = id == null ? "block.unregistered" : "block." + id.location().getNamespace() + "." + id.location().getPath();
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void registerDefaultState(BlockState state) { this.defaultBlockState = state; }

    public final BlockState defaultBlockState() { return defaultBlockState; }

    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }

    public String getDescriptionId() { return descriptionId; }

    public MutableComponent getName() { return Component.translatable(descriptionId); }

    @Override public Item asItem() { return Item.byBlock(this); }

    // --- placing and breaking ---

    public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }

    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
    }

    /** Runs as a player starts to break the block, before it is removed. */
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) { return state; }

    /** Runs once a player has broken the block with a tool that harvests it: drops its loot for that tool. */
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity, ItemStack tool) {
        // In this stub only the loot drops; Minecraft also counts the block as mined in the
        // player's stats and adds a little food exhaustion first.
        dropResources(state, level, pos, blockEntity, player, tool);
    }

    // --- drops ---

    /** The block's loot for the tool that broke it, rolled on the server. */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity,
                                           Entity breaker, ItemStack tool) {
        LootParams.Builder params = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                .withParameter(LootContextParams.TOOL, tool)
                .withOptionalParameter(LootContextParams.THIS_ENTITY, breaker)
                .withOptionalParameter(LootContextParams.BLOCK_ENTITY, blockEntity);
        return state.getDrops(params);
    }

    /** Pops the block's loot into the world; experience orbs are not simulated. */
    public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity,
                                     Entity breaker, ItemStack tool) {
        if (level instanceof ServerLevel server) {
            for (ItemStack stack : getDrops(state, server, pos, blockEntity, breaker, tool)) popResource(level, pos, stack);
        }
    }

    /** Drops a stack as an item entity near the middle of the block, on the server only. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // This stub drops items whatever the game rules say; Minecraft skips the drop when the
        // block-drops game rule is off.
        if (level.isClientSide() || stack.isEmpty()) return;
        double x = pos.getX() + 0.5 + (level.getRandom().nextDouble() - 0.5) * 0.5;
        double y = pos.getY() + 0.5 + (level.getRandom().nextDouble() - 0.5) * 0.5 - ITEM_HALF_HEIGHT;
        double z = pos.getZ() + 0.5 + (level.getRandom().nextDouble() - 0.5) * 0.5;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
    }

    // --- shapes and updates ---

    /** A box in sixteenths of a block. */
    public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) {
        return Shapes.box(x0 / 16.0, y0 / 16.0, z0 / 16.0, x1 / 16.0, y1 / 16.0, z1 / 16.0);
    }

    /** Whether the boxes of a shape that touch one side of the cell cover that whole side. */
    public static boolean isFaceFull(VoxelShape shape, Direction side) {
        List<double[]> rects = new ArrayList<>();
        for (AABB b : shape.toAabbs()) {
            boolean touches = switch (side) {
                case DOWN -> b.minY <= 0; case UP -> b.maxY >= 1;
                case NORTH -> b.minZ <= 0; case SOUTH -> b.maxZ >= 1;
                case WEST -> b.minX <= 0; default -> b.maxX >= 1;
            };
            if (!touches) continue;
            rects.add(switch (side.getAxis()) {
                case Y -> new double[]{b.minX, b.minZ, b.maxX, b.maxZ};
                case Z -> new double[]{b.minX, b.minY, b.maxX, b.maxY};
                default -> new double[]{b.minY, b.minZ, b.maxY, b.maxZ};
            });
        }
        return coversUnitSquare(rects);
    }

    // Cuts the unit square at every rectangle edge and checks that each cell is inside some rectangle.
    private static boolean coversUnitSquare(List<double[]> rects) {
        java.util.TreeSet<Double> us = new java.util.TreeSet<>(List.of(0.0, 1.0)), vs = new java.util.TreeSet<>(List.of(0.0, 1.0));
        for (double[] r : rects) {
            for (double u : new double[]{r[0], r[2]}) if (u > 0 && u < 1) us.add(u);
            for (double v : new double[]{r[1], r[3]}) if (v > 0 && v < 1) vs.add(v);
        }
        Double[] u = us.toArray(new Double[0]), v = vs.toArray(new Double[0]);
        for (int i = 0; i + 1 < u.length; i++) {
            for (int j = 0; j + 1 < v.length; j++) {
                double cu = (u[i] + u[i + 1]) / 2, cv = (v[j] + v[j + 1]) / 2;
                boolean covered = false;
                for (double[] r : rects) {
                    if (cu > r[0] && cu < r[2] && cv > r[1] && cv < r[3]) { covered = true; break; }
                }
                if (!covered) return false;
            }
        }
        return true;
    }

    /** Writes a re-derived state back: air means the block breaks (dropping unless suppressed). */
    public static void updateOrDestroy(BlockState oldState, BlockState newState, Level level, BlockPos pos, int flags) {
        if (newState == oldState) return;
        if (newState.isAir()) {
            if (!level.isClientSide()) level.destroyBlock(pos, (flags & UPDATE_SUPPRESS_DROPS) == 0);
        } else {
            level.setBlock(pos, newState, flags & ~UPDATE_SUPPRESS_DROPS);
        }
    }

    @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
