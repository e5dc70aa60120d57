// Stand-in for Minecraft's BlockEntityRendererProvider: makes a block-entity renderer from the baked models and item resolver.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity, S extends BlockEntityRenderState> {
    BlockEntityRenderer<T, S> create(Context context);

    /**
     * Holds only the models and item resolver; the game's Context also gives renderers,
     * dispatchers and a font.
     */
    class Context {
        private final EntityModelSet models;
        private final ItemModelResolver itemModelResolver;

        public Context(EntityModelSet models, ItemModelResolver itemModelResolver) {
            this.models = models;
            this.itemModelResolver = itemModelResolver;
        }

        public ModelPart bakeLayer(ModelLayerLocation layer) { return models.bakeLayer(layer); }

        public ItemModelResolver itemModelResolver() { return itemModelResolver; }
    }
}
