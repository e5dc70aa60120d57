// Stand-in for Minecraft's ModelBaker: looks up resolved models and atlas sprites while baking.
package net.minecraft.client.resources.model;

import javax.annotation.Nullable;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;

public interface ModelBaker {
    ResolvedModel getModel(Identifier id);

    /** The material's sprite; the missing sprite for null or an unknown texture. */
    TextureAtlasSprite sprite(@Nullable Material material);
}
