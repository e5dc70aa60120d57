// Stand-in for Minecraft's SimpleModelWrapper: a model part made of one baked quad collection.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;

public record SimpleModelWrapper(QuadCollection quads, boolean useAmbientOcclusion, Material.Baked particleMaterial)
        implements BlockStateModelPart {
    @Override
    public List<BakedQuad> getQuads(Direction direction) { return quads.getQuads(direction); }

    @Override
    public int materialFlags() { return quads.materialFlags(); }
}
