/*
 * Runs an amber extractor: each tick it counts down the burn timer, rolls once per input piece
 * whether that piece yields DNA and of which species, and advances progress only while the fire
 * keeps going and both results fit. After TICKS of work, finish() takes one piece, outputs amber
 * and possibly a DNA sample, and clears the roll so the next piece rolls afresh. The roll is saved
 * with the block, so reloading does not reroll it.
 */
package com.galnetec.guardasure.machine;

import com.galnetec.guardasure.Config;
import com.galnetec.guardasure.ModContent;
import com.galnetec.guardasure.amber.AmberFamily;
import com.galnetec.guardasure.amber.DnaItem;
import com.galnetec.guardasure.entity.GuardasureAdvancements;
import com.galnetec.guardasure.entity.Species;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

/** Processes items of an amber family into amber and, with a configured
 * chance, a {@link DnaItem} of a species rolled from that family.
 * Nearby players are rewarded when the family's prize species comes out.
 */
public class ExtractorBlockEntity extends MachineBlockEntity {
    public static final int TICKS = 400;
    private static final int IN = 0, FUEL = 1, DNA_OUT = 2, AMBER_OUT = 3;
    /**
     * Null means the current piece has not been rolled yet; any other value is the settled result
     * for that piece.
     */
    private String pending;

    public ExtractorBlockEntity(BlockPos pos, BlockState state) {
        super(MachineKind.EXTRACTOR, pos, state);
        total = TICKS;
    }

    @Override
    public void serverTick(ServerLevel serverLevel) {
        boolean dirty = false;
        if (burn > 0) { burn--; dirty = true; }

        AmberFamily family = ModContent.familyOf(items.get(IN));
        // Emptying the input slot drops the roll, so putting a piece back rolls again. A new roll
        // is made only while hasRoomForAnything holds.
        if (family == null) {
            pending = null;
        } else if (pending == null && hasRoomForAnything()) {
            // An empty id means this piece yields no DNA.
            pending = serverLevel.getRandom().nextFloat() < Config.DNA_CHANCE.get()
                    ? family.rollSpecies(serverLevel.getRandom()).id() : "";
            dirty = true;
        }

        // Progress may advance only when there is a family, a settled roll, and room for amber
        // plus any DNA.
        boolean willProduce = family != null && pending != null && resultFits();
        if (keepFireGoing(serverLevel, FUEL, willProduce) && willProduce) {
            progress++;
            worked();
            if (progress >= TICKS) { finish(); progress = 0; }
            dirty = true;
        } else if (progress > 0 && burn == 0) {
            progress = Math.max(0, progress - 2);
            dirty = true;
        }
        if (dirty) setChanged();
    }

    private boolean hasRoomForAnything() {
        ItemStack dna = items.get(DNA_OUT);
        // The DNA slot is checked only for count, not for which species it holds; resultFits does
        // the exact check once the species is known.
        return fits(AMBER_OUT, new ItemStack(ModContent.AMBER.get())) && (dna.isEmpty() || dna.getCount() < dna.getMaxStackSize());
    }

    private boolean resultFits() {
        if (!fits(AMBER_OUT, new ItemStack(ModContent.AMBER.get()))) return false;
        // When speciesById returns null for pending, only the amber output has to fit.
        Species s = ModContent.speciesById(pending);
        return s == null || fits(DNA_OUT, DnaItem.of(s));
    }

    private void finish() {
        // The family is read before shrink, while the slot still holds the piece.
        AmberFamily family = ModContent.familyOf(items.get(IN));
        items.get(IN).shrink(1);
        output(AMBER_OUT, new ItemStack(ModContent.AMBER.get()));

        Species species = ModContent.speciesById(pending);
        if (species != null) {
            output(DNA_OUT, DnaItem.of(species));
            // Every server player inside a box grown 8 blocks around the machine is awarded, but
            // only when the rolled species is the family's prize.
            if (level instanceof ServerLevel serverLevel && family != null && species == family.prize) {
                for (ServerPlayer player : serverLevel.getEntitiesOfClass(ServerPlayer.class,
                        new AABB(worldPosition).inflate(8))) {
                    GuardasureAdvancements.award(player, "prize_dna");
                }
            }
        }
        pending = null;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Only the input and fuel slots accept placement; both output slots refuse it.
        return slot == IN ? ModContent.familyOf(stack) != null : slot == FUEL && isFuel(stack);
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        if (pending != null) out.putString("Pending", pending);
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        pending = in.getString("Pending").orElse(null);
        // total is set again after the superclass load, so the progress scale stays at TICKS.
        total = TICKS;
    }
}
