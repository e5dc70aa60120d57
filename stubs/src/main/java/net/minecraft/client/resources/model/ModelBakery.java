// Stand-in for Minecraft's ModelBakery: stitches the named sprites into one atlas, hands out models and sprites, bakes item models.
package net.minecraft.client.resources.model;

import com.mojang.logging.LogUtils;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.item.CuboidItemModelWrapper;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Matrix4f;

public class ModelBakery implements ModelBaker {
    public static final Identifier BLOCK_ATLAS = Identifier.withDefaultNamespace("textures/atlas/blocks.png");
    public static final Identifier MISSING = Identifier.withDefaultNamespace("missingno");
    private static final int SPRITE_SIZE = 16;

    private final Map<Identifier, ResolvedModel> models;
    private final Map<Identifier, TextureAtlasSprite> sprites = new LinkedHashMap<>();

    /** What a bake produced; the block state map stays mutable for ModelEvent.ModifyBakingResult. */
    public record BakingResult(ItemModel missingItemModel, Map<BlockState, BlockStateModel> blockStateModels,
                               Map<Identifier, ItemModel> itemStackModels) {}

    /** Lays every named sprite (and the missing one) as a 16×16 cell in a square grid atlas. */
    public ModelBakery(Map<Identifier, ResolvedModel> models, Iterable<Identifier> spriteNames) {
        this.models = Map.copyOf(models);
        Set<Identifier> names = new LinkedHashSet<>();
        names.add(MISSING);
        spriteNames.forEach(names::add);
        int side = (int) Math.ceil(Math.sqrt(names.size()));
        int size = side * SPRITE_SIZE, i = 0;
        for (Identifier name : names) {
            // Each texture gets one 16-pixel cell whatever its image, unlike the game's stitcher,
            // which places each sprite at its own size.
            sprites.put(name, new TextureAtlasSprite(BLOCK_ATLAS, new SpriteContents(name, SPRITE_SIZE, SPRITE_SIZE),
                    size, size, (i % side) * SPRITE_SIZE, (i / side) * SPRITE_SIZE));
            i++;
        }
    }

    /** The model by id; an unknown id gives the missing-texture cube, as the game does. */
    @Override
    public ResolvedModel getModel(Identifier id) {
        ResolvedModel model = models.get(id);
        return model != null ? model : CuboidModel.cubeAll(MISSING);
    }

    @Override
    public TextureAtlasSprite sprite(Material material) {
        TextureAtlasSprite sprite = material == null ? null : sprites.get(material.texture());
        return sprite != null ? sprite : sprites.get(MISSING);
    }

    /** Resolves the unbaked model's dependencies (an unknown one bakes as the missing cube), then bakes it. */
    public ItemModel bakeItemModel(ItemModel.Unbaked unbaked) {
        unbaked.resolveDependencies(id -> {
            if (!models.containsKey(id)) LogUtils.getLogger().warn("Item model needs unknown model {}", id);
        });
        return unbaked.bake(new ItemModel.BakingContext(this), new Matrix4f());
    }

    /** Bakes the item models and the missing one; the given block state models are carried over. */
    public BakingResult bake(Map<BlockState, BlockStateModel> blockStateModels, Map<Identifier, ItemModel.Unbaked> items) {
        Map<Identifier, ItemModel> baked = new LinkedHashMap<>();
        items.forEach((id, unbaked) -> baked.put(id, bakeItemModel(unbaked)));
        ItemModel missing = new CuboidItemModelWrapper.Unbaked(MISSING).bake(new ItemModel.BakingContext(this), new Matrix4f());
        return new BakingResult(missing, new HashMap<>(blockStateModels), baked);
    }
}
