// Stand-in for NeoForge's RegisterItemModelsEvent: skeleton, members still to come.
package net.neoforged.neoforge.client.event;

public class RegisterItemModelsEvent {
}
