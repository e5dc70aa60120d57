// Stand-in for Minecraft's FollowOwnerGoal: follows a far owner; walking is inert, teleporting to the owner is real.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class FollowOwnerGoal extends Goal {
    private final TamableAnimal tamable;
    private final double speedModifier;
    private final float startDistance;
    private final float stopDistance;
    private LivingEntity owner;

    public FollowOwnerGoal(TamableAnimal tamable, double speedModifier, float startDistance, float stopDistance) {
        this.tamable = tamable;
        this.speedModifier = speedModifier;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity o = tamable.getOwner();
        if (o == null || o.isSpectator() || tamable.unableToMoveToOwner()
                || tamable.distanceToSqr(o) < (double) startDistance * startDistance) {
            return false;
        }
        owner = o;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // Minecraft's also ends the goal when the path is done, while here only distance and
        // unableToMoveToOwner end it.
        return owner != null && !tamable.unableToMoveToOwner()
                && tamable.distanceToSqr(owner) > (double) stopDistance * stopDistance;
    }

    @Override
    public void stop() {
        owner = null;
        tamable.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (tamable.shouldTryTeleportToOwner()) {
            tamable.tryToTeleportToOwner();
        } else {
            // Repaths every tick, while Minecraft's waits 10 ticks between paths.
            tamable.getNavigation().moveTo(owner, speedModifier);
        }
    }
}
