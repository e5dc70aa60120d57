// Stand-in for Minecraft's ItemModelResolver: skeleton, members still to come.
package net.minecraft.client.renderer.item;

public class ItemModelResolver {
}
