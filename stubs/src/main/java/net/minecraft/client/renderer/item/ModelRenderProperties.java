// Stand-in for Minecraft's ModelRenderProperties: how an item model's layer is lit and which particle it has.
package net.minecraft.client.renderer.item;

import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvedModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.TextureSlots;

public record ModelRenderProperties(boolean usesBlockLight, Material.Baked particle) {
    public static ModelRenderProperties fromResolvedModel(ModelBaker baker, ResolvedModel model, TextureSlots slots) {
        return new ModelRenderProperties(model.usesBlockLight(),
                new Material.Baked(baker.sprite(slots.getMaterial("particle")), false));
    }

    public void applyToLayer(ItemStackRenderState.LayerRenderState layer) {
        layer.usesBlockLight = usesBlockLight;
        layer.particle = particle;
    }
}
