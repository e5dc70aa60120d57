// Stand-in for Minecraft's CreativeModeTabs: the vanilla tab the mod names, registered under
// minecraft:<name> when the class loads.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class CreativeModeTabs {
    /**
     * Vanilla's spawn egg tab has an icon and lists every spawn egg, but this one is built with
     * only a title, so its contents stay empty.
     */
    public static final ResourceKey<CreativeModeTab> SPAWN_EGGS = register("spawn_eggs",
            CreativeModeTab.builder().title(Component.translatable("itemGroup.spawnEggs")).build());

    private static ResourceKey<CreativeModeTab> register(String name, CreativeModeTab tab) {
        Identifier id = Identifier.withDefaultNamespace(name);
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, id, tab);
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, id);
    }
}
