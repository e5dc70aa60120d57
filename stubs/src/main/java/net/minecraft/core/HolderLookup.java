// Stand-in for Minecraft's HolderLookup: access to registries by key (here the built-in ones).
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
    interface Provider {
        /** Every lookup of this stand-in answers from the built-in registries. */
        default <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<T>> key) {
            return Optional.ofNullable(BuiltInRegistries.registry(key));
        }

        default <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<T>> key) {
            return lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.location()));
        }
    }
}
