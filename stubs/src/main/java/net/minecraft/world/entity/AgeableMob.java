// Stand-in for Minecraft's AgeableMob: an age counted towards zero each tick; negative means baby.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class AgeableMob extends PathfinderMob {
    private static final EntityDataAccessor<Boolean> DATA_BABY_ID =
            SynchedEntityData.defineId(AgeableMob.class, EntityDataSerializers.BOOLEAN);
    public static final int BABY_START_AGE = -24000;

    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_BABY_ID, false);
    }

    public abstract AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner);

    public int getAge() { return age; }

    public void setAge(int age) {
        this.age = age;
        // Sets the flag on every call and never calls ageBoundaryReached; Minecraft acts only when
        // the age crosses zero.
        entityData.set(DATA_BABY_ID, age < 0);
    }

    public void setBaby(boolean baby) { setAge(baby ? BABY_START_AGE : 0); }

    @Override
    public boolean isBaby() { return entityData.get(DATA_BABY_ID); }

    /** Brings a baby the given seconds closer to adulthood. */
    public void ageUp(int seconds, boolean forced) {
        int current = getAge();
        // forced is ignored and adults are left alone here; Minecraft also tracks a forced age and
        // clamps a positive age to zero.
        if (current < 0) {
            setAge(Math.min(0, current + seconds * 20));
        }
    }

    /** A tenth of the remaining growth, in seconds. */
    public static int getSpeedUpSecondsWhenFeeding(int ticksUntilAdult) {
        return (int) (ticksUntilAdult / 20 * 0.1F);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        if (DATA_BABY_ID.equals(key)) {
            refreshDimensions();
        }
        super.onSyncedDataUpdated(key);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (isAlive() && !level().isClientSide()) {
            int current = getAge();
            if (current < 0) {
                setAge(current + 1);
            } else if (current > 0) {
                setAge(current - 1);
            }
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Only Age is saved here; Minecraft also saves and reads ForcedAge.
        output.putInt("Age", getAge());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        setAge(input.getIntOr("Age", 0));
    }
}
