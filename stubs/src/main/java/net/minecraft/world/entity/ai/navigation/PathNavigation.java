// Stand-in for Minecraft's PathNavigation: takes move requests and its settings; no paths are found (pathfinding is inert).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private boolean canFloat;
    private double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /** False: there are no paths to follow. */
    public boolean moveTo(double x, double y, double z, double speed) {
        speedModifier = speed;
        return false;
    }

    public boolean moveTo(Entity entity, double speed) {
        return entity != null && moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
    }

    public void stop() {
        speedModifier = 0.0;
    }

    /**
     * Always true, so goals waiting to arrive end at once.
     */
    public boolean isDone() { return true; }

    /** Only a path being followed can get stuck. */
    public boolean isStuck() { return false; }

    public void tick() {
    }

    /**
     * Only stored; Minecraft's lets paths cross water.
     */
    public void setCanFloat(boolean canFloat) { this.canFloat = canFloat; }
}
