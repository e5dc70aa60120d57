/*
 * Egg item tied to one Species; its tooltip states that species' incubation time in whole minutes.
 */
package com.galnetec.guardasure.amber;

import com.galnetec.guardasure.entity.Species;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * An egg of one species, as an item.
 */
public class DinoEggItem extends Item {
    private final Species species;

    public DinoEggItem(Species species, Properties properties) {
        super(properties);
        this.species = species;
    }

    public Species species() {
        return species;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        // Incubation time in minutes (1200 ticks each), rounded.
        int minutes = Math.round(species.incubationTicks() / 1200f);
        // For example, 30000 ticks gives 25 minutes, while 1800 ticks gives 1.5, which Math.round
        // turns into 2; anything under 600 ticks shows 0.
        tooltip.accept(Component.translatable("item.guardasure.dino_egg.hint", minutes)
                .withStyle(ChatFormatting.GRAY));
    }
}
