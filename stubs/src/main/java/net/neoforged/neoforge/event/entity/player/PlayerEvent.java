// Stand-in for NeoForge's PlayerEvent: the base of events about one player, with the nested events the host posts.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

public abstract class PlayerEvent extends LivingEvent {
    private final Player player;

    protected PlayerEvent(Player player) {
        super(player);
        this.player = player;
    }

    @Override
    public Player getEntity() {
        return player;
    }

    /** Posted after a player respawns, as the new player entity. */
    public static class PlayerRespawnEvent extends PlayerEvent {
        public PlayerRespawnEvent(Player player) {
            super(player);
        }
    }

    /** Posted after a player has moved into another dimension. */
    public static class PlayerChangedDimensionEvent extends PlayerEvent {
        /**
         * Only the player is kept, unlike NeoForge, whose event also carries the dimension left
         * and the one entered.
         */
        public PlayerChangedDimensionEvent(Player player) {
            super(player);
        }
    }
}
