package com.galnetec.guardasure.amber;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * A collar whose colour is held in the dye component.
 */
public class CollarItem extends Item {
    /**
     * Used both when reading an undyed stack and when deciding to leave the dye component off.
     */
    public static final int DEFAULT_COLOR = 0xB8412C;

    public CollarItem(Properties properties) {
        super(properties);
    }

    /** The stack's dyed colour, or the default if it carries none. */
    public static int colorOf(ItemStack stack) {
        // An undyed stack and one dyed exactly this colour read back the same.
        return DyedItemColor.getOrDefault(stack, DEFAULT_COLOR);
    }

    /** A stack of this collar in {@code color}, with nothing recorded for the default. */
    public static ItemStack withColor(Item collar, int color) {
        ItemStack stack = new ItemStack(collar);
        // A default-coloured collar carries no dye component, so it has the same components as a
        // plain new stack and can stack with one.
        if (color != DEFAULT_COLOR) {
            stack.set(DataComponents.DYED_COLOR, new DyedItemColor(color));
        }
        return stack;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("item.guardasure.collar.hint")
                .withStyle(ChatFormatting.GRAY));
    }
}
