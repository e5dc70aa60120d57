// Stand-in for Minecraft's Level: blocks, block entities and entities kept in maps, time, a random, redstone and scheduled ticks; sound and particles inert.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Level implements LevelReader, SignalGetter, ScheduledTickAccess {
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 319;
    public static final int TICKS_PER_DAY = 24000;

    private final boolean clientSide;
    private final RandomSource random;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    private final DamageSources damageSources = new DamageSources();
    private final List<BlockPos> sentBlockUpdates = new ArrayList<>();
    private final PriorityQueue<ScheduledTick> scheduled =
            new PriorityQueue<>(Comparator.comparingLong(ScheduledTick::due).thenComparingLong(ScheduledTick::order));
    private final Set<ScheduledTick.Key> pending = new HashSet<>();
    private long scheduleOrder;
    private long gameTime;
    private long dayTime;

    protected Level(boolean clientSide, long seed) {
        this.clientSide = clientSide;
        this.random = RandomSource.create(seed);
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public RandomSource getRandom() {
        return random;
    }

    public MinecraftServer getServer() {
        return null;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    // ── Time ──────────────────────────────────────────────────────────────

    public long getGameTime() {
        return gameTime;
    }

    /** Night by the clock: from dusk (13000) to dawn (23000) in each day of 24000 ticks. */
    public boolean isDarkOutside() {
        // This stub judges night by the clock alone; Minecraft takes it from how dark the sky is,
        // which rain and thunder also deepen.
        long time = Math.floorMod(dayTime, TICKS_PER_DAY);
        return time >= 13000 && time < 23000;
    }

    /** Normal difficulty; every place counts as lived in for as long as the level has run. */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // This stub fixes normal difficulty and uses the level's age as every place's lived-in
        // time; Minecraft reads the world's difficulty and the chunk's own inhabited time.
        return new DifficultyInstance(Difficulty.NORMAL, gameTime, gameTime, getMoonBrightness());
    }

    /** Full moon on the first night, waning to new moon on the fifth and back, over eight days. */
    private float getMoonBrightness() {
        return Math.abs(1.0F - Math.floorMod(dayTime / TICKS_PER_DAY, 8L) / 4.0F);
    }

    protected void advanceTime() {
        gameTime++;
        dayTime++;
    }

    // ── Blocks ────────────────────────────────────────────────────────────

    public int getMaxY() {
        return MAX_Y;
    }

    public boolean isInsideBuildHeight(BlockPos pos) {
        // The build range is fixed here to the overworld's -64 to 319; Minecraft reads it from the
        // level's dimension type.
        return pos.getY() >= MIN_Y && pos.getY() <= MAX_Y;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Outside the build height this stub still gives plain air, where Minecraft gives void
        // air.
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Every block entity in the level, in the order they were made. */
    protected List<BlockEntity> blockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    /** Every position that holds a block other than air. */
    protected Set<BlockPos> filledPositions() {
        return new HashSet<>(blocks.keySet());
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    /**
     * Puts a state at pos. A block entity is made for an entity block and dropped (a container's
     * items spilled) when the block changes. The flags say whether the clients are told, the
     * neighbours notified and the neighbours' shapes worked out again.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isInsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);

        BlockEntity entity = blockEntities.get(pos);
        boolean sameBlock = old.getBlock() == state.getBlock();
        if (entity != null && !(sameBlock && state.getBlock() instanceof EntityBlock)) {
            blockEntities.remove(pos);
            if (!clientSide && (flags & Block.UPDATE_SUPPRESS_DROPS) == 0 && entity instanceof Container container) {
                spillContents(pos, container);
            }
            entity.setRemoved();
            entity = null;
        }
        if (entity != null) {
            entity.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock maker) {
            BlockEntity made = maker.newBlockEntity(pos, state);
            if (made != null) {
                made.setLevel(this);
                blockEntities.put(pos, made);
            }
        }

        if (!clientSide) {
            if (!sameBlock && this instanceof ServerLevel server) old.affectNeighborsAfterRemoval(server, pos, false);
            state.onPlace(this, pos, old, false);
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, state.getBlock());
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0) {
            state.updateNeighbourShapes(this, pos, flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS));
        }
        return true;
    }

    /** Tells the six neighbours of pos that the block there changed. */
    public void updateNeighborsAt(BlockPos pos, Block changed) {
        for (Direction d : Direction.values()) {
            BlockPos at = pos.relative(d);
            getBlockState(at).handleNeighborChanged(this, at, changed, null, false);
        }
    }

    public boolean destroyBlock(BlockPos pos, boolean drop) {
        return destroyBlock(pos, drop, null);
    }

    /** Removes the block at pos, dropping what it drops when asked. */
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop) Block.dropResources(state, this, pos, getBlockEntity(pos), breaker, ItemStack.EMPTY);
        // This stub always leaves air; Minecraft leaves the block's fluid behind (a waterlogged
        // block turns to water) and also plays the breaking effect.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    private void spillContents(BlockPos pos, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            if (!stack.isEmpty()) dropItem(pos, stack.copy());
        }
        container.clearContent();
    }

    /** An item entity at the centre of the block at pos. */
    private void dropItem(BlockPos pos, ItemStack stack) {
        if (stack.isEmpty()) return;
        addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }

    /** Recorded only: there are no clients to send the change to. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        sentBlockUpdates.add(pos.immutable());
    }

    /** True when no block's collision shape reaches into the box. */
    public boolean noCollision(Entity entity, AABB box) {
        // The entity argument is ignored and only block shapes count here; Minecraft's check also
        // counts the world border and entities that can be collided with, such as boats.
        int x0 = (int) Math.floor(box.minX), x1 = (int) Math.floor(box.maxX);
        int y0 = (int) Math.floor(box.minY), y1 = (int) Math.floor(box.maxY);
        int z0 = (int) Math.floor(box.minZ), z1 = (int) Math.floor(box.maxZ);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = getBlockState(pos);
                    if (state.isAir()) continue;
                    VoxelShape shape = state.getCollisionShape(this, pos);
                    for (AABB part : shape.toAabbs()) {
                        if (part.move(x, y, z).intersects(box)) return false;
                    }
                }
            }
        }
        return true;
    }

    // ── Scheduled ticks ───────────────────────────────────────────────────

    /** A second request for the same block at the same place is dropped while one is waiting. */
    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        ScheduledTick.Key key = new ScheduledTick.Key(pos.immutable(), block);
        // Due ticks here run by due time, then by request order; Minecraft also orders ticks of
        // the same due time by a priority, which this stub does not take.
        if (pending.add(key)) scheduled.add(new ScheduledTick(key, gameTime + delay, scheduleOrder++));
    }

    /** Takes out the scheduled ticks that are due now, in the order they were asked for. */
    protected List<ScheduledTick.Key> dueTicks() {
        List<ScheduledTick.Key> due = new ArrayList<>();
        while (!scheduled.isEmpty() && scheduled.peek().due() <= gameTime) {
            ScheduledTick tick = scheduled.poll();
            pending.remove(tick.key());
            due.add(tick.key());
        }
        return due;
    }

    protected record ScheduledTick(Key key, long due, long order) {
        public record Key(BlockPos pos, Block block) {
        }
    }

    // ── Entities ──────────────────────────────────────────────────────────

    public boolean addFreshEntity(Entity entity) {
        // A duplicate is found by list membership here; Minecraft refuses an entity whose UUID is
        // already in the level.
        if (entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    /** The entities that still live here: removed ones and those gone to another level drop out. */
    protected List<Entity> liveEntities() {
        entities.removeIf(e -> e.isRemoved() || e.level() != this);
        return new ArrayList<>(entities);
    }

    public Entity getEntity(UUID id) {
        for (Entity e : liveEntities()) {
            if (e.getUUID().equals(id)) return e;
        }
        return null;
    }

    /** Typed Entity, not Player: callers match the result against Player, which Java 17 refuses for a Player. */
    public Entity getPlayerByUUID(UUID id) {
        return getEntity(id) instanceof Player player ? player : null;
    }

    public List<Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity e : liveEntities()) {
            if (e instanceof Player player) players.add(player);
        }
        return players;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : liveEntities()) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(box)) {
                T t = type.cast(e);
                if (filter.test(t)) found.add(t);
            }
        }
        return found;
    }

    /** The closest living, non-spectator player within distance of the entity (any distance if negative). */
    public Player getNearestPlayer(Entity from, double distance) {
        Player best = null;
        double bestSqr = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player p : players()) {
            if (p.isSpectator() || !p.isAlive()) continue;
            double d = p.distanceToSqr(from.getX(), from.getY(), from.getZ());
            if (d < bestSqr) {
                bestSqr = d;
                best = p;
            }
        }
        return best;
    }

    /** Sent to clients in the game; there are none, so it only happens when watched. */
    public void broadcastEntityEvent(Entity entity, byte event) {
    }

    // ── Sound and particles: inert ────────────────────────────────────────

    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume,
                          float pitch) {
    }
}
