/*
 * Keeps the wood id of one pen block and carries it between the item, the save data, the client
 * and the model. Placing an item fills the field through applyImplicitComponents, and
 * collectImplicitComponents hands it back when the block's components are copied onto an item.
 * Server-side changes through setWood are saved and pushed to clients. There, loadAdditional
 * refreshes the model data that getModelData exposes under WOOD.
 */
package com.galnetec.guardasure.pen;

import com.galnetec.guardasure.ModContent;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.model.data.ModelData;
import net.neoforged.neoforge.model.data.ModelProperty;

public class WoodBlockEntity extends BlockEntity implements Wooden {
    /**
     * Key under which the model reads the wood; it is present only when a wood is known.
     */
    public static final ModelProperty<Identifier> WOOD = new ModelProperty<>();

    /**
     * Null until a wood is known.
     */
    private Identifier wood;

    public WoodBlockEntity(BlockPos pos, BlockState state) {
        super(ModContent.WOOD_ENTITY.get(), pos, state);
    }

    @Override
    public Identifier wood() { return wood; }

    @Override
    public void setWood(Identifier wood) {
        // Setting the same value does nothing, so repeated calls cause no save or packet.
        if (Objects.equals(this.wood, wood)) return;
        this.wood = wood;
        // Marks the block entity to be saved.
        setChanged();
        // On the server, a block update makes the game send getUpdatePacket to clients.
        if (level != null && !level.isClientSide())
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        out.storeNullable("wood", Identifier.CODEC, wood);
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        // Kept to tell whether the load changed anything.
        Identifier before = this.wood;
        // A missing key reads as null.
        this.wood = in.read("wood", Identifier.CODEC).orElse(null);
        // Only a client whose wood changed refreshes its model data and redraws the block at once;
        // loads from disk on the server stop here.
        if (level != null && level.isClientSide() && !Objects.equals(before, this.wood)) {
            requestModelDataUpdate();
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_IMMEDIATE);
        }
    }

    @Override
    protected void applyImplicitComponents(DataComponentGetter components) {
        super.applyImplicitComponents(components);
        // Overwrites the field even with null, so an item without the component leaves the wood
        // unset.
        this.wood = components.get(ModContent.WOOD.get());
    }

    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder components) {
        super.collectImplicitComponents(components);
        // No component is written for an unset wood.
        if (wood != null) components.set(ModContent.WOOD.get(), wood);
    }

    @Override
    public void removeComponentsFromTag(ValueOutput out) {
        super.removeComponentsFromTag(out);
        // The wood travels as a component, so its copy in the item's saved block data is dropped.
        out.discard("wood");
    }

    public ModelData getModelData() { return wood == null ? ModelData.EMPTY : ModelData.of(WOOD, wood); }

    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is filled from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Only this entity's own data, here the wood key.
        return saveCustomOnly(registries);
    }
}
