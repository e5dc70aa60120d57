// Stand-in for Minecraft's ItemModel: fills an item's render state for one stack; its unbaked form bakes from models.
package net.minecraft.client.renderer.item;

import com.mojang.serialization.MapCodec;
import javax.annotation.Nullable;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvableModel;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4fc;

public interface ItemModel {
    void update(ItemStackRenderState state, ItemStack stack, ItemModelResolver resolver, ItemDisplayContext context,
                @Nullable ClientLevel level, @Nullable ItemOwner owner, int seed);

    interface Unbaked extends ResolvableModel {
        /** The codec registered for this model's "type". */
        MapCodec<? extends Unbaked> type();

        ItemModel bake(BakingContext context, Matrix4fc transform);
    }

    record BakingContext(ModelBaker blockModelBaker) {}
}
