// Stand-in for Minecraft's RegistryAccess: the registries a level sees (here the built-in ones).
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    /**
     * Offers no registries here, unlike the game's RegistryAccess.
     */
    RegistryAccess BUILT_IN = new RegistryAccess() {
    };
}
