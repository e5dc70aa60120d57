// Stand-in for NeoForge's ModelData: an immutable map from model properties to values.
package net.neoforged.neoforge.model.data;

import java.util.Map;
import javax.annotation.Nullable;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData(Map.of());

    private final Map<ModelProperty<?>, Object> properties;

    private ModelData(Map<ModelProperty<?>, Object> properties) {
        this.properties = properties;
    }

    public static <T> ModelData of(ModelProperty<T> property, T value) {
        return new ModelData(Map.of(property, value));
    }

    /** The property's value, or null when this data does not carry it. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(ModelProperty<T> property) {
        return (T) properties.get(property);
    }
}
