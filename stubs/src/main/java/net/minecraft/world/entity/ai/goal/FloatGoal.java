// Stand-in for Minecraft's FloatGoal: runs while the mob is in water or lava (swimming up is inert here).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP));
    }

    /**
     * Any water counts here, while Minecraft's needs the water above the mob's jump threshold.
     */
    @Override
    public boolean canUse() { return mob.isInWater() || mob.isInLava(); }
}
