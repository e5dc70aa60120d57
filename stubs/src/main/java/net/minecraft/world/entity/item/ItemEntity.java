// Stand-in for Minecraft's ItemEntity: a dropped stack with pick-up delay and age; despawns after five minutes.
package net.minecraft.world.entity.item;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ItemEntity extends Entity {
    /** Ticks before an item on the ground vanishes. */
    private static final int LIFETIME = 6000;

    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;
    private int health = 5;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityTypes.ITEM, level);
        snapTo(x, y, z);
        setYRot(random.nextFloat() * 360.0F);
        setItem(stack);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public ItemStack getItem() { return item; }

    public void setItem(ItemStack stack) { item = stack; }

    public void setDefaultPickUpDelay() { pickupDelay = 10; }

    @Override
    public void tick() {
        // No motion, merging or pickup happens here; Minecraft's tick moves and merges items.
        super.tick();
        if (pickupDelay > 0) pickupDelay--;
        age++;
        if (!level().isClientSide() && (age >= LIFETIME || item.isEmpty())) {
            discard();
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Every hit counts here; Minecraft ignores damage the item resists, such as fire on
        // netherite.
        health -= (int) Math.ceil(amount);
        if (health <= 0) {
            discard();
        }
        return true;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Minecraft writes these three as shorts; ints here.
        output.putInt("Age", age);
        output.putInt("PickupDelay", pickupDelay);
        output.putInt("Health", health);
        if (!item.isEmpty()) {
            output.store("Item", ItemStack.CODEC, item);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        age = input.getIntOr("Age", 0);
        pickupDelay = input.getIntOr("PickupDelay", 0);
        health = input.getIntOr("Health", 5);
        item = input.read("Item", ItemStack.CODEC).orElse(ItemStack.EMPTY);
    }
}
