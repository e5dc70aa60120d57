// Stand-in for Minecraft's TemptGoal: notices a near player holding a tempting item; walking after it is inert.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class TemptGoal extends Goal {
    private static final double TEMPT_RANGE = 10.0;

    protected final PathfinderMob mob;
    private final double speedModifier;
    private final Predicate<ItemStack> items;
    protected Player player;

    /**
     * canScare is ignored; Minecraft's goal then quits when the player moves sharply.
     */
    public TemptGoal(PathfinderMob mob, double speedModifier, Predicate<ItemStack> items, boolean canScare) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        player = null;
        for (Player p : mob.level().players()) {
            if (!p.isSpectator() && mob.distanceToSqr(p) <= TEMPT_RANGE * TEMPT_RANGE
                    && (items.test(p.getMainHandItem()) || items.test(p.getOffhandItem()))) {
                player = p;
                return true;
            }
        }
        return false;
    }

    @Override
    public void stop() {
        player = null;
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        // Minecraft also looks at the player and halts within 2.5 blocks.
        if (player != null && mob.distanceToSqr(player) > 6.25) {
            mob.getNavigation().moveTo(player, speedModifier);
        }
    }
}
