// Stand-in for Minecraft's ClientLevel: skeleton, members still to come.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
