/*
 * Keeps a 27-slot chest that can pair with one neighbouring table and, when a machine sits
 * directly above, trades items with it every eight ticks. Pairing is stored on both halves as a
 * direction toward the other. partner() re-checks that the two directions still point at each
 * other and clears a stale one, and storage() then joins the halves into one container in a fixed
 * order. Each cycle pulls one finished item out of the machine and pushes one stored item into it.
 * The wood identifier is saved, carried on the item as a component, sent to clients and handed to
 * the model.
 */
package com.galnetec.guardasure.machine;

import com.galnetec.guardasure.ModContent;
import com.galnetec.guardasure.pen.WoodBlockEntity;
import com.galnetec.guardasure.pen.Wooden;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.model.data.ModelData;

/**
 * The storage half of a Laboratory Table. Tables placed side by side become one chest. Every eight
 * ticks the table takes one item out of the machine above it and puts one item from its storage
 * into that machine's input or fuel slots.
 */
public class LabTableBlockEntity extends BaseContainerBlockEntity implements Wooden {

    /**
     * Matches the three chest rows that createMenu opens.
     */
    public static final int SLOTS = 27;

    /**
     * Ticks between transfer cycles.
     */
    private static final int COOLDOWN = 8;

    private NonNullList<ItemStack> items = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
    /**
     * Direction from this table to its paired half, or null when unpaired.
     */
    private Direction partner;
    /**
     * Not saved, so after a reload the first cycle runs at once.
     */
    private int cooldown;
    private Identifier wood;

    public LabTableBlockEntity(BlockPos pos, BlockState state) {
        super(ModContent.LAB_TABLE_ENTITY.get(), pos, state);
    }

    /** The other half, if there is one and it is still the right way round. */
    public LabTableBlockEntity partner() {
        // The pair only holds while the neighbour's direction is the exact opposite of this one; a
        // broken or re-paired neighbour fails the check and the stale link is dropped and saved.
        if (partner == null || level == null) return null;
        if (level.getBlockEntity(worldPosition.relative(partner)) instanceof LabTableBlockEntity other
                && other.partner == partner.getOpposite()) {
            return other;
        }
        partner = null;
        setChanged();
        return null;
    }

    /** Join a pair with whichever neighbour does not already have one. */
    public void pairWithNeighbour() {
        if (level == null) return;
        // Neighbours are tried in this order and the first free one wins. Calling partner() on the
        // neighbour also clears any stale link it holds, so it counts as free.
        for (Direction d : new Direction[]{Direction.WEST, Direction.NORTH, Direction.EAST, Direction.SOUTH}) {
            if (level.getBlockEntity(worldPosition.relative(d)) instanceof LabTableBlockEntity other
                    && other.partner() == null) {
                partner = d;
                other.partner = d.getOpposite();
                setChanged();
                other.setChanged();
                return;
            }
        }
    }

    /**
     * Both halves build the same order: the west or north half is always first. A table whose
     * partner is EAST puts itself in slots 0–26 and the other in 27–53, and that partner (facing
     * WEST) builds the identical container.
     */
    public Container storage() {
        LabTableBlockEntity other = partner();
        if (other == null) return this;
        boolean first = partner == Direction.EAST || partner == Direction.SOUTH;
        return first ? new CompoundContainer(this, other) : new CompoundContainer(other, this);
    }

    public void serverTick(ServerLevel level) {
        // The counter starts at 0, so the first tick drops it to -1 and runs a cycle; after that
        // it runs once every COOLDOWN ticks.
        if (--cooldown > 0) return;
        cooldown = COOLDOWN;
        if (!(level.getBlockEntity(worldPosition.above()) instanceof MachineBlockEntity machine)) return;
        Container storage = storage();
        boolean moved = collect(machine, storage);
        // The non-short-circuit |= makes feed run even when collect already moved an item, so one
        // cycle can both take and give.
        moved |= feed(machine, storage);
        if (moved) {
            setChanged();
            machine.setChanged();
        }
    }

    /**
     * Moves at most one item, from the first output slot whose single item fits somewhere in
     * storage. The machine's stack is shrunk only after the insert succeeds.
     */
    private static boolean collect(MachineBlockEntity machine, Container storage) {
        for (int slot : machine.kind.outputSlots) {
            ItemStack out = machine.getItem(slot);
            if (!out.isEmpty() && insert(storage, out.copyWithCount(1))) {
                out.shrink(1);
                return true;
            }
        }
        return false;
    }

    /**
     * Input slots are tried before fuel slots, and the first item placed ends the call. A slot
     * counts as full at the lower of the item's own limit and the machine's limit.
     */
    private static boolean feed(MachineBlockEntity machine, Container storage) {
        for (int[] slots : new int[][]{machine.kind.inputSlots, machine.kind.fuelSlots}) {
            for (int slot : slots) {
                ItemStack there = machine.getItem(slot);
                // For example, with an item limit of 64 and a machine limit of 16, a slot holding
                // 16 is skipped.
                if (!there.isEmpty() && there.getCount() >= Math.min(there.getMaxStackSize(), machine.getMaxStackSize())) continue;
                for (int i = 0; i < storage.getContainerSize(); i++) {
                    ItemStack stack = storage.getItem(i);
                    // canPlaceItem keeps items out of slots the machine would refuse, such as
                    // non-fuel in a fuel slot.
                    if (stack.isEmpty() || !machine.canPlaceItem(slot, stack)) continue;
                    if (there.isEmpty()) {
                        // split(1) takes one item off the stored stack and returns it as a new
                        // one-item stack for the empty slot.
                        machine.setItem(slot, stack.split(1));
                    } else if (ItemStack.isSameItemSameComponents(there, stack)) {
                        there.grow(1);
                        stack.shrink(1);
                    } else {
                        // A different item cannot join the slot's stack, so the next storage slot
                        // is tried.
                        continue;
                    }
                    storage.setChanged();
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean insert(Container to, ItemStack stack) {
        // A first pass tops up a matching partial stack, so that an empty slot is used only when
        // no partial stack can take the item.
        for (int i = 0; i < to.getContainerSize(); i++) {
            ItemStack there = to.getItem(i);
            if (!there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack)
                    && there.getCount() + stack.getCount() <= there.getMaxStackSize()) {
                there.grow(stack.getCount());
                to.setChanged();
                return true;
            }
        }
        for (int i = 0; i < to.getContainerSize(); i++) {
            if (to.getItem(i).isEmpty()) {
                to.setItem(i, stack);
                return true;
            }
        }
        return false;
    }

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
        return SLOTS;
    }

    @Override
    protected Component getDefaultName() {
        return getBlockState().getBlock().getName();
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        return ChestMenu.threeRows(id, inventory, this);
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        // Item slots, partner direction and wood are written under separate keys. The wood key is
        // omitted when null.
        ContainerHelper.saveAllItems(out, items);
        if (partner != null) out.putString("Partner", partner.getSerializedName());
        out.storeNullable("wood", Identifier.CODEC, wood);
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        // A fresh empty list means slots missing from the save end up empty rather than keeping
        // old contents.
        items = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(in, items);
        partner = in.getString("Partner").map(Direction::byName).orElse(null);
        Identifier before = wood;
        wood = in.read("wood", Identifier.CODEC).orElse(null);
        // Only a client whose wood actually changed asks for new model data and a re-render of the
        // block.
        if (level != null && level.isClientSide() && !Objects.equals(before, wood)) {
            requestModelDataUpdate();
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_IMMEDIATE);
        }
    }

    @Override
    public Identifier wood() {
        return wood;
    }

    @Override
    public void setWood(Identifier wood) {
        // Setting the same wood again does nothing: nothing is marked changed and nothing is sent.
        if (Objects.equals(this.wood, wood)) return;
        this.wood = wood;
        setChanged();
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    // The wood travels with the item when the table is broken and placed again.
    @Override
    protected void applyImplicitComponents(DataComponentGetter components) {
        super.applyImplicitComponents(components);
        // Absent on the item gives null, which clears any earlier wood.
        wood = components.get(ModContent.WOOD.get());
    }

    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder components) {
        super.collectImplicitComponents(components);
        if (wood != null) components.set(ModContent.WOOD.get(), wood);
    }

    @Override
    public void removeComponentsFromTag(ValueOutput out) {
        super.removeComponentsFromTag(out);
        // Drops the saved wood key because the same value already travels as an item component.
        out.discard("wood");
    }

    @Override
    public ModelData getModelData() {
        // Without wood the model gets no data.
        return wood == null ? ModelData.EMPTY : ModelData.of(WoodBlockEntity.WOOD, wood);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client update carries only the wood, so clients learn nothing of the items or the
        // pairing from it.
        CompoundTag tag = new CompoundTag();
        if (wood != null) tag.putString("wood", wood.toString());
        return tag;
    }
}
