// Stand-in for Minecraft's SingleVariant: a block state model that always shows the same one part.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.util.RandomSource;

public record SingleVariant(BlockStateModelPart part) implements BlockStateModel {
    @Override
    public void collectParts(RandomSource random, List<BlockStateModelPart> parts) { parts.add(part); }

    @Override
    public Material.Baked particleMaterial() { return part.particleMaterial(); }
}
