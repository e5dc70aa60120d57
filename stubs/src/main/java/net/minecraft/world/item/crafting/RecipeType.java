// Stand-in for Minecraft's RecipeType: a registered kind of recipe (crafting, smelting).
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> CRAFTING = register("crafting");
    RecipeType<Recipe<?>> SMELTING = register("smelting");

    static <T extends Recipe<?>> RecipeType<T> register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.RECIPE_TYPE, id, new RecipeType<T>() {
            @Override
            public String toString() {
                // Prints minecraft:crafting here; Minecraft's own types print the bare name,
                // crafting.
                return id.toString();
            }
        });
    }
}
