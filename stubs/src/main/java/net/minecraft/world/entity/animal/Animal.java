// Stand-in for Minecraft's Animal: food, love and breeding, growth by feeding.
package net.minecraft.world.entity.animal;

import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Animal extends AgeableMob {
    /** Ticks an animal stays in love. */
    private static final int LOVE_TICKS = 600;
    /** Ticks a parent waits before breeding again. */
    private static final int BREED_COOLDOWN = 6000;

    private int inLove;
    private UUID loveCause;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAnimalAttributes() {
        return Mob.createMobAttributes();
    }

    public abstract boolean isFood(ItemStack stack);

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (isFood(stack)) {
            int age = getAge();
            if (age == 0 && canFallInLove()) {
                if (!level().isClientSide()) {
                    usePlayerItem(player, hand, stack);
                    setInLove(player);
                }
                return InteractionResult.SUCCESS;
            }
            if (isBaby()) {
                usePlayerItem(player, hand, stack);
                ageUp(getSpeedUpSecondsWhenFeeding(-age), true);
                return InteractionResult.SUCCESS;
            }
        }
        return super.mobInteract(player, hand);
    }

    protected void usePlayerItem(Player player, InteractionHand hand, ItemStack stack) {
        stack.consume(1, player);
    }

    public boolean canFallInLove() { return inLove <= 0; }

    public void setInLove(Player player) {
        inLove = LOVE_TICKS;
        loveCause = player == null ? null : player.getUUID();
        level().broadcastEntityEvent(this, (byte) 18);
    }

    public boolean isInLove() { return inLove > 0; }

    public void resetLove() { inLove = 0; }

    public boolean canMate(Animal other) {
        return other != this && other.getClass() == getClass() && isInLove() && other.isInLove();
    }

    /** Makes the baby of this and the partner next to this one and sends both parents into cooldown. */
    public void spawnChildFromBreeding(ServerLevel level, Animal partner) {
        AgeableMob baby = getBreedOffspring(level, partner);
        if (baby == null) {
            return;
        }
        baby.setBaby(true);
        baby.snapTo(getX(), getY(), getZ(), 0.0F, 0.0F);
        setAge(BREED_COOLDOWN);
        partner.setAge(BREED_COOLDOWN);
        resetLove();
        partner.resetLove();
        // Minecraft also drops 1 to 7 experience and credits the love-cause player; neither
        // happens here.
        level.addFreshEntity(baby);
        level.broadcastEntityEvent(this, (byte) 18);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (getAge() != 0) {
            inLove = 0;
        }
        if (inLove > 0) {
            inLove--;
        }
    }

    @Override
    protected int getBaseExperienceReward(ServerLevel level) { return 1 + random.nextInt(3); }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("InLove", inLove);
        if (loveCause != null) {
            // Saved as text here; Minecraft stores this UUID as an int array.
            output.putString("LoveCause", loveCause.toString());
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        inLove = input.getIntOr("InLove", 0);
        loveCause = input.getString("LoveCause").map(UUID::fromString).orElse(null);
    }
}
