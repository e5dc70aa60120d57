// Stand-in for Minecraft's BlockEntity: data at one block position, saved through ValueOutput/ValueInput and carried to items as components.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.model.data.ModelData;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected Level level;
    protected final BlockPos worldPosition;
    protected boolean remove;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        if (!type.isValid(state)) throw new IllegalStateException("Invalid block entity " + type + " for state " + state);
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }

    public Level getLevel() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public BlockPos getBlockPos() { return worldPosition; }

    public BlockState getBlockState() { return blockState; }

    public void setBlockState(BlockState state) { this.blockState = state; }

    /** Inert: there are no chunks to mark for saving and no comparators to tell. */
    public void setChanged() {
    }

    public boolean isRemoved() { return remove; }

    public void setRemoved() { remove = true; }

    // --- saving ---

    protected void saveAdditional(ValueOutput out) {
    }

    protected void loadAdditional(ValueInput in) {
    }

    /** Only the entity's own data, without id or position. */
    public final CompoundTag saveCustomOnly(HolderLookup.Provider registries) {
        // The registries argument goes unused here, whereas Minecraft builds its output with them
        // so that registry-bound values can be written.
        ValueOutput out = new ValueOutput();
        saveAdditional(out);
        return out.buildResult();
    }

    // --- client sync (recorded; there is no client) ---

    public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }

    /** No packet unless the block entity says what to send. */
    public Packet<ClientGamePacketListener> getUpdatePacket() { return null; }

    /** Inert: model data is re-read when a client redraws, and there is no client. */
    public void requestModelDataUpdate() {
    }

    public ModelData getModelData() { return ModelData.EMPTY; }

    // --- item components ---

    protected void applyImplicitComponents(DataComponentGetter components) {
    }

    protected void collectImplicitComponents(DataComponentMap.Builder components) {
    }

    /** Drops from a saved tag what travels as item components instead. */
    public void removeComponentsFromTag(ValueOutput out) {
    }

    /** Takes what the entity reads from the components of the item it was placed from. */
    public final void applyComponentsFromItemStack(ItemStack stack) {
        applyImplicitComponents(stack);
        setChanged();
    }

    /** The components the entity gives to an item made from it (pick-block, drops that copy them). */
    public final DataComponentMap collectComponents() {
        // Only implicit components are gathered here, whereas Minecraft also adds the components
        // it kept from the placing item, which this stub never stores.
        DataComponentMap.Builder builder = DataComponentMap.builder();
        collectImplicitComponents(builder);
        return builder.build();
    }

    @Override public String toString() { return getClass().getSimpleName() + "{" + type + " at " + worldPosition + "}"; }
}
