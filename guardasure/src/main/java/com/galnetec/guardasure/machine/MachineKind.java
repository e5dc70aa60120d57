/*
 * Describes each workshop machine by its slot count and by which container slot indices serve as
 * inputs, outputs and fuel. The menu lays out and routes items with these indices. A kind with no
 * fuel slots does not burn fuel. Each kind also finds its registered block entity type and builds
 * its own block entity subclass.
 */
package com.galnetec.guardasure.machine;

import com.galnetec.guardasure.ModContent;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The three workshop machines: how many slots each has, which of them are inputs, fuel and
 * outputs (the indices the block entities use), and whether it burns fuel.
 */
public enum MachineKind {
    /**
     * Argument order is slots, inputs, outputs, fuel: the extractor has input 0, fuel 1 and
     * outputs 2 and 3.
     */
    EXTRACTOR(4, new int[]{0}, new int[]{2, 3}, new int[]{1}),
    /**
     * Two inputs and no fuel slots, so burnsFuel is false and the menu puts the inputs in a row.
     */
    INFUSION_TABLE(3, new int[]{0, 1}, new int[]{2}, new int[]{}),
    INCUBATOR(2, new int[]{0}, new int[]{}, new int[]{1});

    /** Names the block, its block entity type and its menu type. */
    public final String id = name().toLowerCase(Locale.ROOT);
    public final int slots;
    public final int[] inputSlots, outputSlots, fuelSlots;
    public final boolean burnsFuel;

    MachineKind(int slots, int[] inputSlots, int[] outputSlots, int[] fuelSlots) {
        this.slots = slots;
        this.inputSlots = inputSlots;
        this.outputSlots = outputSlots;
        this.fuelSlots = fuelSlots;
        // Derived, never set directly: for example, INFUSION_TABLE passes an empty fuel array and
        // gets false.
        this.burnsFuel = fuelSlots.length > 0;
    }

    public BlockEntityType<MachineBlockEntity> blockEntityType() {
        // Looks the kind up in the registration map, so it only works once registration has filled
        // that map.
        return ModContent.MACHINE_ENTITIES.get(this).get();
    }

    public MachineBlockEntity create(BlockPos pos, BlockState state) {
        // The switch covers every constant; a new kind needs its own case, or this will not
        // compile.
        return switch (this) {
            case EXTRACTOR -> new ExtractorBlockEntity(pos, state);
            case INFUSION_TABLE -> new InfusionTableBlockEntity(pos, state);
            case INCUBATOR -> new IncubatorBlockEntity(pos, state);
        };
    }
}
