// Stand-in for Minecraft's NearestAttackableTargetGoal: now and then picks the nearest matching entity within follow range.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private static final int DEFAULT_INTERVAL = 10;

    protected final Class<T> targetType;
    protected final int randomInterval;
    protected LivingEntity target;
    protected TargetingConditions targetConditions;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, DEFAULT_INTERVAL, mustSee, false, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, TargetingConditions.Selector selector) {
        this(mob, targetType, DEFAULT_INTERVAL, mustSee, false, selector);
    }

    /** interval: on average one search every that many ticks. mustReach is not checked (no paths). */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int interval, boolean mustSee, boolean mustReach,
                                       TargetingConditions.Selector selector) {
        super(mob, mustSee);
        this.targetType = targetType;
        // Minecraft stores this interval halved and rounded up through reducedTickDelay; here it
        // is kept as given.
        this.randomInterval = interval;
        TargetingConditions conditions = TargetingConditions.forCombat().range(getFollowDistance());
        if (selector != null) conditions = conditions.selector(selector);
        this.targetConditions = mustSee ? conditions : conditions.ignoreLineOfSight();
    }

    @Override
    public boolean canUse() {
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) {
            return false;
        }
        findTarget();
        return target != null;
    }

    protected void findTarget() {
        target = null;
        if (mob.level() instanceof ServerLevel level) {
            double range = getFollowDistance();
            // Minecraft searches for players by range alone, without this box; here they go
            // through the same boxed entity search.
            target = level.getNearestEntity(targetType, targetConditions.range(range), mob,
                    mob.getX(), mob.getEyeY(), mob.getZ(), mob.getBoundingBox().inflate(range, 4.0, range));
        }
    }

    @Override
    public void start() {
        mob.setTarget(target);
        super.start();
    }
}
