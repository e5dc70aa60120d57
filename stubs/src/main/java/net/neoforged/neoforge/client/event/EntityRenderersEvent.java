// Stand-in for NeoForge's EntityRenderersEvent: skeleton, members still to come.
package net.neoforged.neoforge.client.event;

public class EntityRenderersEvent {
}
