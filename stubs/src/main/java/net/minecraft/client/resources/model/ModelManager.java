// Stand-in for Minecraft's ModelManager: holds the block state and item models of the latest bake.
package net.minecraft.client.resources.model;

import java.util.Map;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.resources.Identifier;

public class ModelManager {
    private BlockStateModelSet blockStateModels = new BlockStateModelSet(Map.of());
    private Map<Identifier, ItemModel> itemModels = Map.of();
    // Before any bake there is nothing to draw, so unknown items add no layers.
    private ItemModel missingItemModel = (state, stack, resolver, context, level, owner, seed) -> {};

    /** Takes over what a bake produced (after ModelEvent.ModifyBakingResult had its say). */
    public void apply(ModelBakery.BakingResult result) {
        blockStateModels = new BlockStateModelSet(result.blockStateModels());
        itemModels = Map.copyOf(result.itemStackModels());
        missingItemModel = result.missingItemModel();
    }

    public BlockStateModelSet getBlockStateModelSet() { return blockStateModels; }

    /** The item model registered under id, or the missing model. */
    public ItemModel getItemModel(Identifier id) { return itemModels.getOrDefault(id, missingItemModel); }
}
