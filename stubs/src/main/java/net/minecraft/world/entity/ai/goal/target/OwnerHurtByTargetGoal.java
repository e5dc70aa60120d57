// Stand-in for Minecraft's OwnerHurtByTargetGoal: a tame animal targets whatever last hurt its owner.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class OwnerHurtByTargetGoal extends TargetGoal {
    private final TamableAnimal tameAnimal;
    private LivingEntity ownerLastHurtBy;
    /**
     * Minecraft starts this at 0, so there an owner whose last-hurt stamp is still 0 fails the
     * stamp check; here that stamp passes it.
     */
    private int timestamp = Integer.MIN_VALUE;

    public OwnerHurtByTargetGoal(TamableAnimal tameAnimal) {
        super(tameAnimal, false);
        this.tameAnimal = tameAnimal;
    }

    @Override
    public boolean canUse() {
        if (!tameAnimal.isTame() || tameAnimal.isOrderedToSit()) {
            return false;
        }
        LivingEntity owner = tameAnimal.getOwner();
        if (owner == null) {
            return false;
        }
        ownerLastHurtBy = enemy(owner);
        return stamp(owner) != timestamp
                && canAttack(ownerLastHurtBy, TargetingConditions.DEFAULT)
                && tameAnimal.wantsToAttack(ownerLastHurtBy, owner);
    }

    @Override
    public void start() {
        mob.setTarget(ownerLastHurtBy);
        targetMob = ownerLastHurtBy;
        LivingEntity owner = tameAnimal.getOwner();
        if (owner != null) {
            timestamp = stamp(owner);
        }
        super.start();
    }

    /** The mob this goal turns on, and when the owner last met it. */
    protected LivingEntity enemy(LivingEntity owner) {
        return owner.getLastHurtByMob();
    }

    protected int stamp(LivingEntity owner) {
        return owner.getLastHurtByMobTimestamp();
    }
}
