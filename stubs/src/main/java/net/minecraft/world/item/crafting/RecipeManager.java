// Stand-in for Minecraft's RecipeManager: the loaded recipes by id; finds the one matching an input.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class RecipeManager {
    // Loads the vanilla serializers, so recipe files can name them.
    private static final RecipeSerializer<ShapedRecipe> SHAPED = RecipeSerializer.SHAPED_RECIPE;

    private final Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey = new LinkedHashMap<>();

    /** Reads one recipe file: its "type" names the serializer whose codec reads the rest. */
    public static RecipeHolder<?> fromJson(Identifier id, JsonElement json) {
        JsonElement type = json.getAsJsonObject().get("type");
        if (type == null) throw new IllegalArgumentException("Recipe " + id + " has no type");
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.getOptional(Identifier.parse(type.getAsString()))
                .orElseThrow(() -> new IllegalArgumentException("Recipe " + id + ": unknown type " + type.getAsString()));
        Recipe<?> recipe = serializer.codec().decode(JsonOps.INSTANCE, JsonOps.INSTANCE.getMap(json));
        return new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, id), recipe);
    }

    public void add(RecipeHolder<?> holder) {
        byKey.put(holder.id(), holder);
    }

    public void replaceRecipes(Collection<RecipeHolder<?>> holders) {
        byKey.clear();
        holders.forEach(this::add);
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return Collections.unmodifiableCollection(byKey.values());
    }

    /** The first recipe of that type, in load order, that matches the input. */
    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        // Minecraft returns no recipe for an all-empty input without testing any; here every
        // recipe of the type is still tested.
        for (RecipeHolder<?> holder : byKey.values()) {
            if (holder.value().getType() != type) continue;
            RecipeHolder<T> typed = (RecipeHolder<T>) holder;
            if (typed.value().matches(input, level)) return Optional.of(typed);
        }
        return Optional.empty();
    }
}
