// Stand-in for NeoForge's NeoForge class: holds the game-wide event bus (the real bus library).
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    /** Game events (ticks, deaths, mounting, player changes); mod-lifecycle events go on each mod's bus. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();

    private NeoForge() {
    }
}
