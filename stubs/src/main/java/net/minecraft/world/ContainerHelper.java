// Stand-in for Minecraft's ContainerHelper: slot-list helpers and saving/loading item slots.
package net.minecraft.world;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ContainerHelper {
    /** Splits up to {@code amount} items off a slot. */
    public static ItemStack removeItem(List<ItemStack> items, int slot, int amount) {
        if (slot < 0 || slot >= items.size() || items.get(slot).isEmpty() || amount <= 0) return ItemStack.EMPTY;
        return items.get(slot).split(amount);
    }

    /** Empties a slot, returning what it held. */
    public static ItemStack takeItem(List<ItemStack> items, int slot) {
        if (slot < 0 || slot >= items.size()) return ItemStack.EMPTY;
        return items.set(slot, ItemStack.EMPTY);
    }

    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
        saveAllItems(output, items, true);
    }

    /** Saves the non-empty slots under "Items", each with its slot number. */
    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items, boolean alwaysPutTag) {
        boolean any = items.stream().anyMatch(stack -> !stack.isEmpty());
        if (!any && !alwaysPutTag) return;
        ValueOutput.TypedOutputList<ItemStackWithSlot> list = output.list("Items", ItemStackWithSlot.CODEC);
        for (int i = 0; i < items.size(); i++)
            if (!items.get(i).isEmpty()) list.add(new ItemStackWithSlot(i, items.get(i)));
    }

    /** Fills the slots present in "Items"; other slots are left as they are. */
    public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
        for (ItemStackWithSlot saved : input.listOrEmpty("Items", ItemStackWithSlot.CODEC))
            if (saved.isValidInContainer(items.size())) items.set(saved.slot(), saved.stack());
    }
}
