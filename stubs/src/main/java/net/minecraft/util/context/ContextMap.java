// Stand-in for Minecraft's ContextMap: typed values by ContextKey (loot and recipe-display context).
package net.minecraft.util.context;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.Set;

public final class ContextMap {
    private final Map<ContextKey<?>, Object> values;

    private ContextMap(Map<ContextKey<?>, Object> values) { this.values = values; }

    public boolean has(ContextKey<?> key) { return values.containsKey(key); }

    @SuppressWarnings("unchecked")
    public <T> T getOptional(ContextKey<T> key) { return (T) values.get(key); }

    public <T> Optional<T> find(ContextKey<T> key) { return Optional.ofNullable(getOptional(key)); }

    public <T> T getOrThrow(ContextKey<T> key) {
        T value = getOptional(key);
        if (value == null) throw new NoSuchElementException(key.toString());
        return value;
    }

    public Set<ContextKey<?>> keySet() { return Collections.unmodifiableSet(values.keySet()); }

    public static final class Builder {
        private final Map<ContextKey<?>, Object> values = new IdentityHashMap<>();

        public <T> Builder withParameter(ContextKey<T> key, T value) {
            values.put(key, value);
            return this;
        }

        public <T> Builder withOptionalParameter(ContextKey<T> key, T value) {
            if (value == null) values.remove(key);
            else values.put(key, value);
            return this;
        }

        public ContextMap create() { return new ContextMap(new IdentityHashMap<>(values)); }
    }
}
