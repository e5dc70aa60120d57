// Stand-in for Minecraft's TargetingConditions: whether one living entity may pick another (range, sight, selector, attackability).
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class TargetingConditions {
    public static final TargetingConditions DEFAULT = forCombat();

    private final boolean combat;
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    private Selector selector;

    private TargetingConditions(boolean combat) {
        this.combat = combat;
    }

    public static TargetingConditions forCombat() { return new TargetingConditions(true); }

    private TargetingConditions copy() {
        TargetingConditions c = new TargetingConditions(combat);
        c.range = range;
        c.checkLineOfSight = checkLineOfSight;
        c.selector = selector;
        return c;
    }

    /** A negative range means any distance. */
    public TargetingConditions range(double range) {
        TargetingConditions c = copy();
        c.range = range;
        return c;
    }

    public TargetingConditions ignoreLineOfSight() {
        TargetingConditions c = copy();
        c.checkLineOfSight = false;
        return c;
    }

    public TargetingConditions selector(Selector selector) {
        TargetingConditions c = copy();
        c.selector = selector;
        return c;
    }

    public boolean test(ServerLevel level, LivingEntity source, LivingEntity target) {
        if (source == target || !target.isAlive() || target.isSpectator()) {
            return false;
        }
        if (combat && !target.canBeSeenAsEnemy()) {
            return false;
        }
        if (selector != null && !selector.test(target, level)) {
            return false;
        }
        if (source == null) {
            return true;
        }
        // Minecraft also refuses allied targets here.
        if (combat && !source.canAttack(target)) {
            return false;
        }
        // Minecraft scales the range by the target's visibility, floored at 2 blocks; here it is
        // the plain distance.
        if (range >= 0.0 && source.distanceToSqr(target) > range * range) {
            return false;
        }
        return !checkLineOfSight || !(source instanceof Mob mob) || mob.hasLineOfSight(target);
    }

    @FunctionalInterface
    public interface Selector {
        boolean test(LivingEntity target, ServerLevel level);
    }
}
