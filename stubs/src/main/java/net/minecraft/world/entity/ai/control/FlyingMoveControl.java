// Stand-in for Minecraft's FlyingMoveControl: flying while a move is wanted; without one, gravity returns unless it hovers.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class FlyingMoveControl extends MoveControl {
    private final boolean hoversInPlace;

    /**
     * The maxTurn value is ignored here, while Minecraft's uses it to cap the pitch change per
     * tick.
     */
    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    public void tick() {
        if (operation == Operation.MOVE_TO) {
            mob.setNoGravity(true);
        } else if (!hoversInPlace) {
            mob.setNoGravity(false);
        }
        super.tick();
    }
}
