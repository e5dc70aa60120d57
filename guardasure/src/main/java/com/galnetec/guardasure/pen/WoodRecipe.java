/*
 * Wraps a shaped crafting recipe so the crafted item keeps the wood of its ingredients. Matching,
 * leftovers, the recipe book and display all pass straight to the wrapped recipe. Only assemble
 * adds the wood component found by Wood.fromGrid. The serializer reads and writes the shaped
 * recipe's own format and wraps or unwraps the result.
 */
package com.galnetec.guardasure.pen;

import com.galnetec.guardasure.ModContent;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.level.Level;

/**
 * A shaped recipe that stamps the wood of its ingredients onto the result. Everything else is
 * delegated to the wrapped {@link ShapedRecipe}.
 */
public class WoodRecipe implements CraftingRecipe {

    /** The wrapped shaped recipe that every call is delegated to. */
    private final ShapedRecipe shaped;

    public WoodRecipe(ShapedRecipe shaped) {
        this.shaped = shaped;
    }

    /** The wrapped shaped recipe; {@link #assemble} stamps the wood onto its result. */
    public ShapedRecipe shaped() {
        return shaped;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return shaped.matches(input, level);
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        // The shaped result is built first and then stamped. With no wood in the grid, it is
        // returned unchanged.
        ItemStack result = shaped.assemble(input);
        // Slots are scanned in order, and the first that yields a wood wins: an item carrying the
        // component, a planks item, or a wooden slab mapped to its planks. Example:
        // minecraft:spruce_slab gives minecraft:spruce_planks when that block exists.
        Identifier wood = Wood.fromGrid(input);
        if (wood != null) result.set(ModContent.WOOD.get(), wood);
        return result;
    }

    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
        return shaped.getRemainingItems(input);
    }

    @Override
    public boolean showNotification() {
        return shaped.showNotification();
    }

    @Override
    public String group() {
        return shaped.group();
    }

    @Override
    public CraftingBookCategory category() {
        return shaped.category();
    }

    @Override
    public PlacementInfo placementInfo() {
        return shaped.placementInfo();
    }

    @Override
    public List<RecipeDisplay> display() {
        return shaped.display();
    }

    /**
     * xmap and map wrap each decoded ShapedRecipe in a WoodRecipe and unwrap it through shaped()
     * when encoding, both for recipe data and for the network.
     */
    public static final RecipeSerializer<WoodRecipe> SERIALIZER = new RecipeSerializer<>(
            ShapedRecipe.MAP_CODEC.xmap(WoodRecipe::new, WoodRecipe::shaped),
            ShapedRecipe.STREAM_CODEC.map(WoodRecipe::new, WoodRecipe::shaped));

    @Override
    public RecipeSerializer<WoodRecipe> getSerializer() {
        return SERIALIZER;
    }
}
