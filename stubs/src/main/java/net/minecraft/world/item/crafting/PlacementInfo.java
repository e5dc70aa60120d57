// Stand-in for Minecraft's PlacementInfo: the ingredients a recipe book would place in the grid.
package net.minecraft.world.item.crafting;

import java.util.List;

public record PlacementInfo(List<Ingredient> ingredients, boolean isImpossibleToPlace) {
    public static final PlacementInfo NOT_PLACEABLE = new PlacementInfo(List.of(), true);

    public static PlacementInfo create(List<Ingredient> ingredients) {
        return ingredients.isEmpty() ? NOT_PLACEABLE : new PlacementInfo(List.copyOf(ingredients), false);
    }
}
