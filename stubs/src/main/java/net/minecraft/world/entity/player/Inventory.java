// Stand-in for Minecraft's Inventory: 36 main slots (0-8 the hotbar), 4 armour slots and the off hand, with a selected slot.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int HOTBAR_SIZE = 9;
    public static final int SLOT_OFFHAND = 40;

    public final Player player;
    private final NonNullList<ItemStack> items = NonNullList.withSize(41, ItemStack.EMPTY);
    private int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public int getSelectedSlot() { return selected; }

    public void setSelectedSlot(int slot) {
        if (slot < 0 || slot >= HOTBAR_SIZE) throw new IllegalArgumentException("Not a hotbar slot: " + slot);
        selected = slot;
    }

    public ItemStack getSelectedItem() { return items.get(selected); }

    public void setSelectedItem(ItemStack stack) { items.set(selected, stack); }

    /** Merges into matching stacks, then fills empty main slots; what does not fit stays in the stack. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        // Vanilla first tops up the selected hotbar slot and then the off hand before scanning the
        // rest. Here merging only walks main slots 0 to 35 in order and never touches the off
        // hand.
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            ItemStack here = items.get(i);
            if (!here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                int moved = Math.min(stack.getCount(), Math.min(getMaxStackSize(here), here.getMaxStackSize()) - here.getCount());
                if (moved > 0) {
                    here.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.split(Math.min(stack.getCount(), getMaxStackSize(stack))));
            }
        }
        setChanged();
        return stack.isEmpty();
    }

    /** Whether any slot holds the same item with the same components. */
    public boolean contains(ItemStack stack) {
        for (ItemStack here : items) {
            if (!here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) return true;
        }
        return false;
    }

    @Override
    public int getContainerSize() { return items.size(); }

    @Override
    public boolean isEmpty() {
        for (ItemStack here : items) {
            if (!here.isEmpty()) return false;
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) { return items.get(slot); }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack here = items.get(slot);
        return here.isEmpty() || amount <= 0 ? ItemStack.EMPTY : here.split(amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack here = items.get(slot);
        items.set(slot, ItemStack.EMPTY);
        return here;
    }

    @Override
    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    /**
     * This is empty here, while vanilla's Inventory bumps a change counter on each call.
     */
    @Override
    public void setChanged() {
    }

    @Override
    public boolean stillValid(Player player) { return player.isAlive(); }

    @Override
    public void clearContent() {
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY);
    }
}
