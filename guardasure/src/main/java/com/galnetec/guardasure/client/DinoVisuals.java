/*
 * Builds and holds the client drawing data for each species: adult and baby mesh suppliers, the
 * model constructor, tunings, shadow, render scale, reach, layer names and texture paths. Every
 * entry passes through add, either directly in the static block or through the species groups'
 * register calls. add replaces the designed record with one whose meshes are stretched toward the
 * species' real length and sized to its height. Class loading fails if any Species value is left
 * without an entry. Texture paths are built lazily for each species and kept in a shared
 * concurrent cache.
 */
package com.galnetec.guardasure.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.galnetec.guardasure.client.model.PterosaurModel;
import com.galnetec.guardasure.client.model.QuadrupedDinoModel;
import com.galnetec.guardasure.client.model.TheropodModel;
import com.galnetec.guardasure.client.model.Tuning;
import com.galnetec.guardasure.client.model.mesh.DinoMesh;
import com.galnetec.guardasure.client.model.plan.BipedPlan;
import com.galnetec.guardasure.client.model.plan.QuadPlan;
import com.galnetec.guardasure.client.model.plan.WingPlan;
import com.galnetec.guardasure.client.model.species.BrachiosaurusMeshes;
import com.galnetec.guardasure.client.model.species.ClassicHerbivores;
import com.galnetec.guardasure.client.model.species.ClassicTheropods;
import com.galnetec.guardasure.client.model.species.Pterosaurs;
import com.galnetec.guardasure.client.model.species.SmallDinos;
import com.galnetec.guardasure.client.model.species.StegosaurusMeshes;
import com.galnetec.guardasure.client.model.species.TriceratopsMeshes;
import com.galnetec.guardasure.client.model.species.TyrannosaurusMeshes;
import com.galnetec.guardasure.client.model.species.VelociraptorMeshes;
import com.galnetec.guardasure.client.renderer.DinosaurRenderState;
import com.galnetec.guardasure.entity.Genes;
import com.galnetec.guardasure.entity.Species;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.Identifier;

import org.joml.Vector3f;

/**
 * Everything needed to draw one species: which parts to build the mesh from, which model
 * type to animate it with, which posture it stands in, and where to look for its skins.
 */
public record DinoVisuals(
        Species species,
        Supplier<DinoMesh> adultMesh,
        Supplier<DinoMesh> babyMesh,
        BiFunction<ModelPart, Tuning, EntityModel<DinosaurRenderState>> modelType,
        Tuning adultTuning,
        Tuning babyTuning,
        float shadowRadius,
        /** Render size of the adult, below 1 when the model is taller than the species. */
        float renderScale,
        /** Widest horizontal reach of the adult, in blocks. */
        float reach) {
    /**
     * add tells the model kinds apart by comparing against these three constants by reference. Any
     * other function is therefore stretched with the biped weights.
     */
    private static final BiFunction<ModelPart, Tuning, EntityModel<DinosaurRenderState>> BIPED =
            TheropodModel::new;
    private static final BiFunction<ModelPart, Tuning, EntityModel<DinosaurRenderState>> QUADRUPED =
            QuadrupedDinoModel::new;
    private static final BiFunction<ModelPart, Tuning, EntityModel<DinosaurRenderState>> WINGED =
            PterosaurModel::new;

    /**
     * Real body length, snout to tail tip, compared against the species height to decide how
     * far a mesh is stretched.
     */
    private static final Map<Species, Float> REAL_LENGTH = new EnumMap<>(Map.ofEntries(
            Map.entry(Species.VELOCIRAPTOR, 4f),
            Map.entry(Species.TYRANNOSAURUS, 12.3f),
            Map.entry(Species.SPINOSAURUS, 14f),
            Map.entry(Species.GIGANOTOSAURUS, 12.5f),
            Map.entry(Species.ALLOSAURUS, 8.5f),
            Map.entry(Species.CARNOTAURUS, 7.8f),
            Map.entry(Species.DILOPHOSAURUS, 7f),
            Map.entry(Species.BARYONYX, 9f),
            Map.entry(Species.COMPSOGNATHUS, 1f),
            Map.entry(Species.COELOPHYSIS, 3f),
            Map.entry(Species.TROODON, 2.4f),
            Map.entry(Species.TRICERATOPS, 9f),
            Map.entry(Species.STYRACOSAURUS, 5.5f),
            Map.entry(Species.PROTOCERATOPS, 1.8f),
            Map.entry(Species.MICROCERATUS, 0.6f),
            Map.entry(Species.STEGOSAURUS, 9f),
            Map.entry(Species.ANKYLOSAURUS, 7f),
            Map.entry(Species.BRACHIOSAURUS, 22f),
            Map.entry(Species.APATOSAURUS, 22f),
            Map.entry(Species.PARASAUROLOPHUS, 9.5f),
            Map.entry(Species.IGUANODON, 10f),
            Map.entry(Species.PACHYCEPHALOSAURUS, 4.5f),
            Map.entry(Species.GALLIMIMUS, 6f),
            Map.entry(Species.OVIRAPTOR, 1.6f),
            Map.entry(Species.HYPSILOPHODON, 1.8f),
            Map.entry(Species.THERIZINOSAURUS, 10f)));

    /** Stretch weights for body, tail and neck. */
    private static final float[] BIPED_WEIGHTS = {0.5f, 1.0f, 0.3f};
    /**
     * Index 0 scales the body, 1 the tail and 2 the neck. For a stretch of 2, a quadruped gets
     * 1.6, 2.0 and 1.6, and a biped gets 1.5, 2.0 and 1.3. Species missing from REAL_LENGTH get a
     * target ratio of 0 and stay unstretched.
     */
    private static final float[] QUAD_WEIGHTS = {0.6f, 1.0f, 0.6f};

    /**
     * ALL must be declared above the static block, because static initialisers run in text order
     * and add writes into it during that block.
     */
    public static final Map<Species, DinoVisuals> ALL = new EnumMap<>(Species.class);

    static {
        // Each record here is only the design. add stores a rebuilt record in its place, and the
        // last float is the shadow radius before sizing.
        add(new DinoVisuals(Species.VELOCIRAPTOR, VelociraptorMeshes::adult, VelociraptorMeshes::baby,
                BIPED, new Tuning(1.0f, 0.9f, 1.0f, 4.0f, false), new Tuning(1.35f, 0.9f, 0.7f, 2.0f, true), 0.6f));
        add(new DinoVisuals(Species.TYRANNOSAURUS, TyrannosaurusMeshes::adult, TyrannosaurusMeshes::baby,
                BIPED, new Tuning(0.6f, 0.6f, 1.6f, 9.0f, false), new Tuning(1.2f, 0.8f, 0.8f, 2.0f, true), 1.4f));
        add(new DinoVisuals(Species.TRICERATOPS, TriceratopsMeshes::adult, TriceratopsMeshes::baby,
                QUADRUPED, new Tuning(0.8f, 0.45f, 0.8f, 8.0f, false), new Tuning(1.3f, 0.6f, 0.4f, 2.5f, true), 1.2f));
        add(new DinoVisuals(Species.STEGOSAURUS, StegosaurusMeshes::adult, StegosaurusMeshes::baby,
                QUADRUPED, new Tuning(0.8f, 0.45f, 0.8f, 10.0f, false), new Tuning(1.3f, 0.6f, 0.4f, 2.5f, true), 1.1f));
        add(new DinoVisuals(Species.BRACHIOSAURUS, BrachiosaurusMeshes::adult, BrachiosaurusMeshes::baby,
                QUADRUPED, new Tuning(0.45f, 0.35f, 1.2f, 22.0f, false), new Tuning(1.1f, 0.5f, 0.4f, 3.0f, true), 1.8f));
        // Each group receives add as a callback. Since ALL.put overwrites, a species registered
        // twice keeps its last entry.
        ClassicTheropods.register(DinoVisuals::add);
        ClassicHerbivores.register(DinoVisuals::add);
        SmallDinos.register(DinoVisuals::add);
        Pterosaurs.register(DinoVisuals::add);

        // Every species needs a model; fail at class load if one is missing.
        for (Species species : Species.values()) {
            if (!ALL.containsKey(species)) {
                throw new IllegalStateException("No model registered for " + species);
            }
        }
    }

    /** Extra work on a built plan, told whether it is the baby's. */
    @FunctionalInterface
    public interface Extras<B> {
        /**
         * This runs on every build of a plan, adult and baby alike, so whatever it adds is part of
         * each mesh the suppliers return.
         */
        void add(B parts, boolean baby);
    }

    /**
     * A mesh's height below the model origin (1.5 blocks up) and its widest horizontal
     * reach, both in blocks.
     */
    public record Extent(float height, float reach) {
        public static Extent of(DinoMesh mesh) {
            // The mesh is baked, then every cube is visited with its accumulated pose so that all
            // eight corners land in model space.
            ModelPart root = mesh.build().bakeRoot();
            // e[0] is the lowest y seen and starts at MAX_VALUE so the first corner replaces it.
            // e[1] is the largest horizontal distance and starts at 0.
            float[] e = {Float.MAX_VALUE, 0};
            root.visit(new PoseStack(), (pose, path, index, cube) -> {
                for (int c = 0; c < 8; c++) {
                    // The three low bits of c choose min or max on each axis; for example, c = 5
                    // (binary 101) gives maxX, minY, maxZ. Dividing by 16 turns model units into
                    // blocks.
                    var corner = new Vector3f((c & 1) == 0 ? cube.minX : cube.maxX,
                            (c & 2) == 0 ? cube.minY : cube.maxY,
                            (c & 4) == 0 ? cube.minZ : cube.maxZ).div(16);
                    Vector3f v = pose.pose().transformPosition(corner);
                    e[0] = Math.min(e[0], v.y);
                    // Reach is measured from the vertical axis through the model origin, not from
                    // the centre of the mesh.
                    e[1] = Math.max(e[1], (float) Math.sqrt(v.x * v.x + v.z * v.z));
                }
            });
            // A lowest corner at y = -0.5 gives a height of 2.0.
            return new Extent(1.5f - e[0], e[1]);
        }
    }

    public static DinoVisuals biped(Species species, Supplier<BipedPlan> plan,
            Extras<BipedPlan.Built> extras, float shadow) {
        // Each supplier call fetches a fresh plan, builds it and applies extras. The two tunings
        // are read once, up front, from further plan instances, and the baby's mesh and tuning
        // come from babyOf.
        return new DinoVisuals(species,
                () -> {
                    var b = plan.get().build();
                    extras.add(b, false);
                    return b.mesh();
                },
                () -> {
                    var b = plan.get().babyOf().build();
                    extras.add(b, true);
                    return b.mesh();
                },
                BIPED, plan.get().tuning(), plan.get().babyOf().tuning(), shadow);
    }

    public static DinoVisuals quadruped(Species species, Supplier<QuadPlan> plan,
            Extras<QuadPlan.Built> extras, float shadow) {
        // Same as biped but with QuadPlan and the quadruped model type, so add stretches it with
        // QUAD_WEIGHTS.
        return new DinoVisuals(species,
                () -> {
                    var b = plan.get().build();
                    extras.add(b, false);
                    return b.mesh();
                },
                () -> {
                    var b = plan.get().babyOf().build();
                    extras.add(b, true);
                    return b.mesh();
                },
                QUADRUPED, plan.get().tuning(), plan.get().babyOf().tuning(), shadow);
    }

    public static DinoVisuals winged(Species species, Supplier<WingPlan> plan,
            Extras<WingPlan.Built> extras, float shadow) {
        // Same as biped but with WingPlan and the winged model type, which add never stretches.
        return new DinoVisuals(species,
                () -> {
                    var b = plan.get().build();
                    extras.add(b, false);
                    return b.mesh();
                },
                () -> {
                    var b = plan.get().babyOf().build();
                    extras.add(b, true);
                    return b.mesh();
                },
                WINGED, plan.get().tuning(), plan.get().babyOf().tuning(), shadow);
    }

    private DinoVisuals(Species species,
                        Supplier<DinoMesh> adultMesh,
                        Supplier<DinoMesh> babyMesh,
                        BiFunction<ModelPart, Tuning, EntityModel<DinosaurRenderState>> modelType,
                        Tuning adultTuning,
                        Tuning babyTuning,
                        float shadowRadius) {
        // The render scale of 1 and reach of 0 only fill the designed record; add computes the
        // real values.
        this(species, adultMesh, babyMesh, modelType, adultTuning, babyTuning, shadowRadius, 1, 0);
    }

    private static void add(DinoVisuals designed) {
        Species sp = designed.species;
        // Stretch the mesh toward the species' real length; winged species are left as built.
        float[] w = designed.modelType == QUADRUPED ? QUAD_WEIGHTS : BIPED_WEIGHTS;

        // For any other kind, the target ratio is real length over species height: a real length
        // of 9 over a height of 3 asks for a length-to-height ratio of 3.
        float s = designed.modelType == WINGED ? 1
                : stretchFor(designed.adultMesh.get(), w, REAL_LENGTH.getOrDefault(sp, 0f) / sp.height());
        float bodyF = 1 + w[0] * (s - 1);
        float tailF = 1 + w[1] * (s - 1);
        float neckF = 1 + w[2] * (s - 1);
        // Only rideable adults get saddle gear; babies are always built without it.
        boolean saddle = sp.rideable();
        // When s is 1 the lengthening step is skipped. Otherwise gear is added first, so it is
        // lengthened along with the body.
        Supplier<DinoMesh> adult = s == 1
                ? () -> designed.adultMesh.get().withGear(saddle)
                : () -> designed.adultMesh.get().withGear(saddle).lengthened(bodyF, tailF, neckF);
        Supplier<DinoMesh> baby = s == 1
                ? () -> designed.babyMesh.get().withGear(false)
                : () -> designed.babyMesh.get().withGear(false).lengthened(bodyF, tailF, neckF);

        // Fit the adult's height to the species height: a short mesh is scaled up, a tall one
        // is rendered smaller. The baby takes the same factors.
        Extent made = Extent.of(adult.get());
        // For a height of 3 on a mesh of 1.5, k is 2, giving meshScale 2 and renderScale 1. For a
        // height of 2 on a mesh of 4, k is 0.5, giving meshScale 1 and renderScale 0.5.
        float k = sp.height() / made.height();
        float meshScale = Math.max(1, k);
        float renderScale = Math.min(1, k);

        // Suppliers are wrapped only when scaling is needed, so an unscaled species keeps the
        // plain supplier.
        Supplier<DinoMesh> adultSized = meshScale == 1 ? adult : () -> adult.get().scaled(meshScale);
        Supplier<DinoMesh> babySized = meshScale == 1 ? baby : () -> baby.get().scaled(meshScale);

        // Shadow and reach scale by k even when the mesh is not rescaled, following the smaller
        // render size.
        ALL.put(designed.species, new DinoVisuals(designed.species, adultSized, babySized,
                designed.modelType,
                designed.adultTuning.resized(k, meshScale),
                designed.babyTuning.resized(k, meshScale),
                designed.shadowRadius * k, renderScale, made.reach() * k));
    }

    /**
     * Binary search for the stretch that brings the mesh's length-to-height ratio up to
     * {@code ratio}; 1 when no ratio is known or the mesh is already long enough.
     */
    private static float stretchFor(DinoMesh mesh, float[] w, float ratio) {
        // This early exit also guarantees that lo = 1 is below the target, which the search needs.
        if (ratio <= 0 || lengthRatio(mesh) >= ratio) return 1;
        // Twenty-four halvings of the range 1 to 6 narrow it to about 3e-7. If even 6 falls short,
        // hi never moves and 6 is returned.
        float lo = 1, hi = 6;
        for (int i = 0; i < 24; i++) {
            float mid = (lo + hi) / 2;
            // The weights applied here are the same ones add applies, so the factor found carries
            // over unchanged.
            DinoMesh m = mesh.lengthened(1 + w[0] * (mid - 1), 1 + w[1] * (mid - 1), 1 + w[2] * (mid - 1));
            if (lengthRatio(m) < ratio) lo = mid; else hi = mid;
        }
        // hi is the end that reaches the ratio, so the chosen stretch is never short of it, except
        // at the cap of 6.
        return hi;
    }

    private static float lengthRatio(DinoMesh mesh) {
        float[] b = mesh.bounds();
        // The ratio is the span between bounds entries 2 and 5, divided by 24 minus entry 1.
        return (b[5] - b[2]) / (24 - b[1]);
    }

    public ModelLayerLocation adultLayer() {
        // The adult layer's path is the species id, and the baby's adds "_baby"; both use the
        // layer name "main".
        return new ModelLayerLocation(Identifier.fromNamespaceAndPath("guardasure", species.id()), "main");
    }

    public ModelLayerLocation babyLayer() {
        return new ModelLayerLocation(Identifier.fromNamespaceAndPath("guardasure", species.id() + "_baby"), "main");
    }

    private static final Map<Species, Identifier[]> TEXTURES = new ConcurrentHashMap<>();

    public Identifier texture(boolean baby, Genes.Skin skin) {
        // Adult skins sit at their ordinals and baby skins follow all of them. With 3 skins, baby
        // skin ordinal 1 maps to index 4.
        int index = (baby ? Genes.Skin.values().length : 0) + skin.ordinal();
        // All paths for a species are built once on first request and the cached array is reused
        // after that.
        return TEXTURES.computeIfAbsent(species, s -> makeTextures())[index];
    }

    /** A gear texture by the same naming rule as skins: adult `<id>_<gear>`, baby `<id>_baby_<gear>`. */
    public Identifier gearTexture(boolean baby, String gear) {
        return Identifier.fromNamespaceAndPath("guardasure",
                "textures/entity/" + species.id() + "/" + species.id() + (baby ? "_baby_" : "_") + gear + ".png");
    }

    private Identifier[] makeTextures() {
        Genes.Skin[] skins = Genes.Skin.values();
        Identifier[] out = new Identifier[skins.length * 2];
        for (int i = 0; i < out.length; i++) {
            // i % skins.length maps both halves back to the same skin. The name is the id, then
            // "_baby" for the second half, then the skin's suffix.
            String name = species.id() + (i >= skins.length ? "_baby" : "") + skins[i % skins.length].suffix;
            out[i] = Identifier.fromNamespaceAndPath("guardasure", "textures/entity/" + species.id() + "/" + name + ".png");
        }
        return out;
    }
}
