// Stand-in for Minecraft's ItemModelResolver: finds a stack's item model (by item id) and lets it fill a render state.
package net.minecraft.client.renderer.item;

import javax.annotation.Nullable;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemModelResolver {
    private final ModelManager models;

    public ItemModelResolver(ModelManager models) { this.models = models; }

    /** Clears the state, then fills it for the stack; an empty stack leaves it empty. */
    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context,
                                 @Nullable Level level, @Nullable ItemOwner owner, int seed) {
        state.clear();
        if (stack.isEmpty()) return;
        state.displayContext = context;
        appendItemLayers(state, stack, context, level, owner, seed);
    }

    public void appendItemLayers(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context,
                                 @Nullable Level level, @Nullable ItemOwner owner, int seed) {
        ClientLevel client = level instanceof ClientLevel c ? c : null;
        // Looks the model up by the item's registry id; Minecraft uses the stack's item model
        // component, which can name another model.
        models.getItemModel(BuiltInRegistries.ITEM.getKey(stack.getItem()))
                .update(state, stack, this, context, client, owner, seed);
    }
}
