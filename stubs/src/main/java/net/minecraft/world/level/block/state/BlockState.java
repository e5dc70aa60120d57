// Stand-in for Minecraft's BlockState: one shared combination of a block's property values, passing the world's calls to its block.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.StringJoiner;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block owner;
    private final StateDefinition<Block, BlockState> definition;
    private final int index;

    public BlockState(Block owner, StateDefinition<Block, BlockState> definition, int index) {
        this.owner = owner;
        this.definition = definition;
        this.index = index;
    }

    // --- properties ---

    public Block getBlock() { return owner; }

    public boolean hasProperty(Property<?> property) { return definition.has(property); }

    public <T extends Comparable<T>> T getValue(Property<T> property) { return definition.valueAt(index, property); }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        return definition.with(index, property, value);
    }

    public boolean is(Block block) { return owner == block; }

    public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.isInTag(tag, owner); }

    // --- what the block's properties say ---

    public boolean isAir() { return owner.properties().isAir; }

    public boolean canBeReplaced() { return owner.properties().replaceable; }

    public boolean canBeReplaced(BlockPlaceContext context) { return owner.canBeReplaced(this, context); }

    public boolean requiresCorrectToolForDrops() { return owner.properties().requiresCorrectToolForDrops; }

    public int getLightEmission() { return owner.properties().lightEmission.applyAsInt(this); }

    // --- shapes ---

    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return owner.getShape(this, level, pos, context);
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return getCollisionShape(level, pos, CollisionContext.empty());
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return owner.getCollisionShape(this, level, pos, context);
    }

    /** Whether the collision shape covers the whole face of the block cell on that side. */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) {
        return Block.isFaceFull(getCollisionShape(level, pos), direction);
    }

    /**
     * A shape counts as full here when all six of its faces are covered, whereas Minecraft
     * compares the whole collision shape against a full cube.
     */
    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
        for (Direction d : Direction.values()) if (!isFaceSturdy(level, pos, d)) return false;
        return true;
    }

    // --- redstone ---

    public boolean isSignalSource() { return owner.isSignalSource(this); }

    public int getSignal(BlockGetter level, BlockPos pos, Direction direction) { return owner.getSignal(this, level, pos, direction); }

    public int getDirectSignal(BlockGetter level, BlockPos pos, Direction direction) {
        return owner.getDirectSignal(this, level, pos, direction);
    }

    /** A full solid cube that carries power to its neighbours; signal sources never do. */
    public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) {
        // The rule here is fixed, whereas Minecraft asks a per-block predicate (by default a full
        // collision cube) that blocks such as the redstone block and glass set to never conduct.
        return owner.properties().canOcclude && !isSignalSource() && isCollisionShapeFullBlock(level, pos);
    }

    // --- world events ---

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        owner.onPlace(this, level, pos, oldState, movedByPiston);
    }

    public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) {
        owner.affectNeighborsAfterRemoval(this, level, pos, movedByPiston);
    }

    public void handleNeighborChanged(Level level, BlockPos pos, Block neighbor, Orientation orientation, boolean movedByPiston) {
        owner.neighborChanged(this, level, pos, neighbor, orientation, movedByPiston);
    }

    public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
                                  BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        return owner.updateShape(this, level, ticks, pos, direction, neighborPos, neighbor, random);
    }

    /** Tells the six neighbours that this state now stands at pos, so each one re-derives its own state. */
    public void updateNeighbourShapes(Level level, BlockPos pos, int flags) {
        // Minecraft also passes a recursion budget down each chain of neighbour updates; no such
        // budget is passed here.
        for (Direction d : Block.UPDATE_SHAPE_ORDER) {
            BlockPos at = pos.relative(d);
            BlockState there = level.getBlockState(at);
            BlockState updated = there.updateShape(level, level, at, d.getOpposite(), pos, this, level.getRandom());
            Block.updateOrDestroy(there, updated, level, at, flags);
        }
    }

    public boolean isRandomlyTicking() { return owner.isRandomlyTicking(this); }

    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { owner.randomTick(this, level, pos, random); }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick(this, level, pos, random); }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public List<ItemStack> getDrops(LootParams.Builder params) { return owner.getDrops(this, params); }

    @Override public String toString() {
        StringBuilder out = new StringBuilder("Block{").append(BuiltInRegistries.BLOCK.getKey(owner)).append('}');
        if (!definition.getProperties().isEmpty()) {
            StringJoiner values = new StringJoiner(",", "[", "]");
            for (Property<?> p : definition.getProperties()) values.add(p.getName() + "=" + nameOf(p));
            out.append(values);
        }
        return out.toString();
    }

    private <T extends Comparable<T>> String nameOf(Property<T> property) { return property.getName(getValue(property)); }
}
