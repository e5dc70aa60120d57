// Stand-in for Minecraft's TextureAtlasSprite: skeleton, members still to come.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
}
