// Stand-in for Minecraft's Minecraft: skeleton, members still to come.
package net.minecraft.client;

public class Minecraft {
}
