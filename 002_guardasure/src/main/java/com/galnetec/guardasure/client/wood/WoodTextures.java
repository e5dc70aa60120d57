package com.galnetec.guardasure.client.wood;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.util.TriState;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.model.quad.MutableQuad;

/**
 * Maps any wood's planks + log textures onto dark-oak-textured model quads, derived from the
 * wood's {@code *_planks} block. Wood is applied at render time by swapping each quad's sprite,
 * while the geometry stays as baked.
 */
public final class WoodTextures {

    // The dark oak sprites the model is baked with.
    static final Identifier PLANKS = Identifier.withDefaultNamespace("block/dark_oak_planks");
    static final Identifier LOG = Identifier.withDefaultNamespace("block/stripped_dark_oak_log");

    private static final Identifier DARK_OAK = Identifier.withDefaultNamespace("dark_oak_planks");

    /** The resolved planks + log sprites for one wood. */
    public record Skin(TextureAtlasSprite planks, TextureAtlasSprite log) {}

    private record Key(BlockStateModelPart part, Skin skin) {}

    private static final Map<Identifier, Optional<Skin>> SKINS = new java.util.concurrent.ConcurrentHashMap<>();
    private static final Map<Key, BlockStateModelPart> PARTS = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Both caches hold sprites and parts read from the model manager's current bake. Call this
     * when models reload so no entry keeps the old ones.
     */
    public static void clear() {
        SKINS.clear();
        PARTS.clear();
    }

    /** The skin for {@code wood}, or {@code null} when it is unresolvable or is dark oak itself. */
    public static Skin skin(Identifier wood) {
        // A null result tells callers to keep the baked dark oak quads unchanged.
        if (wood == null || wood.equals(DARK_OAK)) {
            return null;
        }
        // ConcurrentHashMap cannot store null, so a wood that does not resolve is cached as an
        // empty Optional. It is looked up only once until clear() runs.
        return SKINS.computeIfAbsent(wood, WoodTextures::find).orElse(null);
    }

    private static Optional<Skin> find(Identifier wood) {
        var planks = BuiltInRegistries.BLOCK.getOptional(wood);
        TextureAtlasSprite face = planks.map(WoodTextures::side).orElse(null);
        if (face == null) {
            return Optional.empty();
        }
        TextureAtlasSprite log = face; // without a matching log, the planks sprite is used for both
        String path = wood.getPath();
        // A block whose path does not end in _planks keeps the planks sprite for the log as well.
        if (path.endsWith("_planks")) {
            String base = path.substring(0, path.length() - "_planks".length());
            // Stripped variants are tried before plain ones, and log before stem before block. For
            // example, minecraft:oak_planks gives base "oak" and tries minecraft:stripped_oak_log
            // first. Only the planks' own namespace is searched.
            for (String name : new String[] {
                "stripped_" + base + "_log", "stripped_" + base + "_stem", "stripped_" + base + "_block",
                base + "_log", base + "_stem", base + "_block"
            }) {
                TextureAtlasSprite found = BuiltInRegistries.BLOCK
                    .getOptional(Identifier.fromNamespaceAndPath(wood.getNamespace(), name))
                    .map(WoodTextures::side)
                    .orElse(null);
                if (found != null) {
                    log = found;
                    break;
                }
            }
        }
        return Optional.of(new Skin(face, log));
    }

    /**
     * The block's side texture, read off the first quad of its baked model (north, then east, then
     * unculled), falling back to the particle sprite.
     */
    private static TextureAtlasSprite side(Block block) {
        var modelSet = Minecraft.getInstance().getModelManager().getBlockStateModelSet();
        BlockStateModel model = modelSet.get(block.defaultBlockState());
        if (model == null) {
            return null;
        }
        List<BlockStateModelPart> parts = new ArrayList<>();
        // A fixed seed makes models with random variants always yield the same parts, so the
        // chosen sprite does not change between lookups.
        model.collectParts(RandomSource.create(0L), parts);
        // A null direction means the unculled quads, which are tried only after both sided faces
        // find nothing.
        for (Direction d : new Direction[] { Direction.NORTH, Direction.EAST, null }) {
            for (BlockStateModelPart part : parts) {
                List<BakedQuad> quads = part.getQuads(d);
                if (!quads.isEmpty()) {
                    return quads.get(0).materialInfo().sprite();
                }
            }
        }
        return model.particleMaterial().sprite();
    }

    /** {@code quad} with its planks/log sprite swapped for {@code skin}'s, returned unchanged when not ours. */
    public static BakedQuad retexture(BakedQuad quad, Skin skin) {
        TextureAtlasSprite from = quad.materialInfo().sprite();
        Identifier name = from.contents().name();
        // Quads are matched by sprite name, not by instance. Only quads baked with the two dark
        // oak sprites are swapped; every other quad passes through unchanged.
        TextureAtlasSprite to = name.equals(PLANKS)
            ? skin.planks()
            : name.equals(LOG) ? skin.log() : null;
        if (to == null || to == from) {
            return quad;
        }
        MutableQuad q = new MutableQuad().setFrom(quad);
        // The UVs are remapped from the old sprite's atlas region to the new one. The quad's layer
        // and item render types are carried over as they were.
        q.setSpriteAndMoveUv(to, q.chunkLayer(), q.itemRenderType(), q.itemGlintRenderType(), q.itemGlintSpecialRenderType());
        return q.toBakedQuad();
    }

    /** A cached, re-textured view of {@code base}. */
    public static BlockStateModelPart part(BlockStateModelPart base, Skin skin) {
        // The key pairs the part with the skin's two sprites. Each combination is re-textured once
        // and then shared.
        return PARTS.computeIfAbsent(new Key(base, skin), k -> new SkinnedPart(base, skin));
    }

    private static List<BakedQuad> retexture(List<BakedQuad> quads, Skin skin) {
        List<BakedQuad> out = new ArrayList<>(quads.size());
        for (BakedQuad q : quads) {
            out.add(retexture(q, skin));
        }
        return out;
    }

    /** A part's quads, re-skinned at construction; ambient occlusion and flags delegate to {@code base}. */
    private static final class SkinnedPart implements BlockStateModelPart {
        private final BlockStateModelPart base;
        /**
         * All six directions are filled in the constructor, so getQuads never returns null for a
         * non-null direction.
         */
        private final Map<Direction, List<BakedQuad>> culled = new java.util.EnumMap<>(Direction.class);
        private final List<BakedQuad> unculled;
        private final Material.Baked particle;

        SkinnedPart(BlockStateModelPart base, Skin skin) {
            this.base = base;
            for (Direction d : Direction.values()) {
                culled.put(d, retexture(base.getQuads(d), skin));
            }
            this.unculled = retexture(base.getQuads(null), skin);
            // Break and landing particles use the wood's planks sprite rather than the baked dark
            // oak one.
            this.particle = new Material.Baked(skin.planks(), false);
        }

        @Override
        public List<BakedQuad> getQuads(Direction direction) {
            return direction == null ? unculled : culled.get(direction);
        }

        @Override
        public boolean useAmbientOcclusion() {
            return base.useAmbientOcclusion();
        }

        @Override
        public TriState ambientOcclusion() {
            return base.ambientOcclusion();
        }

        public Material.Baked particleMaterial() {
            return particle;
        }

        @Override
        public int materialFlags() {
            return base.materialFlags();
        }
    }

    private WoodTextures() {}
}
