// Stand-in for Minecraft's TextureSlots: skeleton, members still to come.
package net.minecraft.client.resources.model.sprite;

public class TextureSlots {
}
