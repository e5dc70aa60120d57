// Stand-in for Minecraft's SpriteContents: a sprite's name and pixel size, no pixels.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record SpriteContents(Identifier name, int width, int height) {
}
