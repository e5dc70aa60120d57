/*
 * Tooltip for amber bound to one AmberFamily: a grey line keyed by the family id, then a dark grey
 * line listing every species the family may hold, with its prize marked.
 */
package com.galnetec.guardasure.amber;

import com.galnetec.guardasure.entity.Species;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * Amber of one family. Its tooltip names the family's biomes and the species it may hold.
 */
public class BiomeAmberItem extends Item {
    private final AmberFamily family;

    public BiomeAmberItem(AmberFamily family, Properties properties) {
        super(properties);
        // The family is fixed per item instance, so every stack of this item shows the same
        // tooltip.
        this.family = family;
    }

    public AmberFamily family() {
        return family;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        // The key is built from the family id, so a family with id "desert" reads
        // amber.guardasure.desert.biomes.
        tooltip.accept(Component.translatable("amber.guardasure." + family.id + ".biomes")
                .withStyle(ChatFormatting.GRAY));

        MutableComponent names = Component.empty();
        for (int i = 0; i < family.species.size(); i++) {
            Species s = family.species.get(i);
            // The separator goes before every entry except the first, so a one-species list has no
            // comma.
            if (i > 0) names.append(", ");
            Component name = Component.translatable("entity.guardasure." + s.id());
            // The prize is shown in gold.
            names.append(s == family.prize ? name.copy().withStyle(ChatFormatting.GOLD) : name);
        }
        // The joined names are passed as the translation's argument, so the translated sentence
        // decides where the list appears.
        tooltip.accept(Component.translatable("item.guardasure.biome_amber.may_hold", names)
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
