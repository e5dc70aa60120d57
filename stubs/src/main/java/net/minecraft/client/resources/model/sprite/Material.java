// Stand-in for Minecraft's Material: a texture named by id, and its baked form holding the atlas sprite.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.Identifier;

public record Material(Identifier texture, boolean forceTranslucent) {
    public Material(Identifier texture) { this(texture, false); }

    public record Baked(TextureAtlasSprite sprite, boolean forceTranslucent) {}
}
