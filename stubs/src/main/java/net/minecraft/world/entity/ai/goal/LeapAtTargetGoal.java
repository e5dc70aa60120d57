// Stand-in for Minecraft's LeapAtTargetGoal: decides when to leap at a target 2 to 4 blocks off; the leap itself is inert (no gravity here).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LeapAtTargetGoal extends Goal {
    private final Mob mob;

    /**
     * The yd value is ignored here, while Minecraft's uses it as the upward speed of the leap.
     */
    public LeapAtTargetGoal(Mob mob, float yd) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP, Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        if (target == null || mob.isVehicle() || !mob.onGround()) {
            return false;
        }
        double d = mob.distanceToSqr(target);
        return d >= 4.0 && d <= 16.0 && mob.getRandom().nextInt(5) == 0;
    }

    @Override
    public boolean canContinueToUse() { return !mob.onGround(); }
}
