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
 * Re-textures baked quads at render time: faces using the dark oak planks or
 * stripped dark oak log sprite are pointed at the chosen wood's planks and log
 * sprites instead, keeping their relative UVs.
 */
public final class WoodTextures {
    /**
     * Only faces whose sprite has exactly one of these names are swapped. Any other sprite is left
     * alone.
     */
    static final Identifier PLANKS = Identifier.withDefaultNamespace("block/dark_oak_planks");
    static final Identifier LOG = Identifier.withDefaultNamespace("block/stripped_dark_oak_log");
    /**
     * Models already show dark oak, so this wood gets no skin and no re-texturing.
     */
    private static final Identifier DARK_OAK = Identifier.withDefaultNamespace("dark_oak_planks");

    public record Skin(TextureAtlasSprite planks, TextureAtlasSprite log) {}

    private record Key(BlockStateModelPart part, Skin skin) {}

    // Optional so unknown woods are cached too, rather than rescanned on each lookup.
    private static final Map<Identifier, Optional<Skin>> SKINS = new ConcurrentHashMap<>();
    /**
     * Grows by one entry per distinct part and skin pair, and is emptied only by clear.
     */
    private static final Map<Key, BlockStateModelPart> PARTS = new ConcurrentHashMap<>();

    /**
     * Cached skins hold atlas sprites and cached parts wrap parts from the current model set, so
     * both maps must be emptied together whenever those are rebuilt.
     */
    public static void clear() {
        SKINS.clear();
        PARTS.clear();
    }

    /** The skin for a wood, or null for none, dark oak, or a wood without a usable model. */
    public static Skin skin(Identifier wood) {
        if (wood == null || wood.equals(DARK_OAK)) {
            return null;
        }
        // An empty result is cached too, so a wood with no model is looked up only once.
        return SKINS.computeIfAbsent(wood, WoodTextures::find).orElse(null);
    }

    private static Optional<Skin> find(Identifier wood) {
        // The wood id is read as a block id. An unregistered id gives empty and so no skin.
        Optional<Block> planks = BuiltInRegistries.BLOCK.getOptional(wood);
        TextureAtlasSprite face = planks.map(WoodTextures::side).orElse(null);
        if (face == null) {
            return Optional.empty();
        }
        // If no matching log-like block is found, the log faces also use the planks sprite.
        TextureAtlasSprite log = face;
        String path = wood.getPath();
        if (path.endsWith("_planks")) {
            // For example "cherry_planks" gives base "cherry", so "stripped_cherry_log" is tried
            // first and "crimson_planks" can reach "stripped_crimson_stem". The candidates stay in
            // the planks' namespace.
            String base = path.substring(0, path.length() - "_planks".length());
            // Stripped variants come first, and the first block with a model wins.
            for (String name : new String[] {
                    "stripped_" + base + "_log", "stripped_" + base + "_stem", "stripped_" + base + "_block",
                    base + "_log", base + "_stem", base + "_block" }) {
                TextureAtlasSprite found = BuiltInRegistries.BLOCK
                        .getOptional(Identifier.fromNamespaceAndPath(wood.getNamespace(), name))
                        .map(WoodTextures::side).orElse(null);
                if (found != null) {
                    log = found;
                    break;
                }
            }
        }
        return Optional.of(new Skin(face, log));
    }

    /** The sprite on a block's side, falling back to its particle; null if it has no model. */
    private static TextureAtlasSprite side(Block block) {
        BlockStateModel model = Minecraft.getInstance().getModelManager().getBlockStateModelSet()
                .get(block.defaultBlockState());
        if (model == null) {
            return null;
        }
        List<BlockStateModelPart> parts = new ArrayList<>();
        // A fixed seed keeps the chosen variant, and so the sprite, the same on every call.
        model.collectParts(RandomSource.create(0), parts);
        // North, then east, then unculled faces. The first quad found decides, and the particle is
        // used only if all are empty.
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

    /** Point a quad at the chosen wood if it uses the planks or log sprite. */
    public static BakedQuad retexture(BakedQuad quad, Skin skin) {
        TextureAtlasSprite from = quad.materialInfo().sprite();
        Identifier name = from.contents().name();
        // Compared by sprite name rather than instance, so any sprite with a matching name is
        // swapped.
        TextureAtlasSprite to = name.equals(PLANKS) ? skin.planks()
                : name.equals(LOG) ? skin.log() : null;
        // A quad already on the target sprite is returned as the same object.
        if (to == null || to == from) {
            return quad;
        }
        MutableQuad q = new MutableQuad().setFrom(quad);
        // Keeps the quad's chunk layer and item render type while moving its UVs into the new
        // sprite's area.
        q.setSpriteAndMoveUv(to, q.chunkLayer(), q.itemRenderType());
        return q.toBakedQuad();
    }

    /** The part re-textured with the given skin, cached per part and skin. */
    public static BlockStateModelPart part(BlockStateModelPart base, Skin skin) {
        return PARTS.computeIfAbsent(new Key(base, skin), k -> new SkinnedPart(base, skin));
    }

    private static List<BakedQuad> retexture(List<BakedQuad> quads, Skin skin) {
        List<BakedQuad> out = new ArrayList<>(quads.size());
        for (BakedQuad q : quads) {
            out.add(retexture(q, skin));
        }
        return out;
    }

    /** A part that draws as {@code base} with the chosen wood's sprites swapped in. */
    private static final class SkinnedPart implements BlockStateModelPart {
        private final BlockStateModelPart base;
        /**
         * Filled for every direction in the constructor, so a non-null direction never finds a
         * missing entry.
         */
        private final Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);
        private final List<BakedQuad> unculled;
        private final Material.Baked particle;

        SkinnedPart(BlockStateModelPart base, Skin skin) {
            this.base = base;
            for (Direction d : Direction.values()) {
                culled.put(d, retexture(base.getQuads(d), skin));
            }
            this.unculled = retexture(base.getQuads(null), skin);
            // Use the chosen planks rather than the base part's particle.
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
