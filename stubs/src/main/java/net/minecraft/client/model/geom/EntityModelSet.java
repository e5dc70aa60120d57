// Stand-in for Minecraft's EntityModelSet: the registered layer definitions, baked into fresh parts on request.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    /**
     * Minecraft's EntityModelSet is given ready LayerDefinitions; this stub holds suppliers and
     * keeps what each builds.
     */
    private final Map<ModelLayerLocation, ? extends Supplier<LayerDefinition>> sources;
    private final Map<ModelLayerLocation, LayerDefinition> built = new HashMap<>();

    /** Each supplier runs once, the first time its layer is baked. */
    public EntityModelSet(Map<ModelLayerLocation, ? extends Supplier<LayerDefinition>> layers) {
        this.sources = Map.copyOf(layers);
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        Supplier<LayerDefinition> source = sources.get(location);
        if (source == null) throw new IllegalArgumentException("No model for layer " + location);
        return built.computeIfAbsent(location, l -> source.get()).bakeRoot();
    }
}
