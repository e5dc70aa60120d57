// Stand-in for NeoForge's DeferredHolder: a registry key whose value is read from the registry once it is there.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
        return new DeferredHolder<>(key);
    }

    /** The registered value; fails while the entry is not yet in its registry. */
    @Override
    public T get() {
        if (!isBound()) throw new IllegalStateException("Registry entry not present: " + key.location());
        return value;
    }

    @Override
    public R value() {
        return get();
    }

    public boolean isBound() {
        if (value == null) bind();
        return value != null;
    }

    public Identifier getId() {
        return key.location();
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    // Looks the entry up by id (not getValue, which answers a default for unknown ids).
    @SuppressWarnings("unchecked")
    private void bind() {
        Registry<R> registry = BuiltInRegistries.registryById(key.registry());
        if (registry != null) registry.get(key.location()).ifPresent(ref -> value = (T) ref.value());
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key.location() + "}";
    }
}
