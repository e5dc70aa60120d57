// Stand-in for Minecraft's DyedItemColor: the dye component, an RGB colour.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

public record DyedItemColor(int rgb) {
    public static final Codec<DyedItemColor> CODEC = Codec.INT.xmap(DyedItemColor::new, DyedItemColor::rgb);

    /** The stack's dyed colour, or {@code fallback} when it carries no dye. */
    public static int getOrDefault(ItemStack stack, int fallback) {
        DyedItemColor dyed = stack.get(DataComponents.DYED_COLOR);
        // Unlike Minecraft, this colour is not forced fully opaque.
        return dyed != null ? dyed.rgb() : fallback;
    }
}
