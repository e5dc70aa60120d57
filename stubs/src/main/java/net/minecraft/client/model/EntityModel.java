// Stand-in for Minecraft's EntityModel: skeleton, members still to come.
package net.minecraft.client.model;

public class EntityModel {
}
