// Stand-in for Minecraft's ContextMap: typed values by ContextKey (loot and recipe-display context).
package net.minecraft.util.context;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;

public final class ContextMap {
    private final Map<ContextKey<?>, Object> values;

    private ContextMap(Map<ContextKey<?>, Object> values) { this.values = values; }

    public boolean has(ContextKey<?> key) { return values.containsKey(key); }

    @SuppressWarnings("unchecked")
    public <T> T getOptional(ContextKey<T> key) { return (T) values.get(key); }

    public <T> Optional<T> find(ContextKey<T> key) { return Optional.ofNullable(getOptional(key)); }

    public static final class Builder {
        private final Map<ContextKey<?>, Object> values = new IdentityHashMap<>();

        public <T> Builder withParameter(ContextKey<T> key, T value) {
            values.put(key, value);
            return this;
        }

        /**
         * No key set is checked here; the game's create takes a ContextKeySet and throws when a
         * required key is missing or a key is not allowed.
         */
        public ContextMap create() { return new ContextMap(new IdentityHashMap<>(values)); }
    }
}
