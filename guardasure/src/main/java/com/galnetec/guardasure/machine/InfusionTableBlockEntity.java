/*
 * Runs an infusion table that uses no fuel: while the DNA slot holds a sample with a species, the
 * egg slot holds an egg-tagged item and the output can take that species' egg, progress rises by
 * one each tick. At TICKS it calls infuse, which either consumes both inputs and outputs the egg
 * or, on a failure roll, consumes one or both inputs and makes nothing.
 */
package com.galnetec.guardasure.machine;

import com.galnetec.guardasure.Config;
import com.galnetec.guardasure.ModContent;
import com.galnetec.guardasure.amber.DnaItem;
import com.galnetec.guardasure.entity.Species;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** Infuses a DNA sample into an egg, producing the dinosaur egg of that
 * species. Each infusion can fail with a configured chance.
 */
public class InfusionTableBlockEntity extends MachineBlockEntity {
    public static final int TICKS = 100;
    private static final int DNA = 0, EGG = 1, OUT = 2;

    public InfusionTableBlockEntity(BlockPos pos, BlockState state) {
        super(MachineKind.INFUSION_TABLE, pos, state);
        total = TICKS;
    }

    @Override
    public void serverTick(ServerLevel serverLevel) {
        Species species = DnaItem.speciesOf(items.get(DNA));
        // The fit check uses the egg of the species currently in the DNA slot, so swapping the
        // sample changes what must fit.
        boolean willProduce = species != null && items.get(EGG).is(ItemTags.EGGS)
                && fits(OUT, new ItemStack(ModContent.egg(species)));

        if (willProduce) {
            progress++;
            worked();
            if (progress >= TICKS) {
                infuse(serverLevel, species);
                progress = 0;
            }
            setChanged();
        } else if (progress > 0) {
            progress = 0;
            setChanged();
        }
    }

    private void infuse(ServerLevel serverLevel, Species species) {
        // With a failure chance of 0.3, for example, each of the three outcomes below happens with
        // probability 0.1.
        if (serverLevel.getRandom().nextFloat() < Config.INFUSION_FAILURE.get()) {
            // A failed infusion wastes the DNA, the egg, or both.
            switch (serverLevel.getRandom().nextInt(3)) {
                case 0 -> items.get(DNA).shrink(1);
                case 1 -> items.get(EGG).shrink(1);
                default -> {
                    items.get(DNA).shrink(1);
                    items.get(EGG).shrink(1);
                }
            }
            serverLevel.playSound(null, worldPosition, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.7f, 1.4f);
            return;
        }
        // On success both inputs are consumed before the egg is output.
        items.get(DNA).shrink(1);
        items.get(EGG).shrink(1);
        output(OUT, new ItemStack(ModContent.egg(species)));
        serverLevel.playSound(null, worldPosition, SoundEvents.BREWING_STAND_BREW, SoundSource.BLOCKS, 0.8f, 1.2f);
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // The DNA slot accepts only items that DnaItem resolves to a species; the output slot
        // accepts nothing.
        return slot == DNA ? DnaItem.speciesOf(stack) != null : slot == EGG && stack.is(ItemTags.EGGS);
    }
}
