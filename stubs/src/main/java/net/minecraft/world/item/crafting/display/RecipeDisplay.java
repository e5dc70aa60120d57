// Stand-in for Minecraft's RecipeDisplay: how a recipe shows in the recipe book.
package net.minecraft.world.item.crafting.display;

public interface RecipeDisplay {
    SlotDisplay result();

    SlotDisplay craftingStation();
}
