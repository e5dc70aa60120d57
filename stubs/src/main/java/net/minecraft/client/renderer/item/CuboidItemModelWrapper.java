// Stand-in for Minecraft's CuboidItemModelWrapper: an item model drawing one baked quad collection, tinted per stack.
package net.minecraft.client.renderer.item;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.function.ToIntFunction;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvableModel;
import net.minecraft.client.resources.model.ResolvedModel;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4fc;

public class CuboidItemModelWrapper implements ItemModel {
    private final List<ToIntFunction<ItemStack>> tints;
    private final List<BakedQuad> quads;
    private final ModelRenderProperties properties;
    private final Matrix4fc transform;

    /** tints: one colour source per tint index, read from the stack. */
    public CuboidItemModelWrapper(List<ToIntFunction<ItemStack>> tints, QuadCollection quads,
                                  ModelRenderProperties properties, Matrix4fc transform) {
        this.tints = List.copyOf(tints);
        this.quads = quads.getAll();
        this.properties = properties;
        this.transform = transform;
    }

    @Override
    public void update(ItemStackRenderState state, ItemStack stack, ItemModelResolver resolver, ItemDisplayContext context,
                       ClientLevel level, ItemOwner owner, int seed) {
        ItemStackRenderState.LayerRenderState layer = state.newLayer();
        layer.quads.addAll(quads);
        layer.tints = tints.stream().mapToInt(t -> t.applyAsInt(stack)).toArray();
        layer.localTransform = transform;
        properties.applyToLayer(layer);
    }

    /** The plain "model" item model type: a block/item model baked unrotated. */
    public record Unbaked(Identifier model) implements ItemModel.Unbaked {
        /**
         * Reads only the "model" field; Minecraft's codec also reads a "tints" list, while this
         * bake always passes no tints, so its layers come out untinted.
         */
        public static final MapCodec<Unbaked> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Identifier.CODEC.fieldOf("model").forGetter(Unbaked::model)).apply(i, Unbaked::new));

        @Override
        public MapCodec<Unbaked> type() { return MAP_CODEC; }

        @Override
        public void resolveDependencies(ResolvableModel.Resolver resolver) { resolver.markDependency(model); }

        @Override
        public ItemModel bake(BakingContext context, Matrix4fc transform) {
            ModelBaker baker = context.blockModelBaker();
            ResolvedModel resolved = baker.getModel(model);
            TextureSlots slots = resolved.getTopTextureSlots();
            return new CuboidItemModelWrapper(List.of(), resolved.bakeTopGeometry(slots, baker, BlockModelRotation.IDENTITY),
                    ModelRenderProperties.fromResolvedModel(baker, resolved, slots), transform);
        }
    }
}
