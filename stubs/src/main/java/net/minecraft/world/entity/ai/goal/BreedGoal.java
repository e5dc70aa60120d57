// Stand-in for Minecraft's BreedGoal: an animal in love finds a mate nearby and, after a while together, they breed.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;

public class BreedGoal extends Goal {
    /** Ticks the pair spends together before the baby comes. */
    private static final int BREED_TICKS = 60;

    protected final Animal animal;
    private final double speedModifier;
    protected Animal partner;
    private int loveTime;

    public BreedGoal(Animal animal, double speedModifier) {
        this.animal = animal;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!animal.isInLove()) {
            return false;
        }
        partner = getFreePartner();
        return partner != null;
    }

    @Override
    public boolean canContinueToUse() {
        // Minecraft's also stops when the partner panics.
        return partner != null && partner.isAlive() && partner.isInLove() && loveTime < BREED_TICKS;
    }

    @Override
    public void stop() {
        partner = null;
        loveTime = 0;
    }

    @Override
    public void tick() {
        animal.getNavigation().moveTo(partner, speedModifier);
        loveTime++;
        if (loveTime >= BREED_TICKS && animal.distanceToSqr(partner) < 9.0 && animal.level() instanceof ServerLevel level) {
            animal.spawnChildFromBreeding(level, partner);
        }
    }

    private Animal getFreePartner() {
        Animal best = null;
        double bestSqr = Double.MAX_VALUE;
        for (Animal other : animal.level().getEntitiesOfClass(Animal.class, animal.getBoundingBox().inflate(8.0))) {
            // There is no panic check here, while Minecraft's partner search skips panicking
            // animals.
            if (animal.canMate(other) && !other.isPassenger()) {
                double d = animal.distanceToSqr(other);
                if (d < bestSqr) {
                    bestSqr = d;
                    best = other;
                }
            }
        }
        return best;
    }
}
