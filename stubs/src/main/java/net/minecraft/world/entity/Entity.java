// Stand-in for Minecraft's Entity: position, motion (applied, no collision physics), synced data, riding, removal, saving.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityMountEvent;

public abstract class Entity implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public double xo;
    public double yo;
    public double zo;
    public int tickCount;
    public double fallDistance;
    private boolean onGround;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private boolean invulnerable;
    private boolean inWater;
    private boolean inLava;
    private EntityDimensions dimensions;
    private AABB bb;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0.0, 0.0, 0.0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(ValueInput input);

    protected abstract void addAdditionalSaveData(ValueOutput output);

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
    }

    // ── Identity ──────────────────────────────────────────────────────────

    public EntityType<?> getType() { return type; }

    public Holder<EntityType<?>> typeHolder() { return type.builtInRegistryHolder(); }

    public Level level() { return level; }

    /** Moves this entity object into another level (the old level drops it once level() no longer matches). */
    protected void setLevel(Level level) { this.level = level; }

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public SynchedEntityData getEntityData() { return entityData; }

    public RandomSource getRandom() { return random; }

    public DamageSources damageSources() { return level.damageSources(); }

    // ── Position and size ─────────────────────────────────────────────────

    public Vec3 position() { return position; }

    public BlockPos blockPosition() { return blockPosition; }

    public double getX() { return position.x; }

    public double getY() { return position.y; }

    public double getZ() { return position.z; }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        blockPosition = BlockPos.containing(x, y, z);
        bb = dimensions.makeBoundingBox(position);
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    /** Places the entity without interpolation: old positions follow. */
    public void snapTo(double x, double y, double z) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        snapTo(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        yRotO = getYRot();
        xRotO = getXRot();
    }

    public AABB getBoundingBox() { return bb; }

    public float getBbWidth() { return dimensions.width(); }

    public float getBbHeight() { return dimensions.height(); }

    public double getEyeY() { return position.y + dimensions.eyeHeight(); }

    public Vec3 getEyePosition() { return new Vec3(position.x, getEyeY(), position.z); }

    /** The size for the current state; the type's size by default. */
    public EntityDimensions getDimensions() { return type.getDimensions(); }

    public void refreshDimensions() {
        dimensions = getDimensions();
        bb = dimensions.makeBoundingBox(position);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = position.x - x, dy = position.y - y, dz = position.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.position); }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    // ── Rotation ──────────────────────────────────────────────────────────

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    public float getXRot() { return xRot; }

    public void setXRot(float xRot) {
        if (Float.isFinite(xRot)) this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot));
    }

    protected void setRot(float yRot, float xRot) {
        setYRot(yRot % 360.0F);
        setXRot(xRot % 360.0F);
    }

    public float getYHeadRot() { return 0.0F; }

    private boolean invisible;

    public boolean isInvisible() { return invisible; }

    public void setYHeadRot(float yHeadRot) {
    }

    /** The horizontal direction the entity faces. */
    public Direction getDirection() { return Direction.fromYRot(yRot); }

    // ── Motion ────────────────────────────────────────────────────────────

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }

    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public boolean onGround() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    /** Applies the motion as is (no collision); the ground is what stands right under the feet. */
    public void move(Vec3 delta) {
        if (delta.lengthSqr() > 0.0) {
            setPos(position.add(delta));
        }
        BlockPos below = BlockPos.containing(position.x, position.y - 0.01, position.z);
        BlockState state = level.getBlockState(below);
        onGround = delta.y <= 0.0 && !state.getCollisionShape(level, below).isEmpty();
        checkFallDamage(delta.y, onGround, state, below);
    }

    protected void checkFallDamage(double y, boolean onGroundNow, BlockState state, BlockPos pos) {
        if (onGroundNow) {
            if (fallDistance > 0.0) {
                // Calls causeFallDamage directly; Minecraft hands the fall to the landed-on
                // block's fallOn, which can lessen or cancel it and by default does just this
                // call.
                causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            }
            fallDistance = 0.0;
        } else if (y < 0.0) {
            fallDistance -= y;
        }
    }

    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    // ── Surroundings ──────────────────────────────────────────────────────

    public boolean isInWater() { return inWater; }

    public boolean isInLava() { return inLava; }

    /** Fluids are told by the block standing at the feet. */
    private void updateFluids() {
        // Only a block whose id path is water or lava at the feet counts; Minecraft reads the
        // fluid state and its height, so waterlogged blocks count too.
        BlockState state = level.getBlockState(blockPosition);
        Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        inWater = id != null && id.getPath().equals("water");
        inLava = id != null && id.getPath().equals("lava");
    }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    public boolean isSpectator() { return false; }

    public boolean isInvulnerable() { return invulnerable; }

    // ── Ticking ───────────────────────────────────────────────────────────

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        xo = position.x;
        yo = position.y;
        zo = position.z;
        yRotO = yRot;
        xRotO = xRot;
        tickCount++;
        updateFluids();
        if (level instanceof ServerLevel server) {
            // Hurts 4 each tick with no fire and no fire-immunity check; Minecraft's lava also
            // sets the entity alight and spares fire-immune types.
            if (inLava) {
                hurtServer(server, damageSources().lava(), 4.0F);
            }
            // Uses a fixed floor and hurts every entity; Minecraft uses the level's own minimum
            // height, discards plain entities and hurts only living ones.
            if (getY() < Level.MIN_Y - 64) {
                hurtServer(server, damageSources().fellOutOfWorld(), 4.0F);
            }
        }
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public boolean isAlive() { return !isRemoved(); }

    public boolean isRemoved() { return removalReason != null; }

    /**
     * Here passengers are let off only for a destroying reason while the entity always leaves its
     * vehicle; Minecraft always lets passengers off and leaves the vehicle only when the reason
     * destroys.
     */
    public void remove(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
            if (reason.shouldDestroy()) {
                ejectPassengers();
            }
            stopRiding();
        }
    }

    public void discard() { remove(RemovalReason.DISCARDED); }

    public void kill(ServerLevel level) { remove(RemovalReason.KILLED); }

    // ── Interaction ───────────────────────────────────────────────────────

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // No silent check here; Minecraft plays nothing for a silent entity.
        level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) { return spawnAtLocation(level, stack, 0.0F); }

    /** Drops the stack as an item entity; living entities collect these while dying. */
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, float yOffset) {
        if (stack.isEmpty()) {
            return null;
        }
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack.copy());
        item.setDefaultPickUpDelay();
        if (!captureDrop(item)) {
            level.addFreshEntity(item);
        }
        return item;
    }

    /** True when the drop was taken into a pending drop list instead of the level. */
    protected boolean captureDrop(ItemEntity item) { return false; }

    // ── Teleporting ───────────────────────────────────────────────────────

    public boolean teleportTo(ServerLevel to, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot,
                              boolean setCamera) {
        double nx = relatives.contains(Relative.X) ? getX() + x : x;
        double ny = relatives.contains(Relative.Y) ? getY() + y : y;
        double nz = relatives.contains(Relative.Z) ? getZ() + z : z;
        float ny2 = relatives.contains(Relative.Y_ROT) ? getYRot() + yRot : yRot;
        float nx2 = relatives.contains(Relative.X_ROT) ? getXRot() + xRot : xRot;
        // Across levels the same object is moved and re-added; Minecraft copies the entity into
        // the new level and removes the old one with CHANGED_DIMENSION.
        if (to != level) {
            stopRiding();
            ejectPassengers();
            setLevel(to);
            snapTo(nx, ny, nz, ny2, nx2);
            to.addFreshEntity(this);
        } else {
            snapTo(nx, ny, nz, ny2, nx2);
        }
        setYHeadRot(ny2);
        setDeltaMovement(Vec3.ZERO);
        fallDistance = 0.0;
        return true;
    }

    // ── Riding ────────────────────────────────────────────────────────────

    public boolean startRiding(Entity vehicle) { return startRiding(vehicle, false, true); }

    /** force skips the vehicle's consent; sendEvent posts EntityMountEvent, which may cancel. */
    public boolean startRiding(Entity vehicle, boolean force, boolean sendEvent) {
        if (vehicle == this.vehicle || vehicle == this) {
            return false;
        }
        for (Entity v = vehicle; v != null; v = v.vehicle) {
            if (v == this) return false;
        }
        // Only the vehicle's consent is checked; Minecraft also refuses a rider that is sneaking
        // or still in its boarding cooldown.
        if (!force && !vehicle.canAddPassenger(this)) {
            return false;
        }
        if (sendEvent && !level.isClientSide()
                && NeoForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, true)).isCanceled()) {
            return false;
        }
        if (isPassenger()) {
            stopRiding();
        }
        this.vehicle = vehicle;
        vehicle.addPassenger(this);
        vehicle.positionRider(this);
        return true;
    }

    public void stopRiding() { removeVehicle(); }

    public void removeVehicle() {
        if (vehicle == null) {
            return;
        }
        Entity old = vehicle;
        if (!level.isClientSide()
                && NeoForge.EVENT_BUS.post(new EntityMountEvent(this, old, false)).isCanceled()) {
            return;
        }
        vehicle = null;
        old.removePassenger(this);
    }

    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }

    protected void addPassenger(Entity passenger) { passengers.add(passenger); }

    protected void removePassenger(Entity passenger) { passengers.remove(passenger); }

    public void ejectPassengers() {
        for (Entity passenger : new ArrayList<>(passengers)) {
            passenger.stopRiding();
        }
    }

    public List<Entity> getPassengers() { return List.copyOf(passengers); }

    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }

    public boolean hasPassenger(Entity entity) { return passengers.contains(entity); }

    public boolean isVehicle() { return !passengers.isEmpty(); }

    public boolean isPassenger() { return vehicle != null; }

    public Entity getVehicle() { return vehicle; }

    public LivingEntity getControllingPassenger() { return null; }

    /** A passenger's tick: no motion of its own, then it is put on its seat. */
    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (vehicle != null) {
            vehicle.positionRider(this);
        }
    }

    protected void positionRider(Entity passenger) {
        if (hasPassenger(passenger)) {
            passenger.setPos(getPassengerRidingPosition(passenger));
        }
    }

    public Vec3 getPassengerRidingPosition(Entity passenger) {
        return position.add(getPassengerAttachmentPoint(passenger, dimensions, 1.0F));
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        return new Vec3(0.0, dimensions.height(), 0.0);
    }

    // ── Saving ────────────────────────────────────────────────────────────

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + " at " + position + "]";
    }

    public enum RemovalReason {
        /**
         * Lacks UNLOADED_WITH_PLAYER and the save flag that Minecraft's removal reasons carry.
         */
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }

        public boolean shouldDestroy() { return destroy; }
    }
}
