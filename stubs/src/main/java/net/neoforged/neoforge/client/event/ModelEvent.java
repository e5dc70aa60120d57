// Stand-in for NeoForge's ModelEvent: skeleton, members still to come.
package net.neoforged.neoforge.client.event;

public class ModelEvent {
}
