// Stand-in for Minecraft's ItemModel: skeleton, members still to come.
package net.minecraft.client.renderer.item;

public interface ItemModel {
}
