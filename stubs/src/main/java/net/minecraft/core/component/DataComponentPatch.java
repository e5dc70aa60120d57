// Stand-in for Minecraft's DataComponentPatch: a stack's changes against its item's components
// (a value set, or a component removed), read-only.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.StringJoiner;

import net.minecraft.core.registries.BuiltInRegistries;

public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());

    private final Map<DataComponentType<?>, Optional<?>> changes;

    /** An empty Optional marks a removed component. */
    public DataComponentPatch(Map<DataComponentType<?>, Optional<?>> changes) {
        this.changes = Collections.unmodifiableMap(new LinkedHashMap<>(changes));
    }

    /** The change for a type: a value, empty for a removal, or null when unchanged. */
    @SuppressWarnings("unchecked")
    public <T> Optional<? extends T> get(DataComponentType<? extends T> type) {
        return (Optional<? extends T>) changes.get(type);
    }

    public int size() {
        return changes.size();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataComponentPatch p && p.changes.equals(changes);
    }

    @Override
    public int hashCode() {
        return changes.hashCode();
    }

    @Override
    public String toString() {
        StringJoiner out = new StringJoiner(", ", "{", "}");
        changes.forEach((type, value) -> {
            Object id = BuiltInRegistries.DATA_COMPONENT_TYPE.getResourceKey(type).map(k -> (Object) k.location()).orElse(type);
            out.add(value.isPresent() ? id + "=>" + value.get() : "!" + id);
        });
        return out.toString();
    }
}
