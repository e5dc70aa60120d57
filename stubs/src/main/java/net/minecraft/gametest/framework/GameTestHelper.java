// Stand-in for Minecraft's GameTestHelper: a test's view of its arena (positions relative to an origin), assertions, and the delayed tasks and success polls a runner ticks.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class GameTestHelper {
    /** The arena's edge length: blocks at relative 0..SIZE-1 on each axis. */
    public static final int SIZE = 24;

    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Task> tasks = new ArrayList<>();
    private final List<Runnable> conditions = new ArrayList<>();
    private long tick;
    private boolean done;
    private String failure;
    private String lastWait;

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin.immutable();
    }

    public ServerLevel getLevel() {
        return level;
    }

    public BlockPos absolutePos(BlockPos relative) {
        return origin.offset(relative);
    }

    /** The arena's box in world coordinates. */
    private AABB getBounds() {
        BlockPos far = origin.offset(SIZE, SIZE, SIZE);
        return new AABB(origin.getX(), origin.getY(), origin.getZ(), far.getX(), far.getY(), far.getZ());
    }

    // ── Blocks ────────────────────────────────────────────────────────────

    public void setBlock(BlockPos pos, Block block) {
        setBlock(pos, block.defaultBlockState());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        level.setBlock(absolutePos(pos), state, Block.UPDATE_ALL);
    }

    public BlockState getBlockState(BlockPos pos) {
        return level.getBlockState(absolutePos(pos));
    }

    /** The block entity at pos, which must be of the given class. */
    public <T extends BlockEntity> T getBlockEntity(BlockPos pos, Class<T> type) {
        BlockEntity entity = level.getBlockEntity(absolutePos(pos));
        if (!type.isInstance(entity)) {
            throw new GameTestAssertException("expected a " + type.getSimpleName() + " at " + pos + ", found " + entity);
        }
        return type.cast(entity);
    }

    /** Breaks the block without its own drops; a container's items still spill. */
    public void destroyBlock(BlockPos pos) {
        level.destroyBlock(absolutePos(pos), false);
    }

    // ── Entities ──────────────────────────────────────────────────────────

    /** A new entity standing in the middle of the block at pos. */
    public <E extends Entity> E spawn(EntityType<E> type, BlockPos pos) {
        E entity = type.create(level, EntitySpawnReason.COMMAND);
        if (entity == null) throw new GameTestAssertException("could not make a " + type + " at " + pos);
        BlockPos at = absolutePos(pos);
        entity.snapTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        level.addFreshEntity(entity);
        return entity;
    }

    /** A player in the given mode that is not added to the level: only what it is handed to sees it. */
    public Player makeMockPlayer(GameType mode) {
        return new Player(level, "test-mock-player") {
            @Override
            public boolean isCreative() {
                return mode == GameType.CREATIVE;
            }

            @Override
            public boolean isSpectator() {
                return mode == GameType.SPECTATOR;
            }
        };
    }

    /** A survival player added to the level, standing on the arena floor at its corner. */
    public ServerPlayer makeMockServerPlayerInLevel() {
        ServerPlayer player = new ServerPlayer(level.getServer(), level, "test-mock-player");
        BlockPos at = absolutePos(BlockPos.ZERO.above());
        player.snapTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        level.addFreshEntity(player);
        return player;
    }

    // ── Assertions ────────────────────────────────────────────────────────

    public void assertTrue(boolean condition, String message) {
        if (!condition) throw new GameTestAssertException(message);
    }

    public void assertFalse(boolean condition, String message) {
        if (condition) throw new GameTestAssertException(message);
    }

    /** Some item entity of this item lies inside the arena. */
    public void assertItemEntityPresent(Item item) {
        for (ItemEntity e : level.getEntitiesOfClass(ItemEntity.class, getBounds())) {
            if (e.getItem().is(item)) return;
        }
        throw new GameTestAssertException("expected an item entity of " + item);
    }

    // ── Test flow ─────────────────────────────────────────────────────────

    public void succeed() {
        done = true;
    }

    /** Polled each tick; the test passes the first time the check runs without failing. */
    public void succeedWhen(Runnable check) {
        conditions.add(check);
    }

    /** Runs the task delay ticks from now; a failure in it fails the test. */
    public void runAfterDelay(long delay, Runnable task) {
        tasks.add(new Task(tick + delay, task));
    }

    public long getTick() {
        return tick;
    }

    // ── Runner side ───────────────────────────────────────────────────────

    /** Runs the test's body; an assertion failing at once fails the test. */
    public void start(Consumer<GameTestHelper> body) {
        guard(() -> body.accept(this));
    }

    /** One tick of the test, after the level's tick: due tasks, then the success polls. */
    public void tickTest() {
        if (done) return;
        tick++;
        List<Task> due = new ArrayList<>();
        for (Task t : tasks) if (t.at() <= tick) due.add(t);
        tasks.removeAll(due);
        for (Task t : due) {
            if (done) return;
            guard(t.task());
        }
        for (Runnable check : new ArrayList<>(conditions)) {
            if (done) return;
            try {
                check.run();
                succeed();
            } catch (RuntimeException | AssertionError e) {
                lastWait = e.getMessage() != null ? e.getMessage() : e.toString();
            }
        }
    }

    /** Ends a test that ran out of ticks, failing with what its success poll last said. */
    public void timeOut(int maxTicks) {
        if (done) return;
        done = true;
        failure = "timed out after " + maxTicks + " ticks" + (lastWait != null ? ": " + lastWait : "");
    }

    public boolean isDone() {
        return done;
    }

    /** The failure's message, or null while none. */
    public String failure() {
        return failure;
    }

    private void guard(Runnable work) {
        try {
            work.run();
        } catch (RuntimeException | AssertionError e) {
            done = true;
            failure = e.getMessage() != null ? e.getMessage() : e.toString();
        }
    }

    private record Task(long at, Runnable task) {
    }
}
