// Stand-in for Minecraft's ResolvedModel: a model with its texture slots, bakeable into quads.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.TextureSlots;

public interface ResolvedModel {
    TextureSlots getTopTextureSlots();

    /** Lit like a block (true) or flat like an item sprite (false). */
    boolean usesBlockLight();

    QuadCollection bakeTopGeometry(TextureSlots slots, ModelBaker baker, BlockModelRotation rotation);
}
