// Stand-in for Minecraft's CompoundContainer: two containers seen as one, first's slots first.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class CompoundContainer implements Container {
    private final Container first;
    private final Container second;

    public CompoundContainer(Container first, Container second) {
        this.first = first;
        this.second = second;
    }

    private boolean inFirst(int slot) {
        return slot < first.getContainerSize();
    }

    private int inSecond(int slot) {
        return slot - first.getContainerSize();
    }

    public boolean contains(Container container) {
        return first == container || second == container;
    }

    @Override
    public int getContainerSize() {
        return first.getContainerSize() + second.getContainerSize();
    }

    @Override
    public boolean isEmpty() {
        return first.isEmpty() && second.isEmpty();
    }

    @Override
    public ItemStack getItem(int slot) {
        return inFirst(slot) ? first.getItem(slot) : second.getItem(inSecond(slot));
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        return inFirst(slot) ? first.removeItem(slot, amount) : second.removeItem(inSecond(slot), amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return inFirst(slot) ? first.removeItemNoUpdate(slot) : second.removeItemNoUpdate(inSecond(slot));
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (inFirst(slot)) first.setItem(slot, stack);
        else second.setItem(inSecond(slot), stack);
    }

    @Override
    public int getMaxStackSize() {
        return first.getMaxStackSize();
    }

    @Override
    public void setChanged() {
        first.setChanged();
        second.setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        return first.stillValid(player) && second.stillValid(player);
    }

    @Override
    public void startOpen(Player player) {
        first.startOpen(player);
        second.startOpen(player);
    }

    @Override
    public void stopOpen(Player player) {
        first.stopOpen(player);
        second.stopOpen(player);
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return inFirst(slot) ? first.canPlaceItem(slot, stack) : second.canPlaceItem(inSecond(slot), stack);
    }

    @Override
    public void clearContent() {
        first.clearContent();
        second.clearContent();
    }
}
