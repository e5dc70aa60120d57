/*
 * Renders an item with the geometry of a referenced block model, swapping in the sprites of the
 * wood stored on the stack. Unbaked is decoded from a single "model" identifier, marks that model
 * as a dependency, and bakes its top-level geometry and render properties. At render time, update
 * looks up the stack's wood component. A stack with no skin draws through a wrapper over the
 * original quads. Any other stack draws through a wrapper over re-textured quads, built the first
 * time its skin is seen and kept for reuse.
 */
package com.galnetec.guardasure.client.wood;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.galnetec.guardasure.ModContent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.renderer.item.CuboidItemModelWrapper;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.item.ModelRenderProperties;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvableModel;
import net.minecraft.client.resources.model.ResolvedModel;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4fc;

/**
 * Item model that re-textures its cuboids with the wood stored on the stack.
 *
 * <p>It bakes the model's top geometry and texture slots once, then keeps one
 * {@link CuboidItemModelWrapper} per skin, built lazily from the retextured
 * geometry.</p>
 */
public class WoodItemModel implements ItemModel {
    private final QuadCollection quads;
    private final ModelRenderProperties properties;
    private final Matrix4fc transform;
    private final ItemModel plain;
    /**
     * Keyed by the Skin record, whose equality comes from its two sprites, so woods that resolve
     * to the same sprites share one entry. Nothing in this class removes entries.
     */
    private final Map<WoodTextures.Skin, ItemModel> skinned = new ConcurrentHashMap<>();

    WoodItemModel(QuadCollection quads, ModelRenderProperties properties, Matrix4fc transform) {
        this.quads = quads;
        this.properties = properties;
        this.transform = transform;
        // Built once with an empty tint list over the untouched quads, and used whenever the
        // stack's wood gives no skin.
        this.plain = new CuboidItemModelWrapper(List.of(), quads, properties, transform);
    }

    @Override
    public void update(ItemStackRenderState state, ItemStack stack, ItemModelResolver resolver,
                       ItemDisplayContext context, ClientLevel level, ItemOwner owner, int seed) {
        WoodTextures.Skin skin = WoodTextures.skin(stack.get(ModContent.WOOD.get()));
        // ConcurrentHashMap.computeIfAbsent runs the builder at most once per skin, so the quads
        // are re-textured only on the first render with that skin.
        ItemModel model = skin == null ? plain : skinned.computeIfAbsent(skin,
                s -> new CuboidItemModelWrapper(List.of(), retexture(quads, s), properties, transform));
        model.update(state, stack, resolver, context, level, owner, seed);
    }

    /**
     * Each quad is added back under the face it came from: culled faces per direction, then the
     * unculled (null-direction) faces. This keeps culling the same as the original. Quads that use
     * neither the planks nor the log sprite are kept as the same object.
     */
    private static QuadCollection retexture(QuadCollection quads, WoodTextures.Skin skin) {
        QuadCollection.Builder out = new QuadCollection.Builder();
        for (Direction d : Direction.values()) {
            for (BakedQuad q : quads.getQuads(d)) {
                out.addCulledFace(d, WoodTextures.retexture(q, skin));
            }
        }
        for (BakedQuad q : quads.getQuads(null)) {
            out.addUnculledFace(WoodTextures.retexture(q, skin));
        }
        return out.build();
    }

    public record Unbaked(Identifier model) implements ItemModel.Unbaked {
        public static final MapCodec<Unbaked> MAP_CODEC =
                RecordCodecBuilder.mapCodec(i -> i.group(
                        Identifier.CODEC.fieldOf("model").forGetter(Unbaked::model)
                ).apply(i, Unbaked::new));

        @Override
        public MapCodec<Unbaked> type() {
            return MAP_CODEC;
        }

        @Override
        public void resolveDependencies(ResolvableModel.Resolver resolver) {
            // Registering the identifier as a dependency lets the baker resolve that model before
            // bake runs, so baker.getModel can find it.
            resolver.markDependency(model);
        }

        @Override
        public ItemModel bake(ItemModel.BakingContext context, Matrix4fc transform) {
            ModelBaker baker = context.blockModelBaker();
            ResolvedModel resolved = baker.getModel(model);
            TextureSlots slots = resolved.getTopTextureSlots();
            // The geometry is baked unrotated and with the model's own texture slots. The render
            // properties on the next line come from those same slots, so the item sees the same
            // sprites as the block before re-texturing.
            QuadCollection quads = resolved.bakeTopGeometry(slots, baker, BlockModelRotation.IDENTITY);
            return new WoodItemModel(quads, ModelRenderProperties.fromResolvedModel(baker, resolved, slots), transform);
        }
    }
}
