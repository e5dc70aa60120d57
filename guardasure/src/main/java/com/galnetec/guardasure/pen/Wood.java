package com.galnetec.guardasure.pen;

import com.galnetec.guardasure.ModContent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Helpers for the wood a pen block is made of. Placed blocks keep it in a {@link Wooden} block
 * entity; items carry it in a data component.
 */
public final class Wood {
    /** The wood recorded on the block entity at a position, or null if nothing holds one. */
    public static Identifier of(BlockGetter level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof Wooden w ? w.wood() : null;
    }

    /** Record a wood onto a frame block, where it is.
     * @param wood may be null, in which case the frame keeps whatever it had. */
    public static void put(Level level, BlockPos pos, Identifier wood) {
        if (wood != null && level.getBlockEntity(pos) instanceof Wooden w) w.setWood(wood);
    }

    /** An item for a pen block, wood stamped onto its component. */
    public static ItemStack stack(ItemLike item, Identifier wood) {
        ItemStack stack = new ItemStack(item);
        if (wood != null) stack.set(ModContent.WOOD.get(), wood);
        return stack;
    }

    /**
     * Before a player breaks a part of a pen block other than the one whose loot drops it: in
     * creative, or without the tool the block needs, that drop part goes first with its drops
     * suppressed, as doors do, so the rest torn down with it gives nothing.
     */
    public static void clearDropPart(Level level, BlockPos pos, BlockState state, Player player, BlockPos dropPart) {
        if (!level.isClientSide() && !pos.equals(dropPart) && (player.isCreative() || !player.hasCorrectToolForDrops(state)))
            level.setBlock(dropPart, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
    }

    /** The wood carried by the ingredients of a crafting grid, or null. */
    public static Identifier fromGrid(CraftingInput input) {
        // The first non-empty slot, in grid order, that yields a wood decides the result; later
        // slots are not looked at.
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) continue;

            Identifier carried = stack.get(ModContent.WOOD.get());
            if (carried != null) return carried;

            // Planks give their block id, the form Wooden records.
            if (stack.is(ItemTags.PLANKS) && stack.getItem() instanceof BlockItem planks)
                return BuiltInRegistries.BLOCK.getKey(planks.getBlock());

            // Planks and slabs share a name: <wood>_planks, <wood>_slab. Only wooden slabs
            // count, and only if the matching planks block exists.
            if (stack.is(ItemTags.WOODEN_SLABS)) {
                Identifier slab = BuiltInRegistries.ITEM.getKey(stack.getItem());
                // Example: minecraft:oak_slab gives minecraft:oak_planks.
                if (slab.getPath().endsWith("_slab")) {
                    Identifier planksId = Identifier.fromNamespaceAndPath(
                            slab.getNamespace(),
                            slab.getPath().substring(0, slab.getPath().length() - "_slab".length()) + "_planks");
                    // If no such planks block exists, this slot yields nothing and the scan moves
                    // on.
                    if (BuiltInRegistries.BLOCK.containsKey(planksId)) return planksId;
                }
            }
        }
        return null;
    }

    private Wood() {}
}
