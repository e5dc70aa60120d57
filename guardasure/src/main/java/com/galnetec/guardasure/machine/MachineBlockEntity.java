/*
 * Base for workshop machines whose slot layout, hopper faces and name come from a MachineKind.
 * Subclasses do their work in serverTick. The final tick wraps that call, turns the glow counter
 * into the LIT block state, and resends the block to clients only when a coarse hash of what they
 * display changes. Shared helpers handle lighting fuel, with crafting remainders, and checking and
 * placing results. Progress and fuel counters are saved with the items and exposed to the menu
 * through a four-value ContainerData.
 */
package com.galnetec.guardasure.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Base for the workshop machines: the slots of its {@link MachineKind}, cook progress, fuel burning
 * and the lit glow, shared by every kind.
 */
public abstract class MachineBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer {

    protected final MachineKind kind;
    protected NonNullList<ItemStack> items;

    protected int progress;
    protected int total;
    protected int burn;
    protected int burnTotal;

    /**
     * Index order 0 progress, 1 total, 2 burn, 3 burnTotal is what the menu reads; other indexes
     * read 0 and writes to them are ignored.
     */
    protected final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> progress;
                case 1 -> total;
                case 2 -> burn;
                case 3 -> burnTotal;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case 0 -> progress = value;
                case 1 -> total = value;
                case 2 -> burn = value;
                case 3 -> burnTotal = value;
            }
        }

        @Override
        public int getCount() {
            return 4;
        }
    };

    protected MachineBlockEntity(MachineKind kind, BlockPos pos, BlockState state) {
        super(kind.blockEntityType(), pos, state);
        this.kind = kind;
        items = NonNullList.withSize(kind.slots, ItemStack.EMPTY);
    }

    // --- subclass contract ---------------------------------------------

    /** One server tick of the machine's own business. */
    public abstract void serverTick(ServerLevel level);

    /** Makes the machine glow for a few ticks after it has done some work. */
    protected void worked() {
        // Set during serverTick and decremented right after, so one call with no further work
        // leaves the block lit for nine ticks.
        glow = GLOW_TICKS;
    }

    // --- glow and client sync ------------------------------------------

    private static final int GLOW_TICKS = 10;

    private int glow;
    /**
     * Not saved, so the first tick after loading usually differs and resends once.
     */
    private int shownHash;

    /**
     * Runs {@link #serverTick(ServerLevel)}, then sets the lit state from the glow and resends the
     * block to clients whenever the progress or the held items they show have changed.
     */
    public final void tick(ServerLevel level) {
        serverTick(level);

        if (glow > 0) glow--;

        boolean lit = glow > 0;
        BlockState state = getBlockState();

        // The hasProperty check lets blocks without LIT use this class. The state is written only
        // when it changes, to avoid a block update every tick.
        if (state.hasProperty(MachineBlock.LIT) && state.getValue(MachineBlock.LIT) != lit) {
            level.setBlock(worldPosition, state.setValue(MachineBlock.LIT, lit), Block.UPDATE_ALL);
        }

        int hash = shownHash();

        if (hash != shownHash) {
            shownHash = hash;
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    private int shownHash() {
        // Progress is bucketed into twentieths, so small steps cause no resend: 50 of 200 gives 5,
        // and 59 of 200 still gives 5. Counts are capped at 2, so clients are told only whether a
        // slot is empty, holds one, or holds more, along with which item it holds.
        int h = total == 0 ? 0 : progress * 20 / Math.max(1, total);

        for (ItemStack stack : items) {
            h = h * 31 + (stack.isEmpty() ? 0 : stack.getItem().hashCode() * 7 + Math.min(stack.getCount(), 2));
        }

        return h;
    }

    /** Cook progress, 0 to 1. */
    public float progressFraction() {
        return total <= 0 ? 0F : Math.min(1F, progress / (float) total);
    }

    /** The stack in a slot, or empty if the slot does not exist. */
    public ItemStack shown(int slot) {
        return slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    /** Sends the saved contents to nearby clients so they can show them. */
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Unlike a bare tag, this sends the full saved data (items, progress and fuel) for clients
        // to render.
        return saveCustomOnly(registries);
    }

    /** Ticks a stack will keep the fire burning. */
    protected int burnDuration(ServerLevel level, ItemStack stack) {
        return stack.isEmpty() ? 0 : stack.getBurnTime(RecipeType.SMELTING);
    }

    protected static boolean isFuel(ItemStack stack) {
        return stack.getBurnTime(RecipeType.SMELTING) > 0;
    }

    /**
     * Keeps an already-lit fire going, and only lights a new piece of fuel when there is work
     * worth lighting it for.
     */
    protected boolean keepFireGoing(ServerLevel level, int fuelSlot, boolean hasWork) {
        // A fire already burning is reported as going without consuming fuel.
        if (burn > 0) return true;
        if (!hasWork) return false;

        ItemStack fuel = items.get(fuelSlot);
        int duration = burnDuration(level, fuel);

        // Non-fuel or an empty slot lights nothing.
        if (duration <= 0) return false;

        burnTotal = duration;
        burn = duration;

        ItemStack remainder = fuel.hasCraftingRemainingItem() ? fuel.getCraftingRemainingItem() : ItemStack.EMPTY;
        fuel.shrink(1);

        // A fuel with a remainder, such as a bucket from a lava bucket, fills the slot the fuel
        // emptied.
        if (fuel.isEmpty() && !remainder.isEmpty()) {
            items.set(fuelSlot, remainder.copy());
        }

        return true;
    }

    /** True if {@code result} can be added to whatever is already in a slot. */
    protected boolean fits(int slot, ItemStack result) {
        ItemStack there = items.get(slot);

        // && binds tighter than ||, so this reads empty, or same item whose combined count stays
        // within the stack limit: 60 + 4 fits in 64, while 62 + 4 does not.
        return there.isEmpty() || ItemStack.isSameItemSameComponents(there, result)
                && there.getCount() + result.getCount() <= there.getMaxStackSize();
    }

    /**
     * Expects fits to have passed; an empty slot gets a copy so the caller's stack is not shared.
     */
    protected void output(int slot, ItemStack result) {
        ItemStack there = items.get(slot);

        if (there.isEmpty()) {
            items.set(slot, result.copy());
        } else {
            there.grow(result.getCount());
        }
    }

    // --- inventory -----------------------------------------------------

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    public int getContainerSize() {
        return kind.slots;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("block.guardasure." + kind.id);
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        return new MachineMenu(kind, id, inventory, this, data);
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        // Hoppers see outputs from below, inputs from above and fuel slots from every side.
        return side == Direction.DOWN ? kind.outputSlots
                : side == Direction.UP ? kind.inputSlots
                : kind.fuelSlots;
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) {
        // The face is ignored; the machine's own slot rules decide.
        return canPlaceItem(slot, stack);
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        // Only output slots can be pulled by automation, on any face.
        for (int out : kind.outputSlots) if (out == slot) return true;
        return false;
    }

    // --- persistence ---------------------------------------------------

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        ContainerHelper.saveAllItems(out, items);
        out.putInt("Progress", progress);
        out.putInt("Total", total);
        out.putInt("Burn", burn);
        out.putInt("BurnTotal", burnTotal);
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        // Rebuilding at the kind's size discards old contents and leaves unsaved slots empty;
        // missing counters default to 0.
        items = NonNullList.withSize(kind.slots, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(in, items);

        progress = in.getIntOr("Progress", 0);
        total = in.getIntOr("Total", 0);
        burn = in.getIntOr("Burn", 0);
        burnTotal = in.getIntOr("BurnTotal", 0);
    }
}
