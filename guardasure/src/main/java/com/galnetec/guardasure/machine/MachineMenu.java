/*
 * Builds the container menu for one machine. The kind's input, fuel and output slots come first,
 * in that order, then 27 main-inventory slots and 9 hotbar slots. quickMoveStack depends on that
 * order to tell machine slots from player slots. Four synced ints carry progress, progress total,
 * burn left and burn total, which progress, burning and fire turn into fractions for the screen.
 * On the client the container and data start empty and fill from server updates.
 */
package com.galnetec.guardasure.machine;

import com.galnetec.guardasure.ModContent;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The menu of a workshop machine: its slots in the furnace layout that {@code MachineScreen}
 * draws, the player's inventory below, and the machine's progress and burn data (index order as
 * in {@link MachineBlockEntity}).
 */
public class MachineMenu extends AbstractContainerMenu {

    private final MachineKind kind;
    private final Container machine;
    /**
     * Index 0 is progress, 1 is the progress total, 2 is burn time left and 3 is the burn total,
     * as the getters read them.
     */
    private final ContainerData data;

    /** Client side: an empty copy that the server's slot and data updates fill. */
    public MachineMenu(MachineKind kind, int id, Inventory inventory) {
        // Four data slots, to match the four indices the getters read.
        this(kind, id, inventory, new SimpleContainer(kind.slots), new SimpleContainerData(4));
    }

    public MachineMenu(MachineKind kind, int id, Inventory inventory, Container machine, ContainerData data) {
        super(ModContent.MENUS.get(kind).get(), id);
        this.kind = kind;
        this.machine = machine;
        this.data = data;
        // Inputs stand left of the arrow (one above the flame when the kind burns fuel, else in a
        // row), fuel under the flame, outputs right of the arrow.
        for (int i = 0; i < kind.inputSlots.length; i++) {
            // With fuel the single input sits at (56, 17) above the flame. Without fuel the inputs
            // form a row ending at x 60: the infusion table's two inputs land at x 36 and 60, with
            // y 35.
            int x = kind.burnsFuel ? 56 : 60 - 24 * (kind.inputSlots.length - 1 - i);
            machineSlot(kind.inputSlots[i], x, kind.burnsFuel ? 17 : 35);
        }
        for (int slot : kind.fuelSlots) machineSlot(slot, 56, 53);
        // Outputs start at x 116 and step 26 to the right, so the extractor's two outputs sit at
        // 116 and 142.
        for (int i = 0; i < kind.outputSlots.length; i++) machineSlot(kind.outputSlots[i], 116 + 26 * i, 35);
        // Main inventory indices 9 to 35 fill three rows at y 84, 102 and 120; the hotbar, indices
        // 0 to 8, follows at y 142.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        // Registers the four values so the server sends changes to the client's empty copy.
        addDataSlots(data);
    }

    private void machineSlot(int index, int x, int y) {
        // Only what the machine accepts goes in, so output slots take nothing.
        addSlot(new Slot(machine, index, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Asks the machine's container, so each slot takes only what that container index
                // accepts.
                return machine.canPlaceItem(index, stack);
            }
        });
    }

    public MachineKind kind() {
        return kind;
    }

    /** Cook progress, 0 to 1. */
    public float progress() {
        int total = data.get(1);
        // A zero or negative total gives 0, which avoids dividing by zero; for example, 55 of 110
        // gives 0.5, and values past the total are capped at 1.
        return total <= 0 ? 0F : Math.min(1F, data.get(0) / (float) total);
    }

    public boolean burning() {
        // Any burn time left counts as burning.
        return data.get(2) > 0;
    }

    /** Fuel left in the burning piece, 0 to 1. */
    public float fire() {
        int burnTotal = data.get(3);
        // Same rule as progress, using burn left over burn total.
        return burnTotal <= 0 ? 0F : Math.min(1F, data.get(2) / (float) burnTotal);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The index is a menu slot index: machine slots come first, then the 36 player slots.
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack before = stack.copy();
        int size = kind.slots;
        // Menu indices below kind.slots are the machine's, because the constructor adds those
        // first.
        if (index < size) {
            // Out of the machine into the inventory, hotbar first from the end.
            if (!moveItemStackTo(stack, size, size + 36, true)) return ItemStack.EMPTY;
        } else if (!intoMachine(stack, size)) {
            // Returning EMPTY reports that nothing moved.
            return ItemStack.EMPTY;
        }
        // An emptied slot is cleared outright; a partly moved one is marked changed so the change
        // is sent.
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        // Returns the stack as it was before the move, which tells the caller that something
        // moved.
        return before;
    }

    /** Moves a stack into the first machine slot that takes it: fuel to fuel, amber, DNA or egg to input. */
    private boolean intoMachine(ItemStack stack, int size) {
        for (int i = 0; i < size; i++) {
            // Tries one machine slot at a time and stops at the first that takes anything.
            // Checking mayPlace first also keeps the stack from merging into an output slot that
            // already holds the same item.
            if (slots.get(i).mayPlace(stack) && moveItemStackTo(stack, i, i + 1, false)) return true;
        }
        return false;
    }

    @Override
    public boolean stillValid(Player player) {
        // Delegates to the container, so the server-side block entity decides when the menu
        // closes.
        return machine.stillValid(player);
    }
}
