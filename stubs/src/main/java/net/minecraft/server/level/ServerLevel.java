// Stand-in for Minecraft's ServerLevel: the server's level, ticking time, scheduled and random block ticks, block-entity tickers and entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level implements ServerLevelAccessor {
    /** Blocks picked for a random tick per 16x16x16 section each tick, as the game's default rule. */
    public static final int RANDOM_TICK_SPEED = 3;
    private static final int SECTION_VOLUME = 16 * 16 * 16;
    /** How far particles reach a player. */
    private static final double PARTICLE_RANGE = 32.0;

    private final MinecraftServer server;
    /** Where players without a respawn point come back. */
    private BlockPos spawnPos = BlockPos.ZERO;

    public ServerLevel(MinecraftServer server, long seed) {
        super(false, seed);
        this.server = server;
        server.addLevel(this);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    public BlockPos getSharedSpawnPos() {
        return spawnPos;
    }

    public void setDefaultSpawnPos(BlockPos pos, float angle) {
        // The angle is dropped, while the game stores it with the spawn position.
        spawnPos = pos.immutable();
    }

    public RecipeManager recipeAccess() {
        return server.getRecipeManager();
    }

    public Iterable<Entity> getAllEntities() {
        return liveEntities();
    }

    /** Nothing is drawn; returns how many players are near enough to have seen them. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        int seen = 0;
        for (Player p : players()) {
            if (p.distanceToSqr(x, y, z) <= PARTICLE_RANGE * PARTICLE_RANGE) seen++;
        }
        return seen;
    }

    /** The entity of the type in the box that passes the conditions and stands closest to (x, y, z). */
    public <T extends LivingEntity> T getNearestEntity(Class<? extends T> type, TargetingConditions conditions,
                                                       LivingEntity source, double x, double y, double z, AABB box) {
        T best = null;
        double bestSqr = Double.MAX_VALUE;
        for (T e : getEntitiesOfClass(type, box)) {
            if (!conditions.test(this, source, e)) continue;
            double d = e.distanceToSqr(x, y, z);
            if (d < bestSqr) {
                bestSqr = d;
                best = e;
            }
        }
        return best;
    }

    /** One game tick: time, scheduled block ticks, random ticks, entities, then block-entity tickers. */
    public void tick() {
        advanceTime();
        for (ScheduledTick.Key key : dueTicks()) {
            BlockState state = getBlockState(key.pos());
            if (state.is(key.block())) state.tick(this, key.pos(), getRandom());
        }
        tickRandomBlocks();
        for (Entity e : liveEntities()) {
            if (!e.isRemoved() && e.level() == this && !e.isPassenger()) tickEntity(e);
        }
        tickBlockEntities();
    }

    /** Each block that ticks randomly is picked with the chance a section's few random picks give it. */
    private void tickRandomBlocks() {
        for (BlockPos pos : filledPositions()) {
            BlockState state = getBlockState(pos);
            // Here every randomly ticking block rolls its own 3-in-4096 chance each tick. The game
            // instead picks RANDOM_TICK_SPEED random positions in each section. RANDOM_TICK_SPEED
            // is fixed here, while the game reads it from the randomTickSpeed game rule.
            if (state.isRandomlyTicking() && getRandom().nextInt(SECTION_VOLUME) < RANDOM_TICK_SPEED) {
                state.randomTick(this, pos, getRandom());
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntities() {
        for (BlockEntity entity : blockEntities()) {
            BlockPos pos = entity.getBlockPos();
            if (entity.isRemoved() || getBlockEntity(pos) != entity) continue;
            BlockState state = getBlockState(pos);
            if (!(state.getBlock() instanceof EntityBlock maker)) continue;
            BlockEntityTicker ticker = maker.getTicker(this, state, (BlockEntityType) entity.getType());
            if (ticker != null) ticker.tick(this, pos, state, entity);
        }
    }

    private void tickEntity(Entity entity) {
        entity.tick();
        for (Entity passenger : new ArrayList<>(entity.getPassengers())) tickPassenger(entity, passenger);
    }

    private void tickPassenger(Entity vehicle, Entity passenger) {
        // A removed or dismounted passenger is just skipped here; the game also calls stopRiding
        // on it.
        if (passenger.isRemoved() || passenger.getVehicle() != vehicle) return;
        passenger.rideTick();
        List<Entity> riders = new ArrayList<>(passenger.getPassengers());
        for (Entity rider : riders) tickPassenger(passenger, rider);
    }
}
