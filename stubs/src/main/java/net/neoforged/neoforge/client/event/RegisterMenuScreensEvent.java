// Stand-in for NeoForge's RegisterMenuScreensEvent: skeleton, members still to come.
package net.neoforged.neoforge.client.event;

public class RegisterMenuScreensEvent {
}
