// Stand-in for Minecraft's RandomStrollGoal: now and then picks a spot nearby (inside the home area) to walk to; walking is inert.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
    /** On average one stroll every this many ticks. */
    private static final int INTERVAL = 120;

    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected Vec3 wanted;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Minecraft's goal also skips a mob idle for 100 or more ticks and can be forced to run;
        // neither exists here.
        if (mob.isVehicle() || mob.getRandom().nextInt(INTERVAL) != 0) {
            return false;
        }
        wanted = getPosition();
        return wanted != null;
    }

    /** A random spot up to 10 blocks away and 7 up or down, inside the home area. */
    protected Vec3 getPosition() {
        for (int i = 0; i < 10; i++) {
            BlockPos pos = mob.blockPosition().offset(mob.getRandom().nextInt(21) - 10, mob.getRandom().nextInt(15) - 7,
                    mob.getRandom().nextInt(21) - 10);
            if (mob.isWithinHome(pos)) {
                return Vec3.atCenterOf(pos);
            }
        }
        return null;
    }

    @Override
    public boolean canContinueToUse() { return !mob.getNavigation().isDone() && !mob.isVehicle(); }

    @Override
    public void start() { mob.getNavigation().moveTo(wanted.x, wanted.y, wanted.z, speedModifier); }

    @Override
    public void stop() { mob.getNavigation().stop(); }
}
