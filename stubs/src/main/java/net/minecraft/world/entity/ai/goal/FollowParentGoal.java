// Stand-in for Minecraft's FollowParentGoal: a baby keeps to the nearest grown one of its kind; walking is inert.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.animal.Animal;

public class FollowParentGoal extends Goal {
    private final Animal animal;
    private final double speedModifier;
    private Animal parent;

    public FollowParentGoal(Animal animal, double speedModifier) {
        this.animal = animal;
        this.speedModifier = speedModifier;
    }

    @Override
    public boolean canUse() {
        if (animal.getAge() >= 0) {
            return false;
        }
        Animal best = null;
        double bestSqr = Double.MAX_VALUE;
        for (Animal other : animal.level().getEntitiesOfClass(animal.getClass(), animal.getBoundingBox().inflate(8.0, 4.0, 8.0))) {
            double d = animal.distanceToSqr(other);
            if (other.getAge() >= 0 && d < bestSqr) {
                bestSqr = d;
                best = other;
            }
        }
        if (best == null || bestSqr < 9.0) {
            return false;
        }
        parent = best;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return animal.getAge() < 0 && parent != null && parent.isAlive()
                && animal.distanceToSqr(parent) >= 9.0 && animal.distanceToSqr(parent) <= 256.0;
    }

    @Override
    public void stop() { parent = null; }

    /**
     * Repaths every tick, while Minecraft's waits 10 ticks between paths.
     */
    @Override
    public void tick() { animal.getNavigation().moveTo(parent, speedModifier); }
}
