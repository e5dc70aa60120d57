// Stand-in for NeoForge's ItemTooltipEvent: skeleton, members still to come.
package net.neoforged.neoforge.event.entity.player;

public class ItemTooltipEvent {
}
