// Stand-in for Minecraft's BodyRotationControl: a moving mob's body turns to its heading; standing still it keeps its facing.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class BodyRotationControl {
    private final Mob mob;

    public BodyRotationControl(Mob mob) {
        this.mob = mob;
    }

    /**
     * A mob standing still never turns toward its head here, unlike in Minecraft.
     */
    public void clientTick() {
        double dx = mob.getX() - mob.xo, dz = mob.getZ() - mob.zo;
        if (dx * dx + dz * dz > 2.5E-7) {
            mob.yBodyRot = mob.getYRot();
        }
    }
}
