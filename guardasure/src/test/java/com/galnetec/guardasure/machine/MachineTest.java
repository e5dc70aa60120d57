/*
 * Tests the three machines through the same paths a player or hopper uses. Placement and use open
 * the menu, shift-clicks move stacks, block faces limit hopper access, and breaking the block
 * drops its contents. It also checks what the extractor, infusion table and incubator make over
 * time. placeAndOpen and place put a machine at AT in the arena, and Host.tick advances the world.
 * withChance temporarily overrides a config chance, and a finally block restores it even when an
 * assertion fails, so later tests see the saved value.
 */
package com.galnetec.guardasure.machine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galnetec.guardasure.Config;
import com.galnetec.guardasure.Host;
import com.galnetec.guardasure.ModContent;
import com.galnetec.guardasure.amber.AmberFamily;
import com.galnetec.guardasure.amber.DnaItem;
import com.galnetec.guardasure.entity.Dinosaur;
import com.galnetec.guardasure.entity.Species;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.Test;

/** The machines as players meet them, and what they make under the config's chances. */
class MachineTest {

    /**
     * A local position one block above the arena floor; placeAndOpen aims its placement at the
     * block below it.
     */
    static final BlockPos AT = new BlockPos(2, 1, 2);

    /**
     * Desert amber, the extractor's input in these tests.
     */
    static ItemStack amber(int count) {
        return new ItemStack(ModContent.BIOME_AMBER.get(AmberFamily.DESERT).get(), count);
    }

    /**
     * Aims at the block's centre on the given face, as an outside click.
     */
    static BlockHitResult hit(BlockPos abs, Direction face) {
        return new BlockHitResult(Vec3.atCenterOf(abs), face, abs, false);
    }

    /** A player looking west places the machine and uses it. */
    static MachineMenu placeAndOpen(GameTestHelper helper, MachineKind kind, ServerPlayer player) {
        // A yaw of 90 faces the player west, so a front turned to the player points east.
        player.setYRot(90);
        BlockPos floor = helper.absolutePos(AT.below());
        // The state comes from a placement context clicked on the floor's top face, just as a
        // player placing the item would produce it.
        BlockState state = ModContent.MACHINES.get(kind).get().getStateForPlacement(
                new BlockPlaceContext(player, InteractionHand.MAIN_HAND, ItemStack.EMPTY, hit(floor, Direction.UP)));
        assertEquals(Direction.EAST, state.getValue(MachineBlock.FACING), "the front turns to the player");
        helper.setBlock(AT, state);
        // Using the placed block on its east front must succeed and leave the machine's menu open
        // on the player.
        assertEquals(InteractionResult.SUCCESS, helper.getBlockState(AT).useWithoutItem(helper.getLevel(), player,
                hit(helper.absolutePos(AT), Direction.EAST)));
        MachineMenu menu = assertInstanceOf(MachineMenu.class, player.containerMenu);
        assertEquals(kind, menu.kind());
        return menu;
    }

    /**
     * Sets the block's default state without a placement context, for tests that never open the
     * menu.
     */
    static MachineBlockEntity place(GameTestHelper helper, BlockPos at, MachineKind kind) {
        helper.setBlock(at, ModContent.MACHINES.get(kind).get());
        return helper.getBlockEntity(at, MachineBlockEntity.class);
    }

    @Test
    void useOpensTheMenuAndShiftClickMovesIntoTheSlotThatTakesItAndResultsBack() {
        // Each case gives two stacks from the player's inventory and the machine slot each must
        // land in, whatever order they are shift-clicked.
        record Case(MachineKind kind, ItemStack first, int firstSlot, ItemStack second, int secondSlot) {}
        for (Case c : List.of(new Case(MachineKind.EXTRACTOR, new ItemStack(Items.COAL, 5), 1, amber(1), 0),
                new Case(MachineKind.INFUSION_TABLE, new ItemStack(Items.EGG, 3), 1, DnaItem.of(Species.TRICERATOPS), 0),
                new Case(MachineKind.INCUBATOR, new ItemStack(ModContent.egg(Species.COMPSOGNATHUS)), 0, new ItemStack(Items.COAL), 1))) {
            GameTestHelper helper = Host.arena();
            ServerPlayer player = helper.makeMockServerPlayerInLevel();
            player.getInventory().setItem(0, c.first.copy());
            player.getInventory().setItem(1, c.second.copy());
            player.getInventory().setItem(2, new ItemStack(Items.DIAMOND));
            MachineMenu menu = placeAndOpen(helper, c.kind, player);
            MachineBlockEntity machine = helper.getBlockEntity(AT, MachineBlockEntity.class);
            // Menu slots list the machine's slots first, then 27 main-inventory slots, then the
            // hotbar. Hotbar slot 0 therefore sits at kind.slots + 27.
            int hotbar = c.kind.slots + 27;
            // A non-empty result means quickMoveStack moved something.
            assertFalse(menu.quickMoveStack(player, hotbar).isEmpty());
            assertFalse(menu.quickMoveStack(player, hotbar + 1).isEmpty());
            assertTrue(ItemStack.matches(c.first, machine.getItem(c.firstSlot)), c.kind + ": " + c.first + " to slot " + c.firstSlot);
            assertTrue(ItemStack.matches(c.second, machine.getItem(c.secondSlot)), c.kind + ": " + c.second + " to slot " + c.secondSlot);
            // An empty result means no machine slot accepted the diamond, so it stays in the
            // hotbar.
            assertTrue(menu.quickMoveStack(player, hotbar + 2).isEmpty(), c.kind + " takes no diamond");
            assertEquals(1, player.getInventory().getItem(2).getCount(), "the diamond stays");
            // Each result slot is filled with 2 amber and shift-clicked out. It must return the
            // full stack of 2 and leave the slot empty.
            for (int out : c.kind.outputSlots) {
                machine.setItem(out, new ItemStack(ModContent.AMBER.get(), 2));
                assertEquals(2, menu.quickMoveStack(player, out).getCount());
                assertTrue(machine.getItem(out).isEmpty(), "result slot " + out + " emptied");
            }
            // With 2 amber moved back per result slot, the player ends with twice as many amber as
            // the machine has result slots.
            assertEquals(2 * c.kind.outputSlots.length, player.getInventory().countItem(ModContent.AMBER.get()), "results back");
        }
    }

    @Test
    void menuReadsTheWorkingMachineAndTheBlockGlowsWhileItWorks() {
        GameTestHelper helper = Host.arena();
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        MachineMenu menu = placeAndOpen(helper, MachineKind.EXTRACTOR, player);
        MachineBlockEntity machine = helper.getBlockEntity(AT, MachineBlockEntity.class);
        // An idle machine reads no fire, no progress and gives no light.
        assertFalse(menu.burning());
        assertEquals(0F, menu.fire());
        assertEquals(0F, menu.progress());
        assertEquals(0, helper.getBlockState(AT).getLightEmission());

        machine.setItem(0, amber(1));
        machine.setItem(1, new ItemStack(Items.COAL));
        Host.tick(helper, 10);
        // Coal burns 1600 ticks: lit on the first tick, 9 burnt since; 10 of 400 ticks of work done.
        assertTrue(menu.burning());
        assertEquals(1591F / 1600F, menu.fire(), 1e-6);
        assertEquals(10F / 400F, menu.progress(), 1e-6);
        assertTrue(helper.getBlockState(AT).getValue(MachineBlock.LIT), "lit while working");
        // A working machine gives off light level 13.
        assertEquals(13, helper.getBlockState(AT).getLightEmission());

        // The amber taken out, the fire burns on but the machine stops working and goes dark.
        assertFalse(menu.quickMoveStack(player, 0).isEmpty());
        // Ten more ticks with no amber to work on.
        Host.tick(helper, 10);
        assertTrue(menu.burning());
        assertEquals(10F / 400F, menu.progress(), 1e-6, "progress kept while the fire burns");
        assertFalse(helper.getBlockState(AT).getValue(MachineBlock.LIT), "dark once idle");
        assertEquals(0, helper.getBlockState(AT).getLightEmission());
    }

    @Test
    void hoppersReachTheirFacesAndBreakingDropsTheContents() {
        GameTestHelper helper = Host.arena();
        MachineBlockEntity machine = place(helper, AT, MachineKind.EXTRACTOR);
        assertArrayEquals(new int[]{0}, machine.getSlotsForFace(Direction.UP), "top reaches the input");
        // The top face reaches the input, the bottom the two result slots, and each side the fuel
        // slot.
        assertArrayEquals(new int[]{2, 3}, machine.getSlotsForFace(Direction.DOWN), "bottom reaches the results");
        for (Direction side : Direction.Plane.HORIZONTAL) assertArrayEquals(new int[]{1}, machine.getSlotsForFace(side), "sides reach the fuel");
        assertFalse(machine.canPlaceItemThroughFace(1, amber(1), Direction.NORTH), "amber is no fuel");
        assertTrue(machine.canTakeItemThroughFace(3, new ItemStack(ModContent.AMBER.get()), Direction.DOWN));
        // A hopper below can take results but never the fuel.
        assertFalse(machine.canTakeItemThroughFace(1, new ItemStack(Items.COAL), Direction.DOWN), "fuel stays in");

        machine.setItem(0, amber(2));
        machine.setItem(1, new ItemStack(Items.COAL, 7));
        machine.setItem(3, new ItemStack(ModContent.AMBER.get(), 4));
        // Breaking the block drops every stored stack as an item entity nearby. They are matched
        // here in slot order: input, fuel, then result.
        helper.destroyBlock(AT);
        List<ItemEntity> drops = helper.getLevel().getEntitiesOfClass(ItemEntity.class, new AABB(helper.absolutePos(AT)).inflate(1));
        assertEquals(List.of("2 guardasure:desert_amber", "7 minecraft:coal", "4 guardasure:amber"),
                drops.stream().map(e -> e.getItem().toString()).toList());
    }

    /** Runs the body with a chance setting at the given value, then puts the setting back. */
    static void withChance(ModConfigSpec.DoubleValue setting, double chance, Runnable body) {
        // The previous value is saved before the override, so the finally block can restore it.
        double saved = setting.get();
        setting.set(chance);
        try {
            body.run();
        } finally {
            setting.set(saved);
        }
    }

    @Test
    void extractionWithNoDnaChanceGivesAmberAndNoDna() {
        GameTestHelper helper = Host.arena();  // boots the host first: loading reads the config file
        // At a DNA chance of 0, every piece of amber yields only amber.
        withChance(Config.DNA_CHANCE, 0.0, () -> {
            MachineBlockEntity machine = place(helper, AT, MachineKind.EXTRACTOR);
            machine.setItem(0, amber(3));
            machine.setItem(1, new ItemStack(Items.COAL));
            // At 400 ticks of work a piece, as the menu test reads, 3 pieces plus 5 spare ticks
            // come to 1205, within the single coal's 1600.
            Host.tick(helper, 3 * ExtractorBlockEntity.TICKS + 5);
            assertTrue(machine.getItem(0).isEmpty(), "all three pieces worked");
            assertEquals(3, machine.getItem(3).getCount(), "one amber a piece");
            // Slot 2 is where DNA would land, and slot 3 is where the amber results land.
            assertTrue(machine.getItem(2).isEmpty(), "no DNA at chance 0: " + machine.getItem(2));
        });
    }

    @Test
    void failedInfusionLosesTheDnaTheEggOrBothAndMakesNoEgg() {
        GameTestHelper helper = Host.arena();
        // With failure certain, every cycle fails and none produces an egg.
        withChance(Config.INFUSION_FAILURE, 1.0, () -> {
            MachineBlockEntity machine = place(helper, AT, MachineKind.INFUSION_TABLE);
            ItemStack dna = DnaItem.of(Species.TRICERATOPS);
            dna.setCount(16);
            machine.setItem(0, dna);
            machine.setItem(1, new ItemStack(Items.EGG, 16));
            Set<String> losses = new HashSet<>();
            for (int i = 0; i < 12; i++) {
                // The counts before each cycle let the loss of that cycle alone be measured as "n
                // dna, m egg".
                int dnaBefore = machine.getItem(0).getCount(), eggsBefore = machine.getItem(1).getCount();
                Host.tick(helper, InfusionTableBlockEntity.TICKS);
                String lost = (dnaBefore - machine.getItem(0).getCount()) + " dna, " + (eggsBefore - machine.getItem(1).getCount()) + " egg";
                // A failed infusion loses exactly one of three things: the DNA, the egg, or both.
                assertTrue(Set.of("1 dna, 0 egg", "0 dna, 1 egg", "1 dna, 1 egg").contains(lost), "infusion " + i + " lost " + lost);
                assertTrue(machine.getItem(2).isEmpty(), "a failed infusion makes no egg");
                losses.add(lost);
            }
            // Over 12 cycles all three kinds of loss must appear; 16 of each item is enough that
            // neither runs out.
            assertEquals(3, losses.size(), "each loss comes up: " + losses);
        });
    }

    @Test
    void infusionStopsWhenTheDnaRunsOut() {
        GameTestHelper helper = Host.arena();
        // With failure off, every cycle turns one DNA and one egg into a dinosaur egg.
        withChance(Config.INFUSION_FAILURE, 0.0, () -> {
            MachineBlockEntity machine = place(helper, AT, MachineKind.INFUSION_TABLE);
            ItemStack dna = DnaItem.of(Species.BARYONYX);
            dna.setCount(2);
            machine.setItem(0, dna);
            machine.setItem(1, new ItemStack(Items.EGG, 5));
            // There is time for five cycles, but only two DNA, so work must stop after two and
            // leave 3 eggs.
            Host.tick(helper, 5 * InfusionTableBlockEntity.TICKS + 20);
            assertTrue(machine.getItem(0).isEmpty(), "the DNA used up");
            assertEquals(3, machine.getItem(1).getCount(), "one egg a DNA");
            assertTrue(ItemStack.matches(new ItemStack(ModContent.egg(Species.BARYONYX), 2), machine.getItem(2)), "made " + machine.getItem(2));
            // Progress returns to 0 once there is nothing left to work on.
            assertEquals(0F, machine.progressFraction(), "stopped");
            assertFalse(helper.getBlockState(AT).getValue(MachineBlock.LIT), "dark once idle");
        });
    }

    @Test
    void hatchlingImprintsOnThePlayerWhoOpenedTheIncubatorLast() {
        GameTestHelper helper = Host.arena();
        // The incubator is placed far from the arena origin. The hatchling is found by searching
        // within 2 blocks of it.
        BlockPos at = new BlockPos(20, 1, 20), abs = helper.absolutePos(at);
        MachineBlockEntity machine = place(helper, at, MachineKind.INCUBATOR);
        // The loader stands beside the incubator, the last opener far off, out of the hatchling's own reach.
        ServerPlayer loader = helper.makeMockServerPlayerInLevel(), last = helper.makeMockServerPlayerInLevel();
        loader.snapTo(abs.getX() + 1.5, abs.getY(), abs.getZ() + 0.5);
        loader.getInventory().setItem(0, new ItemStack(ModContent.egg(Species.COMPSOGNATHUS)));
        loader.getInventory().setItem(1, new ItemStack(Items.COAL, 8));
        // The loader opens the incubator and shift-clicks hotbar slots 0 and 1, the egg then the
        // coal, into it.
        helper.getBlockState(at).useWithoutItem(helper.getLevel(), loader, hit(abs, Direction.UP));
        ((MachineMenu) loader.containerMenu).quickMoveStack(loader, 2 + 27);
        ((MachineMenu) loader.containerMenu).quickMoveStack(loader, 2 + 28);
        // The second player opens it afterwards and so becomes the last opener, even though they
        // are far off.
        helper.getBlockState(at).useWithoutItem(helper.getLevel(), last, hit(abs, Direction.UP));

        // Ticking the full incubation time must be enough for the egg to hatch.
        Host.tick(helper, Species.COMPSOGNATHUS.incubationTicks());
        List<Dinosaur> hatched = helper.getLevel().getEntitiesOfClass(Dinosaur.class, new AABB(abs).inflate(2));
        assertEquals(1, hatched.size(), "one hatchling");
        assertTrue(machine.getItem(0).isEmpty(), "egg used");
        // The hatchling imprints on the last opener, not on the loader standing beside it.
        assertTrue(hatched.get(0).isOwnedBy(last), "imprinted on the last opener");
    }
}
