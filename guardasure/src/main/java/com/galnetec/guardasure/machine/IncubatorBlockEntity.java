/*
 * Runs an egg incubator: while a dinosaur egg sits in the egg slot and the fire keeps going,
 * progress climbs toward that species' incubation time. On reaching it, a baby of the species is
 * spawned on top of the block and one egg is consumed. The UUID of the last player to open the
 * menu is saved with the block and used to imprint the hatchling. Taking the egg out resets
 * progress and total to zero.
 */
package com.galnetec.guardasure.machine;

import com.galnetec.guardasure.Guardasure;
import com.galnetec.guardasure.amber.DinoEggItem;
import com.galnetec.guardasure.entity.Dinosaur;
import com.galnetec.guardasure.entity.GuardasureAdvancements;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

/** Hatches eggs over the species' incubation time and imprints the
 * hatchling on whoever last opened the machine.
 */
public class IncubatorBlockEntity extends MachineBlockEntity {
    private static final int EGG = 0, FUEL = 1;
    /**
     * Set whenever a player opens the menu and stored as a string.
     */
    private UUID loader;

    public IncubatorBlockEntity(BlockPos pos, BlockState state) {
        super(MachineKind.INCUBATOR, pos, state);
    }

    @Override
    public void serverTick(ServerLevel serverLevel) {
        boolean dirty = false;
        if (burn > 0) { burn--; dirty = true; }

        ItemStack egg = items.get(EGG);
        if (egg.getItem() instanceof DinoEggItem eggItem) {
            // total is taken from the egg every tick; a MEDIUM species, for example, needs 7800
            // ticks.
            total = eggItem.species().incubationTicks();
            // The fire is always asked to keep going while an egg is present. Progress stalls
            // without resetting if the fire cannot keep going.
            if (keepFireGoing(serverLevel, FUEL, true)) {
                progress++;
                worked();
                if (progress >= total) {
                    hatch(serverLevel, eggItem);
                    // The egg is consumed after hatch returns, including when hatch exits early
                    // because no entity could be created.
                    egg.shrink(1);
                    progress = 0;
                }
                dirty = true;
            }
        } else if (progress != 0 || total != 0) {
            progress = 0;
            total = 0;
            dirty = true;
        }
        if (dirty) setChanged();
    }

    private void hatch(ServerLevel serverLevel, DinoEggItem eggItem) {
        Dinosaur baby = Guardasure.entityType(eggItem.species())
                .create(serverLevel, EntitySpawnReason.TRIGGERED);
        if (baby == null) return;
        // Forces the newborn's age to the vanilla baby start, whatever finalizeSpawn might
        // otherwise set.
        baby.setAge(AgeableMob.BABY_START_AGE);
        BlockPos spawn = worldPosition.above();
        // Centres the baby on the block above the incubator, with a random facing.
        baby.snapTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
        baby.setYRot(serverLevel.getRandom().nextFloat() * 360);
        baby.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(spawn), EntitySpawnReason.TRIGGERED, null);
        serverLevel.addFreshEntity(baby);
        // Imprinting happens only if the recorded player is present in this level when the egg
        // hatches.
        if (loader != null && serverLevel.getPlayerByUUID(loader) instanceof Player player) {
            baby.imprintOn(player);
        }
        // Every server player within a box grown 16 blocks around the spawn point gets the hatch
        // award.
        for (ServerPlayer player : serverLevel.getEntitiesOfClass(ServerPlayer.class, new AABB(spawn).inflate(16))) {
            GuardasureAdvancements.award(player, "hatch");
        }
        serverLevel.playSound(null, worldPosition, SoundEvents.TURTLE_EGG_HATCH, SoundSource.BLOCKS, 1, 1);
        serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, spawn.getX() + 0.5, spawn.getY() + 0.5, spawn.getZ() + 0.5, 12, 0.4, 0.4, 0.4, 0);
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        // Opening the menu alone claims the next hatchling, even for a player who never inserted
        // the egg.
        loader = inventory.player.getUUID();
        setChanged();
        return super.createMenu(id, inventory);
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        if (loader != null) out.putString("Loader", loader.toString());
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        loader = in.getString("Loader").map(UUID::fromString).orElse(null);
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // An egg can be placed only into an empty egg slot, so placement adds one stack at a time
        // even though the slot limit is 64.
        return slot == EGG ? stack.getItem() instanceof DinoEggItem && items.get(EGG).isEmpty()
                : slot == FUEL && isFuel(stack);
    }

    @Override
    public int getMaxStackSize() {
        return 64;
    }
}
