// Stand-in for Minecraft's CraftingBookCategory: the recipe book tab of a crafting recipe.
package net.minecraft.world.item.crafting;

import java.util.Locale;

import com.mojang.serialization.Codec;

public enum CraftingBookCategory {
    BUILDING,
    REDSTONE,
    EQUIPMENT,
    MISC;

    public static final Codec<CraftingBookCategory> CODEC = Codec.STRING.xmap(
            name -> valueOf(name.toUpperCase(Locale.ROOT)), CraftingBookCategory::getSerializedName);

    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
