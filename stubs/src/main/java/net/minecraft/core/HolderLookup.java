// Stand-in for Minecraft's HolderLookup: access to registries by key (here the built-in ones).
package net.minecraft.core;

public interface HolderLookup {
    /**
     * Declares no lookups here, unlike the game's Provider, which hands out registries by key.
     */
    interface Provider {
    }
}
