// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: random strolls that do not aim into water.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }

    @Override
    protected Vec3 getPosition() {
        // In water this gives up; Minecraft's heads for land.
        return mob.isInWater() ? null : super.getPosition();
    }
}
