// Stand-in for Minecraft's LookAtPlayerGoal: now and then notices the nearest entity of a kind; turning the head is inert.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    /** Ticks a look lasts. */
    private static final int LOOK_TIME = 40;

    protected final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float lookDistance;
    protected LivingEntity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (mob.getRandom().nextFloat() >= 0.02F) {
            return false;
        }
        // Minecraft's looks at the mob's current target, if it has one, before searching.
        lookAt = null;
        double bestSqr = (double) lookDistance * lookDistance;
        for (LivingEntity e : mob.level().getEntitiesOfClass(lookAtType, mob.getBoundingBox().inflate(lookDistance, 3.0, lookDistance))) {
            double d = mob.distanceToSqr(e);
            if (e != mob && e.isAlive() && d < bestSqr) {
                bestSqr = d;
                lookAt = e;
            }
        }
        return lookAt != null;
    }

    @Override
    public boolean canContinueToUse() {
        return lookAt != null && lookAt.isAlive() && lookTime > 0
                && mob.distanceToSqr(lookAt) <= (double) lookDistance * lookDistance;
    }

    /**
     * Always 40 ticks here, while Minecraft's adds a random 0 to 39.
     */
    @Override
    public void start() { lookTime = LOOK_TIME; }

    @Override
    public void stop() { lookAt = null; }

    @Override
    public void tick() { lookTime--; }
}
