// Stand-in for Minecraft's BlockBehaviour: a block's configured properties and the overridable hooks the world calls through its states.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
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
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    /** The order in which a changed block tells its neighbours. */
    protected static final Direction[] UPDATE_SHAPE_ORDER =
            {Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH, Direction.DOWN, Direction.UP};

    protected final Properties properties;

    private final ResourceKey<LootTable> lootTable;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        // There is no loot table when the block is air or has no id; Minecraft keeps a separate
        // noLootTable setting, which its air block uses.
        this.lootTable = properties.id == null || properties.isAir ? null : ResourceKey.create(Registries.LOOT_TABLE,
                properties.id.location().withPrefix("blocks/"));
    }

    public Properties properties() { return properties; }

    // --- hooks, each reached through BlockState ---

    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        return state;
    }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor,
                                   Orientation orientation, boolean movedByPiston) {
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
    }

    /**
     * This is always false unless a block overrides it, whereas Minecraft reads a randomTicks flag
     * set on the properties, and these Properties have no such flag.
     */
    protected boolean isRandomlyTicking(BlockState state) { return false; }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? state.getShape(level, pos, context) : Shapes.empty();
    }

    /** Replaceable blocks give way, except to another of their own item. */
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        return state.canBeReplaced() && (context.getItemInHand().isEmpty() || !context.getItemInHand().is(((Block) this).asItem()));
    }

    /** Walkers and flyers pass anything that is not a full cube; there are no fluids to swim. */
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        if (type == PathComputationType.WATER) return false;
        // Vanilla shapes do not read the level, so none is needed to ask for them here.
        VoxelShape shape = getCollisionShape(state, null, BlockPos.ZERO, CollisionContext.empty());
        for (Direction d : Direction.values()) if (!Block.isFaceFull(shape, d)) return true;
        return false;
    }

    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    protected boolean skipRendering(BlockState state, BlockState neighbor, Direction direction) { return false; }

    protected boolean isSignalSource(BlockState state) { return false; }

    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }

    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }

    /** Rolls the block's loot table on the server, with this state as the broken state. */
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        if (lootTable == null) return List.of();
        LootParams rolled = params.withParameter(LootContextParams.BLOCK_STATE, state).create();
        return rolled.getLevel().getServer().getLootTable(lootTable).getRandomItems(rolled);
    }

    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        return new ItemStack((Block) this);
    }

    /** What a block is built with: look, sound, strength and the few behaviours that are just flags. */
    public static class Properties {
        ResourceKey<Block> id;
        MapColor mapColor = MapColor.NONE;
        SoundType soundType = SoundType.STONE;
        float destroyTime;
        float explosionResistance;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean requiresCorrectToolForDrops;
        boolean ignitedByLava;
        boolean replaceable;
        boolean isAir;
        ToIntFunction<BlockState> lightEmission = state -> 0;

        private Properties() {
        }

        public static Properties of() { return new Properties(); }

        public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }

        public ResourceKey<Block> id() { return id; }

        public Properties mapColor(MapColor color) { this.mapColor = color; return this; }

        public Properties sound(SoundType sound) { this.soundType = sound; return this; }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties noOcclusion() { this.canOcclude = false; return this; }

        public Properties noCollision() { this.hasCollision = false; this.canOcclude = false; return this; }

        public Properties lightLevel(ToIntFunction<BlockState> emission) { this.lightEmission = emission; return this; }

        public Properties requiresCorrectToolForDrops() { this.requiresCorrectToolForDrops = true; return this; }

        public Properties ignitedByLava() { this.ignitedByLava = true; return this; }

        public Properties replaceable() { this.replaceable = true; return this; }

        public Properties air() { this.isAir = true; return this; }
    }
}
