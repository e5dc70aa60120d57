// Stand-in for Minecraft's Model: skeleton, members still to come.
package net.minecraft.client.model;

public class Model {
}
