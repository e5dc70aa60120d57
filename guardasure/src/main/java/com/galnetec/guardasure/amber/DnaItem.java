package com.galnetec.guardasure.amber;

import com.galnetec.guardasure.ModContent;
import com.galnetec.guardasure.entity.Species;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * DNA of a species. The species is stored as a component of the item.
 */
public class DnaItem extends Item {
    public DnaItem(Properties properties) {
        super(properties);
    }

    /** A DNA stack of {@code species}. */
    public static ItemStack of(Species species) {
        // Always makes the registered DNA item, whatever DnaItem instance is at hand.
        ItemStack stack = new ItemStack(ModContent.DNA.get());
        // The component holds the species id string, not the enum, and speciesOf maps it back.
        stack.set(ModContent.SPECIES.get(), species.id());
        return stack;
    }

    /** The species a stack carries, or null for a stack that carries none. */
    public static Species speciesOf(ItemStack stack) {
        return ModContent.speciesById(stack.get(ModContent.SPECIES.get()));
    }

    @Override
    public Component getName(ItemStack stack) {
        Species species = speciesOf(stack);
        // A DNA stack made without of(), so with no species, keeps the item's plain name.
        return species == null
                ? super.getName(stack)
                : Component.translatable("item.guardasure.dna.of",
                        Component.translatable("entity.guardasure." + species.id()));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("item.guardasure.dna.hint")
                .withStyle(ChatFormatting.GRAY));
    }
}
