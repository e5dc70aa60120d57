// Stand-in for Minecraft's Slime: a cube monster whose size sets its health and box.
package net.minecraft.world.entity.monster.cubemob;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Minecraft's slime splits into smaller ones when killed; this one does not.
 */
public class Slime extends Mob implements Enemy {
    private static final EntityDataAccessor<Integer> ID_SIZE =
            SynchedEntityData.defineId(Slime.class, EntityDataSerializers.INT);

    public Slime(EntityType<? extends Slime> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(ID_SIZE, 1);
    }

    public int getSize() { return entityData.get(ID_SIZE); }

    /** Health is the size squared; the box grows with the size. */
    public void setSize(int size, boolean resetHealth) {
        int s = Math.max(1, Math.min(size, 127));
        entityData.set(ID_SIZE, s);
        // Minecraft also sets speed, attack damage and experience from the size; only health is
        // set here.
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(s * s);
        refreshDimensions();
        if (resetHealth) {
            setHealth(getMaxHealth());
        }
    }

    @Override
    public EntityDimensions getDimensions() { return super.getDimensions().scale(getSize()); }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("Size", getSize() - 1);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        setSize(input.getIntOr("Size", 0) + 1, false);
    }
}
