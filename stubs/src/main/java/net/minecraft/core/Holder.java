// Stand-in for Minecraft's Holder: a value, optionally with its registry key; tag checks ask the registry.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    default Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }

    default boolean is(Identifier id) { return unwrapKey().map(k -> k.location().equals(id)).orElse(false); }

    default boolean is(ResourceKey<T> key) { return unwrapKey().map(k -> k == key).orElse(false); }

    default boolean is(Holder<T> other) { return value() == other.value(); }

    /** Membership comes from the tag's registry, which knows the value's id. */
    default boolean is(TagKey<T> tag) {
        // A direct holder also passes here when its value is registered and tagged, unlike the
        // game, where a direct holder is in no tag.
        Registry<T> registry = BuiltInRegistries.registry(tag.registry());
        return registry != null && registry.isInTag(tag, value());
    }

    default Stream<TagKey<T>> tags() {
        Registry<T> registry = unwrapKey().map(k -> BuiltInRegistries.<T>registryById(k.registry())).orElse(null);
        return registry == null ? Stream.empty() : registry.getTags(value());
    }

    default String getRegisteredName() { return unwrapKey().map(k -> k.location().toString()).orElse("[unregistered]"); }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
    }

    /** A registered entry: knows its registry and key. */
    final class Reference<T> implements Holder<T> {
        private final Registry<T> owner;
        private final ResourceKey<T> key;
        private final T value;

        Reference(Registry<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        @Override public T value() { return value; }

        public ResourceKey<T> key() { return key; }

        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }

        @Override public boolean is(TagKey<T> tag) { return owner.isInTag(tag, value); }

        @Override public Stream<TagKey<T>> tags() { return owner.getTags(value); }

        @Override public String toString() { return "Reference{" + key.location() + "}"; }
    }
}
