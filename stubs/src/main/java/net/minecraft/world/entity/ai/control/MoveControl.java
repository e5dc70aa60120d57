// Stand-in for Minecraft's MoveControl: records where the mob wants to go; actually stepping there is inert.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class MoveControl {
    protected final Mob mob;
    protected double speedModifier;
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    /** The wish is taken; no steps are taken toward it. */
    public void tick() {
        if (operation == Operation.MOVE_TO) {
            operation = Operation.WAIT;
        }
    }

    /**
     * Minecraft's also has STRAFE and JUMPING.
     */
    protected enum Operation {
        WAIT, MOVE_TO
    }
}
