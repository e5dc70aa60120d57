// Stand-in for Minecraft's TamableAnimal: tame flag, owner by UUID, sitting, and following the owner by teleport.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class TamableAnimal extends Animal {
    private static final EntityDataAccessor<Byte> DATA_FLAGS_ID =
            SynchedEntityData.defineId(TamableAnimal.class, EntityDataSerializers.BYTE);
    private static final int FLAG_SITTING = 1;
    private static final int FLAG_TAME = 4;

    /**
     * The owner is a plain field here, so clients never see it, while Minecraft's TamableAnimal
     * keeps the owner in synched entity data.
     */
    private EntityReference<LivingEntity> owner;
    private boolean orderedToSit;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_FLAGS_ID, (byte) 0);
    }

    private boolean flag(int bit) { return (entityData.get(DATA_FLAGS_ID) & bit) != 0; }

    private void setFlag(int bit, boolean on) {
        byte flags = entityData.get(DATA_FLAGS_ID);
        entityData.set(DATA_FLAGS_ID, (byte) (on ? flags | bit : flags & ~bit));
    }

    // ── Taming ────────────────────────────────────────────────────────────

    public boolean isTame() { return flag(FLAG_TAME); }

    public void setTame(boolean tame, boolean applySideEffects) {
        setFlag(FLAG_TAME, tame);
        if (applySideEffects) {
            applyTamingSideEffects();
        }
    }

    protected void applyTamingSideEffects() {
    }

    /**
     * No advancement is granted here, while Minecraft's fires the tame-animal trigger for a server
     * player.
     */
    public void tame(Player player) {
        setTame(true, true);
        setOwnerReference(EntityReference.of(player));
    }

    public EntityReference<LivingEntity> getOwnerReference() { return owner; }

    public void setOwnerReference(EntityReference<LivingEntity> owner) { this.owner = owner; }

    /** The owner, when it is in this level. */
    public LivingEntity getOwner() {
        return owner == null ? null : owner.getEntity(level(), LivingEntity.class);
    }

    public boolean isOwnedBy(LivingEntity entity) { return owner != null && owner.matches(entity); }

    @Override
    public boolean canAttack(LivingEntity target) { return !isOwnedBy(target) && super.canAttack(target); }

    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) { return true; }

    // ── Sitting ───────────────────────────────────────────────────────────

    public boolean isInSittingPose() { return flag(FLAG_SITTING); }

    public void setInSittingPose(boolean sitting) { setFlag(FLAG_SITTING, sitting); }

    public boolean isOrderedToSit() { return orderedToSit; }

    public void setOrderedToSit(boolean orderedToSit) { this.orderedToSit = orderedToSit; }

    // ── Following ─────────────────────────────────────────────────────────

    public boolean unableToMoveToOwner() { return isOrderedToSit() || isPassenger(); }

    /** Twelve blocks or more from the owner. */
    public boolean shouldTryTeleportToOwner() {
        LivingEntity o = getOwner();
        return o != null && distanceToSqr(o) >= 144.0;
    }

    /** Lands on a free spot two to three blocks from the owner, if there is one. */
    public void tryToTeleportToOwner() {
        LivingEntity o = getOwner();
        if (o == null) {
            return;
        }
        BlockPos at = o.blockPosition();
        for (int i = 0; i < 10; i++) {
            int dx = random.nextInt(7) - 3, dz = random.nextInt(7) - 3;
            if (Math.abs(dx) < 2 && Math.abs(dz) < 2) continue;
            BlockPos spot = at.offset(dx, random.nextInt(3) - 1, dz);
            double x = spot.getX() + 0.5, y = spot.getY(), z = spot.getZ() + 0.5;
            // Only collision is checked here, while Minecraft's also needs walkable ground at the
            // spot and turns down leaves.
            if (level().noCollision(this, getBoundingBox().move(x - getX(), y - getY(), z - getZ()))) {
                snapTo(x, y, z, getYRot(), getXRot());
                navigation.stop();
                return;
            }
        }
    }

    // ── Saving ────────────────────────────────────────────────────────────

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (owner != null) {
            output.putString("Owner", owner.getUUID().toString());
        }
        output.putBoolean("Sitting", orderedToSit);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        owner = input.getString("Owner").map(UUID::fromString).map(u -> new EntityReference<LivingEntity>(u)).orElse(null);
        setTame(owner != null, false);
        orderedToSit = input.getBooleanOr("Sitting", false);
        setInSittingPose(orderedToSit);
    }
}
