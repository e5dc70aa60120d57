package com.galnetec.guardasure.test;

import com.galnetec.guardasure.Config;
import com.galnetec.guardasure.Guardasure;
import com.galnetec.guardasure.ModContent;
import com.galnetec.guardasure.amber.AmberFamily;
import com.galnetec.guardasure.amber.DnaItem;
import com.galnetec.guardasure.entity.DinoMode;
import com.galnetec.guardasure.entity.Dinosaur;
import com.galnetec.guardasure.entity.GuardEvents;
import com.galnetec.guardasure.entity.Species;
import com.galnetec.guardasure.entity.Stage;
import com.galnetec.guardasure.machine.IncubatorBlockEntity;
import com.galnetec.guardasure.machine.LabTableBlockEntity;
import com.galnetec.guardasure.machine.MachineBlockEntity;
import com.galnetec.guardasure.machine.MachineKind;
import com.galnetec.guardasure.pen.CageBarsBlock;
import com.galnetec.guardasure.pen.CageDoorBlock;
import com.galnetec.guardasure.pen.CageTrapdoorBlock;
import com.galnetec.guardasure.pen.ClearPaneBlock;
import com.galnetec.guardasure.pen.FlatCageBarsBlock;
import com.galnetec.guardasure.pen.GateBlock;
import com.galnetec.guardasure.pen.PenMaterial;
import com.galnetec.guardasure.pen.PortcullisBlock;
import com.galnetec.guardasure.pen.Wood;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.FunctionGameTestInstance;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestData;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplayContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Game tests run the real code in a real world — recipes crafted, machines stepped tick by tick,
 * dinosaurs spawned and handled. Each test is registered by hand as a test function and run in
 * the test arena.
 */
public final class GuardasureTests {

  /**
   * Every name registered here must also appear in the list in registerTests, and the other way
   * round. registerTests builds each test's key from the same id(name), so a name in only one of
   * the two lists leaves a test with no function to run.
   */
  private static final DeferredRegister<Consumer<GameTestHelper>> FUNCTIONS =
      DeferredRegister.create(Registries.TEST_FUNCTION, "guardasure");

  /**
   * Every test runs in this one structure. Coordinates in the tests are relative to it, and
   * helper.absolutePos turns them into world positions.
   */
  private static final Identifier ARENA = id("test_arena");

  // ---------------------------------------------------------------------------------------------
  // Machines: the extractor turns an amber block into DNA and a plain crystal, by itself.
  // ---------------------------------------------------------------------------------------------

  static void extractor(GameTestHelper helper) {
    BlockPos at = new BlockPos(2, 1, 2);
    helper.setBlock(at, ModContent.MACHINES.get(MachineKind.EXTRACTOR).get());
    MachineBlockEntity machine = helper.getBlockEntity(at, MachineBlockEntity.class);
    machine.setItem(0, new ItemStack(ModContent.BIOME_AMBER.get(AmberFamily.DESERT).get()));
    machine.setItem(1, new ItemStack(Items.COAL, 2));

    helper.succeedWhen(
        () -> {
          helper.assertTrue(machine.getItem(0).isEmpty(), "amber still waiting");
          helper.assertTrue(
              machine.getItem(3).getCount() == 1,
              "expected 1 plain amber, got " + machine.getItem(3).getCount());
          Species species = DnaItem.speciesOf(machine.getItem(2));
          // Any DNA that comes out must belong to this amber's family.
          helper.assertTrue(
              machine.getItem(2).isEmpty() || AmberFamily.DESERT.species.contains(species),
              "DNA from the wrong family");
        });
  }

  // The infusion table combines egg and DNA — with failure turned off, by setting the value rather
  // than editing the config file.
  static void infusion(GameTestHelper helper) {
    double saved = Config.INFUSION_FAILURE.get();
    Config.INFUSION_FAILURE.set(0.0);
    // Put back on the last tick before the 1200-tick timeout too, should the egg never come.
    helper.runAfterDelay(1199, () -> Config.INFUSION_FAILURE.set(saved));

    BlockPos at = new BlockPos(2, 1, 2);
    helper.setBlock(at, ModContent.MACHINES.get(MachineKind.INFUSION_TABLE).get());
    MachineBlockEntity machine = helper.getBlockEntity(at, MachineBlockEntity.class);
    machine.setItem(0, DnaItem.of(Species.TRICERATOPS));
    machine.setItem(1, new ItemStack(Items.EGG));

    helper.succeedWhen(
        () -> {
          helper.assertTrue(
              machine.getItem(2).is(ModContent.egg(Species.TRICERATOPS)), "no triceratops egg yet");
          // Restored as soon as the egg has come out.
          Config.INFUSION_FAILURE.set(saved);
        });
  }

  // ---------------------------------------------------------------------------------------------
  // Incubator: egg plus heat becomes a baby dinosaur standing in the box.
  // ---------------------------------------------------------------------------------------------

  static void incubator(GameTestHelper helper) {
    BlockPos at = new BlockPos(5, 1, 5);
    helper.setBlock(at, ModContent.MACHINES.get(MachineKind.INCUBATOR).get());
    IncubatorBlockEntity machine = helper.getBlockEntity(at, IncubatorBlockEntity.class);
    machine.setItem(0, new ItemStack(ModContent.egg(Species.COMPSOGNATHUS)));
    machine.setItem(1, new ItemStack(Items.COAL, 8));

    // Step the incubator by hand through the whole incubation.
    for (int t = 0; t < Species.COMPSOGNATHUS.incubationTicks() + 5; t++) {
      machine.serverTick(helper.getLevel());
    }
    helper.succeedWhen(
        () -> {
          List<Dinosaur> baby =
              helper
                  .getLevel()
                  .getEntitiesOfClass(
                      Dinosaur.class,
                      new AABB(helper.absolutePos(at)).inflate(3));
          helper.assertTrue(baby.size() == 1, "expected one hatchling, found " + baby.size());
          Dinosaur dino = baby.get(0);
          helper.assertTrue(
              dino.species() == Species.COMPSOGNATHUS && dino.stage() == Stage.BABY,
              "hatchling should be a compsognathus baby");
          helper.assertTrue(machine.getItem(0).isEmpty(), "egg should be used up");
        });
  }

  // ---------------------------------------------------------------------------------------------
  // Lab Tables join side by side into a wider table with more room on it.
  // ---------------------------------------------------------------------------------------------

  static void labTablePairs(GameTestHelper helper) {
    BlockPos left = new BlockPos(2, 1, 2);
    BlockPos right = new BlockPos(3, 1, 2);
    BlockPos alone = new BlockPos(2, 1, 4);
    helper.setBlock(left, ModContent.WOODEN_LAB_TABLE.get());
    helper.setBlock(right, ModContent.METAL_LAB_TABLE.get());
    helper.setBlock(alone, ModContent.WOODEN_LAB_TABLE.get());

    LabTableBlockEntity a = helper.getBlockEntity(left, LabTableBlockEntity.class);
    LabTableBlockEntity b = helper.getBlockEntity(right, LabTableBlockEntity.class);
    LabTableBlockEntity c = helper.getBlockEntity(alone, LabTableBlockEntity.class);

    // Only b and c are paired by hand. a has to join because b found it. The left table is wooden
    // and the right one metal, so the two materials pair with each other.
    b.pairWithNeighbour();
    // c sits two blocks south of the left table, at z = 4 against z = 2, with nothing touching it.
    // Pairing it must leave it at 27 slots.
    c.pairWithNeighbour();

    helper.assertTrue(
        a.storage().getContainerSize() == 54 && b.storage().getContainerSize() == 54,
        "paired tables should share 54 slots");
    helper.assertTrue(c.storage().getContainerSize() == 27, "a lone table has 27 slots");

    // The two sides share one inventory.
    b.storage().setItem(30, new ItemStack(Items.DIAMOND, 3));
    // Slot 30 exists only in the shared 54-slot storage (2 × 27). An item written through b and
    // read through a proves both sides use one inventory.
    helper.assertTrue(
        a.storage().getItem(30).is(Items.DIAMOND), "both tables should see the same storage");

    // Breaking one ends the pairing.
    helper.destroyBlock(right);
    // Slot 30 lies beyond a lone table's 27 slots (0..26). Once the pair is broken the diamonds
    // cannot stay in a's storage, which is why they must turn up as an item in the world.
    helper.assertTrue(
        a.storage().getContainerSize() == 27, "pairing should end when the other table goes");
    helper.succeedWhen(() -> helper.assertItemEntityPresent(Items.DIAMOND));
  }

  // An extractor standing on a Lab Table is fed from it and empties its results back onto it.
  static void labTableHopper(GameTestHelper helper) {
    BlockPos tablePos = new BlockPos(2, 1, 2);
    helper.setBlock(tablePos, ModContent.METAL_LAB_TABLE.get());
    helper.setBlock(tablePos.above(), ModContent.MACHINES.get(MachineKind.EXTRACTOR).get());

    LabTableBlockEntity table = helper.getBlockEntity(tablePos, LabTableBlockEntity.class);
    table.setItem(0, new ItemStack(ModContent.BIOME_AMBER.get(AmberFamily.PLAINS).get(), 2));
    table.setItem(1, new ItemStack(Items.COAL, 2));

    MachineBlockEntity machine =
        helper.getBlockEntity(tablePos.above(), MachineBlockEntity.class);
    helper.succeedWhen(
        () -> {
          int plain = 0;
          for (int i = 0; i < table.getContainerSize(); i++) {
            if (table.getItem(i).is(ModContent.AMBER.get()))
              plain += table.getItem(i).getCount();
          }
          helper.assertTrue(plain == 2, "expected 2 plain amber collected on the table, got " + plain);
          helper.assertTrue(
              machine.getItem(0).isEmpty() && machine.getItem(3).isEmpty(), "extractor should be emptied");
        });
  }

  // ---------------------------------------------------------------------------------------------
  // Cage bars join into straight runs, lose their top rail under more bars, and join onto a
  // gate's frame; horizontal bars reach over to the walls beside them.
  // ---------------------------------------------------------------------------------------------

  static void cageBars(GameTestHelper helper) {
    PenMaterial metal = PenMaterial.METAL;
    CageBarsBlock bars = ModContent.CAGE_BARS.get(metal).get();
    BlockPos plot = new BlockPos(3, 2, 3);
    // The horizontal bars at (3, 2, 3) are placed first. The run at z = 2 then lands just north of
    // them, which gives the NORTH_REACH below.
    helper.setBlock(plot, ModContent.HORIZONTAL_CAGE_BARS.get(metal).get());

    // An east-west run along z=2.
    for (int x = 2; x <= 4; x++) helper.setBlock(new BlockPos(x, 2, 2), bars);
    // More bars on top of the middle one.
    helper.setBlock(new BlockPos(3, 3, 2), bars);

    // west-most block of the run
    BlockState end = helper.getBlockState(new BlockPos(2, 2, 2));
    // mid is read before the lone block and the gate are placed, so those later blocks cannot
    // change it.
    BlockState mid = helper.getBlockState(new BlockPos(3, 2, 2));
    helper.assertTrue(
        end.getValue(CageBarsBlock.EAST)
            && !end.getValue(CageBarsBlock.POST)
            && CageBarsBlock.hasArm(end, Direction.WEST),
        "the end of a run joins on and runs the full block length");
    // a lone block (no neighbours at all) is also a straight panel, not a four-way cross
    helper.setBlock(new BlockPos(8, 2, 8), bars);
    BlockState isolated = helper.getBlockState(new BlockPos(8, 2, 8));
    helper.assertTrue(CageBarsBlock.hasArm(isolated, Direction.EAST)
        && CageBarsBlock.hasArm(isolated, Direction.WEST)
        && !CageBarsBlock.hasArm(isolated, Direction.NORTH),
        "a lone block of bars is one straight panel, not a cross");

    helper.assertTrue(!mid.getValue(CageBarsBlock.POST), "the middle of a straight run has no post");
    // UP being true means a bars block sits above. That is the state in which the top rail is left
    // off.
    helper.assertTrue(mid.getValue(CageBarsBlock.UP), "bars with bars above lose their top rail");

    // A horizontal patch reaches over to the wall.
    BlockState ground = helper.getBlockState(plot);
    helper.assertTrue(ground.getValue(FlatCageBarsBlock.NORTH_REACH),
        "a horizontal panel reaches over to the wall");
    helper.assertTrue(!ground.getValue(FlatCageBarsBlock.CORNER_NW),
        "no corner piece where there's no wall beside it");
    // With a second wall at right angles to the first, a corner piece fills in between them.
    helper.setBlock(new BlockPos(2, 2, 3), bars);
    // (2, 2, 3) is the new wall west of the patch. Together with the run to the north it makes the
    // north-west corner.
    ground = helper.getBlockState(plot);
    helper.assertTrue(ground.getValue(FlatCageBarsBlock.CORNER_NW),
        "the corner piece fills in where two walls meet");

    // Bars join onto a gate's frame.
    ModContent.SMALL_GATES.get(metal).get()
        .placeAt(helper.getLevel(), helper.absolutePos(new BlockPos(5, 1, 2)),
            Direction.NORTH, DoorHingeSide.LEFT);
    // The gate stands at (5, 1, 2), right after the run's east end at (4, 2, 2). The bars at y = 2
    // must see the gate's frame beside them.
    helper.assertTrue(
        helper.getBlockState(new BlockPos(4, 2, 2)).getValue(CageBarsBlock.EAST),
        "bars should join onto a gate's frame");

    helper.succeed();
  }

  // ---------------------------------------------------------------------------------------------
  // Cage doors: stacked doors merge into one taller door, and one interaction opens all of it.
  // ---------------------------------------------------------------------------------------------

  static void cageDoors(GameTestHelper helper) {
    CageDoorBlock door = ModContent.CAGE_DOORS.get(PenMaterial.WOOD).get();

    // Two columns side by side, hinged on opposite sides, each four blocks high: two two-block
    // doors stacked.
    for (int x : new int[] {2, 3}) {
      for (int y = 1; y <= 4; y++) {
        // y % 2 == 1 makes y = 1 and 3 lower halves and y = 2 and 4 upper halves, giving two
        // stacked two-block doors per column. Opposite hinges on x = 2 and 3 make the two columns
        // one double door.
        helper.setBlock(
            new BlockPos(x, y, 2),
            door.defaultBlockState()
                .setValue(CageDoorBlock.FACING, Direction.NORTH)
                .setValue(CageDoorBlock.HINGE, x == 2 ? DoorHingeSide.LEFT : DoorHingeSide.RIGHT)
                .setValue(CageDoorBlock.LOWER, y % 2 == 1));
      }
    }
    // A door with a door on top of it carries no rail between them.
    helper.assertFalse(helper.getBlockState(new BlockPos(2, 2, 2)).getValue(CageDoorBlock.TOP_END),
        "a door with a door on top merges (no rail between)");

    // One interaction opens the whole door — every segment, both leaves.
    door.toggle(helper.getLevel(), helper.absolutePos(new BlockPos(2, 1, 2)),
        helper.getBlockState(new BlockPos(2, 1, 2)));
    // A single toggle on (2, 1, 2) must open all eight blocks, both stacked doors in both columns.
    for (int x : new int[] {2, 3}) {
      for (int y = 1; y <= 4; y++) {
        helper.assertTrue(helper.getBlockState(new BlockPos(x, y, 2)).getValue(CageDoorBlock.OPEN),
            "every segment of both doors should open: " + x + "," + y);
      }
    }
    // Breaking the bottom takes the top half with it; the door above stays and gets its bottom
    // rail back.
    helper.setBlock(new BlockPos(2, 1, 2), Blocks.AIR);
    // Only the lower door's top half goes. The door at y = 3..4 stays and now has nothing under
    // it.
    helper.assertTrue(helper.getBlockState(new BlockPos(2, 2, 2)).isAir(),
        "the top half goes with the bottom half");
    helper.assertTrue(helper.getBlockState(new BlockPos(2, 3, 2)).getValue(CageDoorBlock.BOTTOM_END),
        "the door above stays and gets its bottom rail back");

    helper.succeed();
  }

  /**
   * Two gates facing north make a doorway. Toggling one swings its leaf out to the north, clearing
   * the doorway, and the other gate of the pair opens with it; toggling again shuts it.
   */
  static void gates(GameTestHelper helper) {
    GateBlock gate = ModContent.SMALL_GATES.get(PenMaterial.WOOD).get();
    BlockPos left = new BlockPos(2, 1, 8); // facing north, hinge on its left
    BlockPos right = new BlockPos(5, 1, 8); // facing north too, hinge on its right: a doorway
    gate.placeAt(helper.getLevel(), helper.absolutePos(left), Direction.NORTH, DoorHingeSide.LEFT);
    gate.placeAt(
        helper.getLevel(), helper.absolutePos(right), Direction.NORTH, DoorHingeSide.RIGHT);

    // The shut gate runs east from its hinge block across the doorway. (3, 3, 8) is still gate
    // when shut, and (3, 1, 8) is clear when open.
    helper.assertTrue(
        gate.toggle(helper.getLevel(), helper.absolutePos(left),
            helper.getBlockState(left), true),
        "the gate should open");
    // Open: the doorway clear, the leaf out in front.
    helper.assertTrue(helper.getBlockState(new BlockPos(3, 1, 8)).isAir(),
        "the doorway should be clear");
    // Open, the leaf stands one block north at z = 7 and reaches up to y = 4.
    helper.assertTrue(helper.getBlockState(new BlockPos(2, 4, 7)).getBlock() == gate,
        "the leaf swings out in front (north)");
    // The right-hand gate at x = 5 was never toggled, so finding it open at (5, 2, 7) means
    // opening one gate also opened its pair.
    helper.assertTrue(helper.getBlockState(new BlockPos(5, 2, 7)).getBlock() == gate
            && helper.getBlockState(new BlockPos(5, 2, 7)).getValue(GateBlock.OPEN),
        "the other gate of the pair opens too");

    // The second toggle goes through the same left base position as the first.
    helper.assertTrue(
        gate.toggle(helper.getLevel(), helper.absolutePos(left),
            helper.getBlockState(left), true),
        "the gate should shut");
    helper.assertTrue(helper.getBlockState(new BlockPos(3, 3, 8)).getBlock() == gate
            && helper.getBlockState(new BlockPos(2, 1, 7)).isAir(),
        "shut again: back across the doorway");
    helper.succeed();
  }

  // ---------------------------------------------------------------------------------------------
  // Cage trapdoors lie flat until opened, then stand up above their hinge row.
  // ---------------------------------------------------------------------------------------------

  static void trapdoors(GameTestHelper helper) {
    CageTrapdoorBlock trapdoor = ModContent.TRAPDOORS.get(PenMaterial.METAL).get("3x3").get();
    // A 3x3 hatch placed at (3, 1, 3) facing north covers x and z 3..5, with its hinge row along z
    // = 3.
    BlockPos hinge = new BlockPos(3, 1, 3); // the hatch lies over (3..5, 1, 3..5), hinge on the
                                            // north (wall) side
    trapdoor.placeAt(helper.getLevel(), helper.absolutePos(hinge), Direction.NORTH);

    // Horizontal bars beside the hatch, with a block placed and cleared above them.
    BlockPos stand = new BlockPos(6, 1, 4);
    helper.setBlock(stand, ModContent.HORIZONTAL_CAGE_BARS.get(PenMaterial.METAL).get());
    helper.setBlock(stand.above(3), Blocks.STONE);
    helper.setBlock(stand.above(3), Blocks.AIR);
    helper.assertTrue(
        helper.getBlockState(new BlockPos(5, 1, 5)).getBlock() == trapdoor,
        "the hatch covers 3x3");

    // A wall alongside the hinge: the shut hatch reaches over to it, leaving no gap.
    for (int x = 3; x <= 5; x++) {
      // The wall runs along z = 2, directly north of the hinge row.
      helper.setBlock(new BlockPos(x, 1, 2), ModContent.CAGE_BARS.get(PenMaterial.METAL).get());
    }
    helper.assertTrue(helper.getBlockState(new BlockPos(4, 1, 3)).getValue(CageTrapdoorBlock.NORTH_REACH),
        "a shut hatch reaches over to the wall along its hinge (no gap)");

    // Opened: the hole is clear and the hatch stands above its hinge row.
    BlockState closed = helper.getBlockState(hinge);
    // Opened from the hinge corner, the hatch stands along z = 3 at y = 2..4. (4, 2, 3) is its
    // foot and (4, 4, 3) its top.
    helper.assertTrue(trapdoor.toggle(helper.getLevel(), helper.absolutePos(hinge), closed),
        "the hatch should open");
    helper.assertTrue(helper.getBlockState(new BlockPos(4, 1, 4)).isAir(),
        "open: the hole is clear");
    helper.assertTrue(helper.getBlockState(new BlockPos(4, 4, 3)).getBlock() == trapdoor,
        "open: it stands 3 tall above the hinge row");
    // and the foot of the standing hatch still reaches over to the wall
    helper.assertTrue(helper.getBlockState(new BlockPos(4, 2, 3))
            .getValue(CageTrapdoorBlock.NORTH_REACH),
        "open: the foot of the hatch keeps its beam over to the wall (no gap at the hinge)");

    // Shut again: back to lying flat.
    helper.assertTrue(
        trapdoor.toggle(helper.getLevel(), helper.absolutePos(new BlockPos(4, 2, 3)),
            helper.getBlockState(new BlockPos(4, 2, 3))),
        "the hatch should shut");
    // It is shut again through the foot at (4, 2, 3), not the hinge block, so toggling any part of
    // the hatch works.
    helper.assertTrue(helper.getBlockState(new BlockPos(4, 1, 5)).getBlock() == trapdoor
            && helper.getBlockState(new BlockPos(4, 3, 3)).isAir(),
        "shut again, lying flat");
    helper.succeed();
  }

  // ---------------------------------------------------------------------------------------------
  // Cage doors, gates and trapdoors open on redstone power and shut again when it stops.
  // ---------------------------------------------------------------------------------------------

  static void redstone(GameTestHelper helper) {
    CageDoorBlock door = ModContent.CAGE_DOORS.get(PenMaterial.METAL).get();
    for (int y = 1; y <= 2; y++) {
      helper.setBlock(
          new BlockPos(2, y, 2),
          door.defaultBlockState()
              .setValue(CageDoorBlock.FACING, Direction.NORTH)
              .setValue(CageDoorBlock.LOWER, y == 1));
    }
    // a gate
    GateBlock gate = ModContent.SMALL_GATES.get(PenMaterial.METAL).get();
    gate.placeAt(helper.getLevel(), helper.absolutePos(new BlockPos(5, 1, 6)),
        Direction.NORTH, DoorHingeSide.LEFT);
    // a 1x1 hatch, lying flat
    CageTrapdoorBlock hatch =
        ModContent.TRAPDOORS.get(PenMaterial.METAL).get("1x1").get();
    hatch.placeAt(helper.getLevel(), helper.absolutePos(new BlockPos(9, 1, 9)), Direction.NORTH);

    // Each redstone block goes beside the piece's base: west of the door, south of the gate, east
    // of the hatch.
    helper.runAfterDelay(2, () -> {
      // power each one from beside it
      helper.setBlock(new BlockPos(1, 1, 2), Blocks.REDSTONE_BLOCK); // power beside the door
      helper.setBlock(new BlockPos(5, 1, 7), Blocks.REDSTONE_BLOCK); // power beside the gate
      helper.setBlock(new BlockPos(10, 1, 9), Blocks.REDSTONE_BLOCK); // power beside the hatch
    });
    helper.runAfterDelay(6, () -> {
      helper.assertTrue(helper.getBlockState(new BlockPos(2, 2, 2)).getValue(CageDoorBlock.OPEN),
          "power opens the whole door");
      // Powered, the gate's leaf swings north to (5, 1, 5). Unpowered it lies east of its hinge,
      // at (6, 1, 6).
      helper.assertTrue(helper.getBlockState(new BlockPos(5, 1, 5)).getBlock() == gate,
          "power swings the gate open");
      // Open, the 1x1 hatch stands at (9, 2, 9), one above where it lay. Its power block at (10,
      // 1, 9) is then no longer beside it.
      helper.assertTrue(helper.getBlockState(new BlockPos(9, 2, 9)).getBlock() == hatch,
          "power swings the trapdoor up");
      // power stops — everything shuts again
      helper.setBlock(new BlockPos(1, 1, 2), Blocks.AIR);
      helper.setBlock(new BlockPos(5, 1, 7), Blocks.AIR);
      helper.setBlock(new BlockPos(10, 1, 9), Blocks.AIR);
    });
    // Power is removed at tick 6, and the shut state is checked at tick 30.
    helper.runAfterDelay(30, () -> {
      helper.assertFalse(helper.getBlockState(new BlockPos(2, 1, 2)).getValue(CageDoorBlock.OPEN),
          "no power: the door shuts");
      helper.assertTrue(helper.getBlockState(new BlockPos(6, 1, 6)).getBlock() == gate,
          "no power: the gate shuts");
      helper.assertTrue(helper.getBlockState(new BlockPos(9, 1, 9)).getBlock() == hatch,
          "no power: the trapdoor shuts, even though its power was beside where it lay");
      helper.succeed();
    });
  }

  // ---------------------------------------------------------------------------------------------
  // A flying mount: in the air the sneak key doesn't mean "get off"; on the ground it does.
  // ---------------------------------------------------------------------------------------------

  static void flyerDive(GameTestHelper helper) {
    ServerPlayer owner = helper.makeMockServerPlayerInLevel();
    // The block under the spawn point is cleared so the flyer starts with nothing to stand on.
    helper.setBlock(new BlockPos(6, 1, 6), Blocks.AIR);

    Dinosaur dino =
        helper.spawn(Guardasure.entityType(Species.QUETZALCOATLUS), new BlockPos(6, 2, 6));
    // Age 0 is full grown, where a negative age is a baby. Only an adult can be saddled.
    dino.setAge(0); // a grown-up
    dino.tame(owner);
    use(owner, dino, new ItemStack(ModContent.DINO_SADDLE.get()), false);
    owner.startRiding(dino, true, true);
    dino.setNoGravity(true);
    dino.setOnGround(false);

    // In the air, with the sneak key down: the ride lives.
    owner.setLastClientInput(new Input(false, false, false, false, false, true, false));
    // Input's sixth flag is the sneak key. It is set as the last client input as well as through
    // setShiftKeyDown, so both sides of the server's view say "sneaking".
    owner.setShiftKeyDown(true);
    GuardEvents.keepRiding(owner);
    helper.assertFalse(owner.isShiftKeyDown(), "in the air the sneak key shouldn't mean 'get off'");
    owner.rideTick();
    helper.assertTrue(owner.getVehicle() == dino, "still riding after a sneaking tick in the air");

    // Right-clicking the dino you're riding is not how you dismount: nothing happens.
    DinoMode modeBefore = dino.mode();
    // The hand is emptied so the interaction tests the bare-handed case and not whatever use()
    // left in it.
    owner.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    helper.assertTrue(
        dino.mobInteract(owner, InteractionHand.MAIN_HAND) == InteractionResult.PASS
            && dino.mode() == modeBefore && dino.isSaddled(),
        "right-clicking the dino you're riding does nothing");

    // Landed: the same key is an ordinary dismount.
    dino.setNoGravity(false);
    // The dinosaur is moved down to the cleared cell's height and marked on ground. That way the
    // same key now meets the landed rule.
    dino.snapTo(dino.getX(), helper.absolutePos(new BlockPos(6, 1, 6)).getY(), dino.getZ());
    dino.setOnGround(true);
    owner.setShiftKeyDown(true);
    GuardEvents.keepRiding(owner);
    helper.assertTrue(owner.isShiftKeyDown(), "on the ground the sneak key still means 'get off'");
    owner.rideTick();
    helper.assertTrue(owner.getVehicle() == null, "sneaking on the ground gets you off");
    helper.succeed();
  }

  /** Clear glass pens: a pane joins bars and other panes, with a border where it meets bars or a
   *  pane of the other kind (metal against wood) and none between panes of the same kind. An
   *  out-of-date pane repairs itself on a random tick. */
  static void clearPane(GameTestHelper helper) {
    ClearPaneBlock panes = ModContent.CLEAR_PANES.get(PenMaterial.METAL).get();
    CageBarsBlock bars = ModContent.CAGE_BARS.get(PenMaterial.WOOD).get();
    BlockPos a = new BlockPos(2, 1, 2);
    BlockPos mid = new BlockPos(3, 1, 2);
    BlockPos c = new BlockPos(4, 1, 2);

    // a run: wooden bars, a metal pane, a wooden pane
    helper.setBlock(a, bars);
    // Order along x is wooden bars at 2, metal pane at 3, wooden pane at 4. The middle pane
    // therefore meets bars to the west and a pane of the other material to the east.
    helper.setBlock(mid, panes);
    helper.setBlock(c, ModContent.CLEAR_PANES.get(PenMaterial.WOOD).get());
    helper.assertTrue(helper.getBlockState(mid).getValue(ClearPaneBlock.WEST)
        && helper.getBlockState(mid).getValue(ClearPaneBlock.EAST), "a pane joins bars and another pane");
    helper.assertTrue(helper.getBlockState(a).getValue(CageBarsBlock.EAST), "bars join a pane");
    // EAST_BARS false while EAST is true means the bars are joined to the pane but keep their
    // frame on that side.
    helper.assertFalse(helper.getBlockState(a).getValue(CageBarsBlock.EAST_BARS),
        "bars keep their frame where they meet glass");
    BlockState middle = helper.getBlockState(mid);
    helper.assertTrue(!middle.getValue(ClearPaneBlock.WEST_GLASS)
        && !middle.getValue(ClearPaneBlock.EAST_GLASS),
        "the border stays where glass meets bars, and between wood and metal panes");

    // two panes of the SAME kind join up with no border between them
    helper.setBlock(mid.above(), panes);
    // (3, 2, 2) and (3, 2, 3) are both metal panes, one north of the other. The upper one's SOUTH
    // side and the other's NORTH side face each other.
    helper.setBlock(mid.above().south(), panes);
    helper.assertTrue(helper.getBlockState(mid.above()).getValue(ClearPaneBlock.SOUTH_GLASS),
        "no border between two panes of the same kind");
    // an out-of-date pane repairs its glass on a random tick
    helper.getLevel().setBlock(helper.absolutePos(mid.above().south()),
        helper.getBlockState(mid.above().south()).setValue(ClearPaneBlock.NORTH_GLASS, false), 18);
    // The stale state is written straight into the level so that NORTH_GLASS stays false until the
    // random tick. A normal placement would have the shape worked out again at once.
    BlockState stale = helper.getBlockState(mid.above().south());
    // randomTick is called directly instead of waiting for one, so the repair happens at a known
    // moment.
    stale.randomTick(helper.getLevel(), helper.absolutePos(mid.above().south()), helper.getLevel().getRandom());
    helper.assertTrue(helper.getBlockState(mid.above().south()).getValue(ClearPaneBlock.NORTH_GLASS),
        "an out-of-date pane fixes itself");
    helper.succeed();
  }

  // A portcullis spans a dinosaur-sized gap: the grid opens whole and shut, and breaking any part
  // takes the rest of it down.
  static void portcullis(GameTestHelper helper) {
    PortcullisBlock portcullis =
        ModContent.PORTCULLISES.get(PenMaterial.METAL).get();
    BlockPos base = new BlockPos(2, 1, 5);
    portcullis.placeAt(helper.getLevel(), helper.absolutePos(base), Direction.NORTH);

    // The point checked is three blocks east and eight up from the base, at (5, 9, 5). It must be
    // solid while shut and empty once open.
    BlockPos mid = base.east(3).above(8);
    helper.assertFalse(
        helper.getBlockState(mid)
            .getCollisionShape(helper.getLevel(), helper.absolutePos(mid))
            .isEmpty(),
        "shut: the grid blocks the way");
    portcullis.toggle(
        helper.getLevel(), helper.absolutePos(base), helper.getBlockState(base));
    helper.assertTrue(
        helper.getBlockState(mid)
            .getCollisionShape(helper.getLevel(), helper.absolutePos(mid))
            .isEmpty(),
        "open: the middle is clear");

    // A Brachiosaurus 25 % bigger than normal fits through the open gap.
    double w = Species.BRACHIOSAURUS.width() * 1.25;
    double h = Species.BRACHIOSAURUS.height() * 1.25;
    // This compares the species size with fixed numbers and does not measure the block. After the
    // 25% scale it passes only while the base width is under 5.4 and the base height is under
    // 13.6.
    helper.assertTrue(w < 6.75 && h < 17.0, "a 25%-bigger Brachiosaurus must fit through");

    // Breaking one part takes everything with it.
    BlockPos part = base.east(6).above(5);
    // (8, 6, 5) is six east and five up from the base, a part away from the base. The check then
    // reads the base itself, so removal has to spread across the whole grid.
    helper.setBlock(part, Blocks.AIR);
    helper.assertTrue(
        helper.getBlockState(base).isAir(), "breaking one part takes the whole portcullis");
    helper.succeed();
  }

  // ---------------------------------------------------------------------------------------------
  // Taming: imprinting, sitting and wandering, and the collar.
  // ---------------------------------------------------------------------------------------------

  private static Player player(GameTestHelper helper) {
    return player(helper, GameType.SURVIVAL);
  }

  /** A mock player standing at (6, 1, 6) in the test's own coordinates. */
  private static Player player(GameTestHelper helper, GameType mode) {
    Player player = helper.makeMockPlayer(mode);
    BlockPos spot = helper.absolutePos(new BlockPos(6, 1, 6));
    // +0.5 in x and z puts the player in the middle of the block, not on its corner.
    player.snapTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5);
    return player;
  }

  private static Dinosaur raptor(GameTestHelper helper, BlockPos pos, boolean baby) {
    Dinosaur dino = helper.spawn(Guardasure.entityType(Species.VELOCIRAPTOR), pos);
    // A negative age is a baby that grows up as it counts to zero. -24000 ticks is one game day.
    if (baby) dino.setAge(-24000);
    return dino;
  }

  /** Use an item on the dino the way a right-click would: with the item in the main hand and the
   *  sneak key held or not. */
  private static void use(Player player, Dinosaur dino, ItemStack item, boolean sneaking) {
    player.setItemInHand(InteractionHand.MAIN_HAND, item);
    player.setShiftKeyDown(sneaking);
    dino.mobInteract(player, InteractionHand.MAIN_HAND);
    // Sneaking is cleared again afterwards so the next call does not inherit it.
    player.setShiftKeyDown(false);
  }

  /** Imprint on first use, toggle sit/wander on bare use, the collar to make a guard, and sneak
   *  with an empty hand to take the collar off again. */
  static void taming(GameTestHelper helper) {
    Player player = player(helper);
    Dinosaur dino = raptor(helper, new BlockPos(3, 1, 3), true);
    helper.runAfterDelay(2, () -> {
      // Any item works for the first touch. Beef is used here only so the hand isn't empty.
      use(player, dino, new ItemStack(Items.BEEF), false); // imprinting on any right-click
      helper.assertTrue(
          dino.isTame() && dino.isOwnedBy(player), "an ownerless dino imprints on whoever touches it");
      helper.assertTrue(
          dino.mode() == DinoMode.WANDER,
          "a newly imprinted dino stays near where it is (wander)");

      // An ItemStack of air is the empty stack, so this is a bare-handed use.
      use(player, dino, new ItemStack(Items.AIR), false); // bare use toggles to sit
      helper.assertTrue(dino.mode() == DinoMode.SIT, "pet: wander -> sit");
      use(player, dino, new ItemStack(Items.AIR), false); // and back to wander
      helper.assertTrue(
          dino.mode() == DinoMode.WANDER, "pet: sit -> wander (a pet without a collar never follows)");
      helper.assertTrue(
          dino.setMode(DinoMode.FOLLOW) == DinoMode.WANDER, "a pet can't be put on Follow");
      use(player, dino, new ItemStack(ModContent.COLLAR.get()), false); // buckling on the collar
      helper.assertTrue(dino.isGuard(), "the collar makes a guard");
      use(player, dino, new ItemStack(Items.AIR), false);
      // The collar left the guard on FOLLOW, so a bare use now turns it to SIT.
      helper.assertTrue(dino.mode() == DinoMode.SIT, "guard: follow -> guard this spot");
      // SIT mode here means guarding a spot, standing, not the vanilla sitting pose.
      helper.assertTrue(!dino.isOrderedToSit(), "a spot guard stands, ready");
      // taking the collar off again is sneak + empty hand
      use(player, dino, new ItemStack(Items.AIR), true);
      helper.assertTrue(!dino.hasCollar(), "sneak + empty hand takes the collar off");
      helper.assertTrue(
          dino.mode() == DinoMode.WANDER,
          "without its collar it stays here instead of following");
      helper.assertTrue(
          player.getInventory().contains(new ItemStack(ModContent.COLLAR.get())),
          "collar comes back");
      helper.succeed();
    });
  }

  // An adult that appears next to a player becomes theirs — and stays near where it is.
  static void imprinting(GameTestHelper helper) {
    // A player added to the level, placed on (6, 1, 6). The adult spawned at (4, 1, 4) is about
    // 2.8 blocks away.
    Player player = helper.makeMockServerPlayerInLevel();
    BlockPos spot = helper.absolutePos(new BlockPos(6, 1, 6));
    player.snapTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5);
    Dinosaur dino = raptor(helper, new BlockPos(4, 1, 4), false);
    helper.succeedWhen(
        () ->
            helper.assertTrue(
                dino.isTame() && dino.isOwnedBy(player) && dino.mode() == DinoMode.WANDER,
                "an adult that appears next to a player should become theirs and stay near where it is"));
  }

  private static Dinosaur guard(
      GameTestHelper helper, Player owner, BlockPos pos, boolean baby) {
    Dinosaur dino = raptor(helper, pos, baby);
    // The dinosaur is tamed before the collar goes on, so the collar is used by its owner.
    dino.tame(owner);
    // collar it
    use(owner, dino, new ItemStack(ModContent.COLLAR.get()), false);
    return dino;
  }

  // ---------------------------------------------------------------------------------------------
  // Guarding: fights what's hostile.
  // ---------------------------------------------------------------------------------------------

  // A full-grown guard goes for a hostile mob near its spot.
  static void guardFights(GameTestHelper helper) {
    Player player = player(helper);
    helper.runAfterDelay(
        2,
        () -> {
          // The guard at (3, 1, 3) and the zombie at (8, 1, 8) are about 7.1 blocks apart. Killing
          // the zombie also counts as engaging it.
          Dinosaur dino = guard(helper, player, new BlockPos(3, 1, 3), false);
          dino.setMode(DinoMode.SIT);

          Zombie zombie = helper.spawn(EntityTypes.ZOMBIE, new BlockPos(8, 1, 8));
          helper.succeedWhen(
              () ->
                  helper.assertTrue(
                      dino.getTarget() == zombie || !zombie.isAlive(),
                      "guard should engage the zombie"));
        });
  }

  // A baby guard leaves an adult zombie alone.
  static void babyIgnoresZombie(GameTestHelper helper) {
    // A creative player is used and the zombie's target is cleared, so the zombie starts with no
    // target.
    Player player = player(helper, GameType.CREATIVE);
    helper.runAfterDelay(
        2,
        () -> {
          Dinosaur dino = guard(helper, player, new BlockPos(3, 1, 3), true);
          dino.setMode(DinoMode.SIT);

          Zombie zombie = helper.spawn(EntityTypes.ZOMBIE, new BlockPos(8, 1, 8));
          zombie.setTarget(null);
          // long enough for a full-grown one to have gone for it
          helper.runAfterDelay(
              60,
              () -> {
                // This is a one-time check at tick 60, not a polled one. It passes if the baby has
                // not chosen the zombie by then.
                helper.assertTrue(
                    dino.getTarget() != zombie,
                    "a baby guard shouldn't pick a fight with an adult zombie");
                helper.succeed();
              });
        });
  }

  // Babies guard too, down to their own size: a silverfish close to their spot is an intruder.
  static void babyEatsPest(GameTestHelper helper) {
    Player player = player(helper);
    helper.runAfterDelay(
        2,
        () -> {
          Dinosaur dino = guard(helper, player, new BlockPos(3, 1, 3), true);
          dino.setMode(DinoMode.SIT);
          // The silverfish spawns on the player's block, about 4.2 blocks from the baby's spot.
          Silverfish pest = helper.spawn(EntityTypes.SILVERFISH, new BlockPos(6, 1, 6));
          helper.succeedWhen(
              () ->
                  helper.assertTrue(
                      dino.getTarget() == pest || !pest.isAlive(),
                      "a baby guard should go after a silverfish"));
        });
  }

  // ---------------------------------------------------------------------------------------------
  // Saddles: adults big enough to ride can be saddled, babies can't, raptors are too small to
  // ride.
  // ---------------------------------------------------------------------------------------------

  // Only the big dinos take a saddle; the owner can then ride, and sneak returns the saddle.
  static void saddleAndRide(GameTestHelper helper) {
    Player player = player(helper);
    helper.runAfterDelay(
        2,
        () -> {
          Dinosaur young = raptor(helper, new BlockPos(2, 1, 2), true);
          young.tame(player);
          // The baby is tamed first, so the only reason left for refusing the saddle is its age.
          use(player, young, new ItemStack(ModContent.DINO_SADDLE.get()), false); // babies can't be saddled
          helper.assertTrue(!young.isSaddled(), "babies can't be saddled");

          // a velociraptor is tame, but too small to ride
          Dinosaur small = raptor(helper, new BlockPos(8, 1, 2), false);
          small.tame(player);
          use(player, small, new ItemStack(ModContent.DINO_SADDLE.get()), false);
          helper.assertTrue(!small.isSaddled(), "a raptor is too small to ride");

          // A full-grown carnotaurus, tamed and saddled as a case that must succeed.
          Dinosaur dino = helper.spawn(Guardasure.entityType(Species.CARNOTAURUS), new BlockPos(5, 1, 5));
          dino.tame(player);
          use(player, dino, new ItemStack(ModContent.DINO_SADDLE.get()), false);
          helper.assertTrue(dino.isSaddled(), "an adult big enough to ride takes the saddle");

          // right-click rides it
          use(player, dino, new ItemStack(Items.AIR), false);
          helper.assertTrue(player.getVehicle() == dino, "right-click rides a saddled dino");
          helper.assertTrue(
              dino.getControllingPassenger() == player, "the owner steers");
          // The rider sits ahead of the centre, whichever way the dino faces.
          for (float facing : new float[] {0, 90, 180, 270}) {
            dino.setYRot(facing);
            // Both the heading and the body angle are set, so the seat check holds whichever of
            // them the riding position follows.
            dino.yBodyRot = facing;
            Vec3 seat =
                dino.getPassengerRidingPosition(player).subtract(dino.position());
            Vec3 ahead =
                Vec3.directionFromRotation(0, facing);
            // The look vector is a unit vector, so the seat must sit more than 0.3 blocks forward.
            // At facing 0 that vector is (0, 0, 1), which means +z.
            helper.assertTrue(
                seat.dot(ahead) > 0.3,
                "facing " + facing + " the seat should be ahead of the centre, got " + seat);
          }
          // The player gets off first, so the sneaking bare-handed use below reaches the saddle
          // instead of the ride.
          player.stopRiding();

          // sneaking bare-handed takes the saddle back off
          use(player, dino, new ItemStack(Items.AIR), true);
          helper.assertTrue(!dino.isSaddled(), "sneak + empty hand takes the saddle off");
          helper.succeed();
        });
  }

  // ---------------------------------------------------------------------------------------------
  // Wooden pen parts and Lab Tables take the wood they are made of, and keep it through crafting,
  // placing, swinging and breaking.
  // ---------------------------------------------------------------------------------------------

  static void anyWood(GameTestHelper helper) {
    Identifier birch = Identifier.withDefaultNamespace("birch_planks");
    ItemStack b = new ItemStack(Items.BIRCH_PLANKS);
    ItemStack fe = new ItemStack(Items.IRON_INGOT);
    ItemStack ironBar = new ItemStack(Items.IRON_BARS);
    ItemStack none = ItemStack.EMPTY;

    // --- in crafting: a gate from birch planks is birch -------------------------------------
    ItemStack gate =
        craft(
            helper,
            List.of(b, fe, b, b, b, b, b, fe, b),
            3,
            3,
            ModContent.SMALL_GATES.get(PenMaterial.WOOD).get().asItem());
    helper.assertTrue(
        birch.equals(gate.get(ModContent.WOOD.get())),
        "a gate made of birch planks is birch, got " + gate.get(ModContent.WOOD.get()));

    // --- bars from birch planks carry birch, and a door crafted of them is birch too --------
    ItemStack bars =
        craft(
            helper,
            List.of(b, ironBar, b, b, ironBar, b), // 3x2 with iron bars
            3,
            2,
            ModContent.CAGE_BARS.get(PenMaterial.WOOD).get().asItem());
    helper.assertTrue(
        birch.equals(bars.get(ModContent.WOOD.get())), "bars made of birch planks are birch");
    // Each grid slot takes a single bars item cut from the crafted stack, and it keeps the stack's
    // wood component.
    ItemStack barsUnit = bars.copyWithCount(1);
    ItemStack door =
        craft(
            helper,
            List.of(barsUnit, barsUnit, barsUnit, barsUnit, barsUnit, barsUnit), // 2x3
            2,
            3,
            ModContent.CAGE_DOORS.get(PenMaterial.WOOD).get().asItem());
    helper.assertTrue(
        birch.equals(door.get(ModContent.WOOD.get())), "a door made of birch bars is birch");

    // --- a Lab Table crafted from birch slabs is birch --------------------------------------
    ItemStack slab = new ItemStack(Items.BIRCH_SLAB);
    ItemStack stick = new ItemStack(Items.STICK);
    ItemStack table =
        craft(
            helper,
            List.of(slab, slab, slab, stick, none, stick, stick, none, stick),
            3,
            3,
            ModContent.WOODEN_LAB_TABLE.get().asItem());
    helper.assertTrue(
        birch.equals(table.get(ModContent.WOOD.get())), "a lab table made of birch slabs is birch");

    // --- a placed gate painted birch keeps its wood on every part through its swings --------
    GateBlock smallGate = ModContent.SMALL_GATES.get(PenMaterial.WOOD).get();
    BlockPos place = new BlockPos(2, 1, 3);
    smallGate.placeAt(helper.getLevel(), helper.absolutePos(place), Direction.NORTH, DoorHingeSide.LEFT);
    // The gate is placed first and then painted part by part, because the wood is stored per
    // position.
    paint(helper, smallGate, birch);
    // Swing it open and shut again.
    for (int i = 0; i < 2; i++) {
      smallGate.toggle(helper.getLevel(), helper.absolutePos(place), helper.getBlockState(place), false);
      // A gate is 8 parts inside the scanned box, and each swing must keep all 8 parts and their
      // wood.
      checkWood(helper, smallGate, 8, birch, "gate after swing " + (i + 1));
    }

    // --- a placed trapdoor painted birch keeps its wood through its swings too ---------------
    CageTrapdoorBlock hatch =
        ModContent.TRAPDOORS.get(PenMaterial.WOOD).get("1x3").get();
    BlockPos laid = new BlockPos(6, 1, 6);
    hatch.placeAt(helper.getLevel(), helper.absolutePos(laid), Direction.NORTH);
    paint(helper, hatch, birch);
    for (int i = 0; i < 2; i++) {
      // The hatch is looked up again each time because swinging moves its parts between lying flat
      // and standing up.
      BlockPos seg = find(helper, hatch);
      hatch.toggle(helper.getLevel(), helper.absolutePos(seg), helper.getBlockState(seg));
      // A 1x3 hatch is 3 parts.
      checkWood(helper, hatch, 3, birch, "trapdoor after swing " + (i + 1));
    }

    // --- broken birch bars drop as birch, through the block's real drop path ----------------
    BlockPos orphan = new BlockPos(8, 1, 1);
    helper.setBlock(orphan, ModContent.CAGE_BARS.get(PenMaterial.WOOD).get());
    Wood.put(helper.getLevel(), helper.absolutePos(orphan), birch); // placed that way
    // Read only to go into the failure message below.
    Identifier before = Wood.of(helper.getLevel(), helper.absolutePos(orphan));
    helper.getLevel().destroyBlock(helper.absolutePos(orphan), true);
    // The bars drops are gathered before the table is placed and broken, so the table's drop
    // cannot land in this list.
    List<ItemEntity> barsDrops =
        helper
            .getLevel()
            .getEntitiesOfClass(
                ItemEntity.class, new AABB(helper.absolutePos(orphan)).inflate(2));
    // --- a placed Lab Table keeps its wood, and drops as birch when broken -------------------
    BlockPos tablePos = new BlockPos(8, 1, 4);
    helper.setBlock(tablePos, ModContent.WOODEN_LAB_TABLE.get());
    Wood.put(helper.getLevel(), helper.absolutePos(tablePos), birch); // placed that way
    helper.assertTrue(
        birch.equals(Wood.of(helper.getLevel(), helper.absolutePos(tablePos))),
        "a placed lab table keeps its wood");
    helper.getLevel().destroyBlock(helper.absolutePos(tablePos), true);
    List<ItemEntity> tableDrops =
        helper
            .getLevel()
            .getEntitiesOfClass(
                ItemEntity.class, new AABB(helper.absolutePos(tablePos)).inflate(1));
    helper.assertTrue(
        tableDrops.stream()
            .anyMatch(
                e ->
                    e.getItem().is(ModContent.WOODEN_LAB_TABLE.get().asItem())
                        && birch.equals(e.getItem().get(ModContent.WOOD.get()))),
        "a broken birch lab table drops as birch");

    helper.assertTrue(
        barsDrops.stream().anyMatch(e -> birch.equals(e.getItem().get(ModContent.WOOD.get()))),
        "broken birch bars drop as birch bars (wood before " + before + ", drops "
            + barsDrops.stream().map(e -> e.getItem() + " " + e.getItem().getComponentsPatch()).toList() + ")");
    helper.succeed();
  }

  /** Make {@code result} from a crafting grid, and return it — asserting a recipe made it. */
  private static ItemStack craft(
      GameTestHelper helper, List<ItemStack> grid, int width, int height, Item result) {
    // The grid is read row by row, width first. A 3x2 grid is six stacks.
    CraftingInput input = CraftingInput.of(width, height, grid);
    Optional<RecipeHolder<CraftingRecipe>> recipe =
        helper
            .getLevel()
            .recipeAccess()
            .getRecipeFor(RecipeType.CRAFTING, input, helper.getLevel());
    helper.assertTrue(recipe.isPresent(), "no recipe for " + result);
    // assemble runs the recipe's own result code, so components it adds from the inputs, such as
    // the wood, show on the result.
    ItemStack crafted = recipe.get().value().assemble(input);
    helper.assertTrue(crafted.is(result), "expected " + result + ", got " + crafted);
    return crafted;
  }

  // The positions a block's parts fill, read straight out of the arena.
  private static List<BlockPos> all(GameTestHelper helper, Block block) {
    // Scans only x and z 0..9 at heights 1..7. Parts standing outside that box are not found, so
    // checkWood counts and find returns only what lies inside it.
    List<BlockPos> found = new ArrayList<>();
    for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(0, 1, 0), new BlockPos(9, 7, 9))) {
      // betweenClosed reuses one mutable position as it iterates, so each hit is copied with
      // immutable() before it is kept.
      if (helper.getBlockState(pos).getBlock() == block) found.add(pos.immutable());
    }
    return found;
  }

  private static BlockPos find(GameTestHelper helper, Block block) {
    // Throws if the block is nowhere in the scanned box, so callers need at least one part placed.
    return all(helper, block).get(0);
  }

  private static void paint(GameTestHelper helper, Block block, Identifier wood) {
    for (BlockPos pos : all(helper, block)) {
      Wood.put(helper.getLevel(), helper.absolutePos(pos), wood);
    }
  }

  private static void checkWood(
      GameTestHelper helper, Block block, int parts, Identifier wood, String when) {
    List<BlockPos> found = all(helper, block);
    helper.assertTrue(found.size() == parts, when + ": expected " + parts + " parts, found " + found.size());
    for (BlockPos pos : found) {
      Identifier seen = Wood.of(helper.getLevel(), helper.absolutePos(pos));
      helper.assertTrue(wood.equals(seen), when + ": the part at " + pos + " is " + seen);
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Harvestability: every block of the mod can be mined and drops something.
  // ---------------------------------------------------------------------------------------------

  // Every block here is tagged for a tool, can be harvested with the iron one, and drops
  // something in at least one of its states.
  static void harvest(GameTestHelper helper) {
    List<String> problems = new ArrayList<>();
    ItemStack pick = new ItemStack(Items.IRON_PICKAXE);
    ItemStack axe = new ItemStack(Items.IRON_AXE);

    for (Block block : BuiltInRegistries.BLOCK) {
      Identifier id = BuiltInRegistries.BLOCK.getKey(block);
      if (!id.getNamespace().equals("guardasure")) continue;
      BlockState state = block.defaultBlockState();
      boolean pickaxe = state.is(BlockTags.MINEABLE_WITH_PICKAXE);
      boolean axed = state.is(BlockTags.MINEABLE_WITH_AXE);
      if (!pickaxe && !axed) {
        problems.add(id + " has no tool to mine it");
      }
      // When a block has both tags, the pickaxe is the one tested. A block with neither tag is
      // reported and then tested with the axe.
      ItemStack tool = pickaxe ? pick : axe;
      if (state.requiresCorrectToolForDrops() && !tool.isCorrectToolForDrops(state)) {
        problems.add(id + " can't be harvested with an iron " + (pickaxe ? "pickaxe" : "axe"));
      }
      // Roll the loot table for each state with this tool, without breaking anything.
      boolean drops = false;
      // A block passes if any single state drops something, so states that drop nothing on their
      // own are accepted.
      for (BlockState possible : block.getStateDefinition().getPossibleStates()) {
        // Only the origin and the tool are supplied to the loot roll. The origin is the arena's
        // corner.
        LootParams.Builder params =
            new LootParams.Builder(helper.getLevel())
                .withParameter(
                    LootContextParams.ORIGIN,
                    Vec3.atCenterOf(helper.absolutePos(BlockPos.ZERO)))
                .withParameter(LootContextParams.TOOL, tool);
        if (!possible.getDrops(params).isEmpty()) {
          drops = true;
          break;
        }
      }
      if (!drops) {
        problems.add(id + " drops nothing");
      }
    }
    helper.assertTrue(problems.isEmpty(), String.join("; ", problems));
    helper.succeed();
  }

  // Every item we make has a recipe: the data pack is checked against what the mod registers, so a
  // new item can't ship without a way to get one.
  static void recipes(GameTestHelper helper) {
    ContextMap ctx = SlotDisplayContext.fromLevel(helper.getLevel());
    Set<Item> craftable = new HashSet<>();
    for (RecipeHolder<?> holder : helper.getLevel().recipeAccess().getRecipes()) {
      for (RecipeDisplay display : holder.value().display()) {
        // Only the first stack each display resolves to counts as craftable.
        craftable.add(display.result().resolveForFirstStack(ctx).getItem());
      }
    }

    List<String> missing = new ArrayList<>();
    for (Item item : BuiltInRegistries.ITEM) {
      Identifier id = BuiltInRegistries.ITEM.getKey(item);
      String path = id.getPath();
      if (!id.getNamespace().equals("guardasure")) continue;
      // Eggs, ore, amber and DNA come from elsewhere: not everything is crafted.
      boolean notCrafted =
          path.endsWith("_egg")
              || path.endsWith("_amber_ore")
              || path.endsWith("amber")
              || path.equals("dna");
      // endsWith("amber") skips every item whose path ends in amber, plain or with a prefix, so
      // none of them needs a recipe.
      if (notCrafted || craftable.contains(item)) continue;
      missing.add(path);
    }
    helper.assertTrue(missing.isEmpty(), "no recipe makes: " + missing);
    helper.succeed();
  }

  // Up to five follow the owner; a sixth waits where it is.
  static void packLimit(GameTestHelper helper) {
    Player player = player(helper, GameType.CREATIVE);
    helper.runAfterDelay(
        2,
        () -> {
          Dinosaur last = null;
          // Six collared adults in a row at x = 1..6. The first five take the follow places and
          // the sixth finds the pack full.
          for (int i = 0; i < 6; i++)
            last = guard(helper, player, new BlockPos(1 + i, 1, 2), false);
          helper.assertTrue(
              Dinosaur.followingGuards(player) == 5,
              "expected 5 following, got " + Dinosaur.followingGuards(player));
          helper.assertTrue(last.mode() == DinoMode.SIT, "the sixth guard should guard its spot");
          helper.succeed();
        });
  }

  // ---------------------------------------------------------------------------------------------
  // A crowd of tame dinosaurs around their player must settle rather than keep turning.
  // ---------------------------------------------------------------------------------------------

  static void crowdCalm(GameTestHelper helper) {
    Player owner = helper.makeMockServerPlayerInLevel();
    BlockPos centre = new BlockPos(6, 1, 6);
    // The owner stands at the centre block's x + 0.5 and 3.5 blocks south in z, clear of the spot
    // where all six spawn.
    owner.snapTo(
        helper.absolutePos(centre).getX() + 0.5,
        helper.absolutePos(centre).getY(),
        helper.absolutePos(centre).getZ() + 3.5); // 3 blocks south of where the herd spawns

    List<Dinosaur> herd = new ArrayList<>();
    DinoMode[] modes = {
      DinoMode.FOLLOW, DinoMode.FOLLOW, DinoMode.WANDER, DinoMode.WANDER, DinoMode.SIT, DinoMode.SIT
    };
    for (int i = 0; i < 6; i++) {
      // All on one spot.
      Dinosaur d = helper.spawn(Guardasure.entityType(Species.STEGOSAURUS), centre);
      d.tame(owner);
      // Only the FOLLOW members get a collar. A pet without one is refused FOLLOW and would stay
      // on WANDER, so the herd would not hold two followers.
      if (modes[i] == DinoMode.FOLLOW) use(owner, d, new ItemStack(ModContent.COLLAR.get()), false);
      d.setMode(modes[i]);
      herd.add(d);
    }

    // The prev arrays start at zero, so the first delta of each angle is meaningless. The
    // measuring only starts at i = 200, long after that first sample.
    float[][] prev = new float[herd.size()][3];
    double[][] turned = new double[herd.size()][3]; // yaw, body, head — total turning
    double[][] peak = new double[herd.size()][3]; // and biggest single swing
    int[][] reversals = new int[herd.size()][3]; // direction changes among non-trivial swings
    float[][] lastSwing = new float[herd.size()][3];
    // One-element arrays, because the scheduled lambdas can only capture effectively final locals
    // but still need to change the count.
    int[] samples = new int[1];
    for (int t = 0; t < 400; t++) {
      final int i = t;
      helper.runAfterDelay(
          i + 1,
          () -> {
            for (int k = 0; k < herd.size(); k++) {
              Dinosaur d = herd.get(k);
              float[] now = {d.getYRot(), d.yBodyRot, d.getYHeadRot()};
              for (int j = 0; j < 3; j++) {
                // wrapDegrees keeps a turn across the 0/360 seam small. 359 to 1 counts as a
                // 2-degree swing, not 358.
                float dx = Mth.wrapDegrees(now[j] - prev[k][j]);
                // Only samples 200..399 count. With one sample per tick that gives 200 samples,
                // and samples[0] ends at 200.
                if (i >= 200) { // measure the second half only
                  turned[k][j] += Math.abs(dx);
                  peak[k][j] = Math.max(peak[k][j], Math.abs(dx));
                  // A reversal: two swings of more than 4 degrees in opposite directions.
                  if (Math.abs(dx) > 4 && Math.abs(lastSwing[k][j]) > 4
                      && Math.signum(dx) != Math.signum(lastSwing[k][j])) {
                    reversals[k][j]++;
                  }
                }
                // lastSwing is only updated on a real movement (over 0.01 degrees). A still tick
                // in between does not hide a reversal, so right, pause, left still counts as one.
                if (Math.abs(dx) > 0.01F) lastSwing[k][j] = dx;
                prev[k][j] = now[j];
              }
            }
            if (i >= 200) samples[0]++;
          });
    }
    // The final check runs at tick 402, after the last scheduled sample at tick 400 has run.
    helper.runAfterDelay(
        400 + 2,
        () -> {
          double maxBody = 0;
          for (int k = 0; k < herd.size(); k++) {
            double[] perTick = new double[3];
            for (int j = 0; j < 3; j++) {
              // Math.max guards against dividing by zero if no sample ran.
              perTick[j] = turned[k][j] / Math.max(1, samples[0]);
              if (j == 1) maxBody = Math.max(maxBody, perTick[j]);
            }
            Guardasure.LOGGER.info(
                "crowd_calm: {} heading {}/{}/{} body {}/{}/{} head {}/{}/{} (avg/max/flips)",
                modes[k],
                String.format("%.2f", perTick[0]),
                (int) peak[k][0],
                reversals[k][0],
                String.format("%.2f", perTick[1]),
                (int) peak[k][1],
                reversals[k][1],
                String.format("%.2f", perTick[2]),
                (int) peak[k][2],
                reversals[k][2]);
          }
          // No body may swing further in one tick than its turn speed allows.
          float budget = herd.get(0).bodyTurnSpeed() + 0.5F;
          // The +0.5 on the budget leaves room for float rounding. A body turning at exactly its
          // turn speed every tick still passes.
          for (int k = 0; k < herd.size(); k++) {
            helper.assertTrue(
                peak[k][1] <= budget,
                "a body swung " + (int) peak[k][1] + " degrees in one tick");
          }
          // And once settled, the bodies turn only a little per tick on average.
          helper.assertTrue(
              maxBody < 3,
              "the herd keeps spinning: " + String.format("%.1f", maxBody) + " degrees per tick");
          helper.succeed();
        });
  }

  // ---------------------------------------------------------------------------------------------
  // A penned pet without a collar stays in its pen while its player is outside, rather than
  // trying to get to him.
  // ---------------------------------------------------------------------------------------------

  static void pennedFollow(GameTestHelper helper) {
    Player owner = helper.makeMockServerPlayerInLevel();
    // The owner stands well east of the ring, at x = 18.
    BlockPos spawn = new BlockPos(18, 1, 4); // out past the pen, in the open
    owner.snapTo(
        helper.absolutePos(spawn).getX() + 0.5,
        helper.absolutePos(spawn).getY(),
        helper.absolutePos(spawn).getZ() + 0.5);

    // A 5x5 ring of metal bars at x,z = 2..6, two high.
    CageBarsBlock bars = ModContent.CAGE_BARS.get(PenMaterial.METAL).get();
    for (int x = 2; x <= 6; x++) {
      for (int z = 2; z <= 6; z++) {
        // Keeps only the border cells. That leaves 16 of the 25 columns and 32 bar blocks at two
        // high, with x and z 3..5 open inside.
        if (x != 2 && x != 6 && z != 2 && z != 6) continue;
        helper.setBlock(new BlockPos(x, 1, z), bars);
        helper.setBlock(new BlockPos(x, 2, z), bars);
      }
    }

    Dinosaur pet = raptor(helper, new BlockPos(4, 1, 4), false);
    pet.tame(owner);
    pet.setMode(DinoMode.FOLLOW);

    // A pet without a collar does not follow at all: the mode is refused, so nothing changes.
    helper.assertTrue(pet.mode() == DinoMode.WANDER, "a pet without a collar doesn't follow");

    // Count how much its body turns over 200 ticks, for the log.
    double[] turnedPen = new double[1];
    // The turning is only written to the log and nothing asserts on it. 200 ticks is 10 seconds at
    // 20 ticks a second.
    float[] prevPen = {pet.yBodyRot};
    for (int t = 1; t <= 200; t++) {
      helper.runAfterDelay(
          t,
          () -> {
            turnedPen[0] +=
                Math.abs(Mth.wrapDegrees(pet.yBodyRot - prevPen[0]));
            prevPen[0] = pet.yBodyRot;
          });
    }
    helper.runAfterDelay(
        200 + 2,
        () -> {
          Guardasure.LOGGER.info(
              "penned_follow: body turned {} degrees in 10 s (strolling about)",
              (int) turnedPen[0]);
          BlockPos at = pet.blockPosition();
          BlockPos inLo = helper.absolutePos(new BlockPos(3, 0, 3));
          BlockPos inHi = helper.absolutePos(new BlockPos(5, 3, 5));
          // Only x and z are compared with the inner 3..5 square, so the heights of inLo and inHi
          // play no part.
          helper.assertTrue(
              at.getX() >= inLo.getX()
                  && at.getX() <= inHi.getX()
                  && at.getZ() >= inLo.getZ()
                  && at.getZ() <= inHi.getZ(),
              "the pet should still be in its pen, not trying to get to its player");
          helper.assertTrue(pet.mode() == DinoMode.WANDER, "still wandering, not following");
          helper.succeed();
        });
  }

  /** Only a following guard teleports to a far-off owner: not a pet without a collar, and not a
   *  guard told to stay. */
  static void teleportRules(GameTestHelper helper) {
    Player owner = helper.makeMockServerPlayerInLevel();
    helper.runAfterDelay(
        2,
        () -> {
          Dinosaur pet = raptor(helper, new BlockPos(2, 1, 2), false);
          pet.tame(owner);
          pet.setMode(DinoMode.FOLLOW);
          Dinosaur guard = guard(helper, owner, new BlockPos(5, 1, 5), false);
          guard.setMode(DinoMode.FOLLOW);
          Dinosaur sitter = guard(helper, owner, new BlockPos(7, 1, 7), false);
          sitter.setMode(DinoMode.SIT);
          // The owner is moved 40 blocks east of where it stood. The teleport checks read that
          // state straight away, without waiting for any ticks.
          owner.snapTo(owner.getX() + 40, owner.getY(), owner.getZ());
          helper.assertTrue(
              guard.shouldTryTeleportToOwner(),
              "a following guard 40 blocks behind should teleport");
          helper.assertFalse(
              pet.shouldTryTeleportToOwner(), "a pet without a collar should never teleport");
          helper.assertFalse(
              sitter.shouldTryTeleportToOwner(), "a guard told to stay should not teleport");
          helper.succeed();
        });
  }

  // A tame dino's death drops its collar and saddle, but no meat.
  static void deathReturnsGear(GameTestHelper helper) {
    Player owner = player(helper, GameType.CREATIVE);
    helper.runAfterDelay(
        2,
        () -> {
          Dinosaur dino = helper.spawn(Guardasure.entityType(Species.CARNOTAURUS), new BlockPos(5, 1, 5));
          dino.tame(owner);
          use(owner, dino, new ItemStack(ModContent.COLLAR.get()), false);
          use(owner, dino, new ItemStack(ModContent.DINO_SADDLE.get()), false);
          // 10000 damage is meant to kill in one hit. Drops are then looked for two ticks later
          // within 4 blocks.
          dino.hurtServer(helper.getLevel(), helper.getLevel().damageSources().generic(), 10000);
          helper.runAfterDelay(
              2,
              () -> {
                List<ItemEntity> drops =
                    helper
                        .getLevel()
                        .getEntitiesOfClass(
                            ItemEntity.class,
                            new AABB(helper.absolutePos(new BlockPos(5, 1, 5))).inflate(4));
                boolean collar = drops.stream().anyMatch(d -> d.getItem().is(ModContent.COLLAR.get()));
                boolean saddle =
                    drops.stream().anyMatch(d -> d.getItem().is(ModContent.DINO_SADDLE.get()));
                // Only mutton counts as meat in this check.
                boolean meat = drops.stream().anyMatch(d -> d.getItem().is(Items.MUTTON));
                helper.assertTrue(collar && saddle, "collar and saddle should drop");
                helper.assertTrue(!meat, "a tame dino drops no meat");
                helper.succeed();
              });
        });
  }

  // A tame dino left alone dozes off after a while, and attention wakes it.
  static void napping(GameTestHelper helper) {
    Player owner = player(helper, GameType.CREATIVE);
    helper.runAfterDelay(
        2,
        () -> {
          Dinosaur dino = raptor(helper, new BlockPos(4, 1, 4), false);
          dino.tame(owner);
          // 2450 ticks is about two minutes of leaving the dinosaur alone.
          helper.runAfterDelay(
              2450,
              () -> {
                helper.assertTrue(dino.isNapping(), "should be napping after two minutes of sitting");
                use(owner, dino, new ItemStack(Items.AIR), true); // wake it
                helper.assertTrue(!dino.isNapping(), "attention wakes it");
                helper.succeed();
              });
        });
  }

  // --- Registration -----------------------------------------------------------------------------

  public static void register(IEventBus modBus) {
    // Each entry only names a function. The FUNCTIONS.register(modBus) call below is what attaches
    // the register to the mod bus, so new entries go above it.
    FUNCTIONS.register("extractor", () -> GuardasureTests::extractor);
    FUNCTIONS.register("infusion", () -> GuardasureTests::infusion);
    FUNCTIONS.register("incubator", () -> GuardasureTests::incubator);

    FUNCTIONS.register("taming", () -> GuardasureTests::taming);
    FUNCTIONS.register("imprinting", () -> GuardasureTests::imprinting);
    FUNCTIONS.register("guard_fights", () -> GuardasureTests::guardFights);
    FUNCTIONS.register("baby_ignores_zombie", () -> GuardasureTests::babyIgnoresZombie);
    FUNCTIONS.register("baby_eats_pest", () -> GuardasureTests::babyEatsPest);
    FUNCTIONS.register("saddle_and_ride", () -> GuardasureTests::saddleAndRide);
    FUNCTIONS.register("pack_limit", () -> GuardasureTests::packLimit);

    FUNCTIONS.register("death_returns_gear", () -> GuardasureTests::deathReturnsGear);
    FUNCTIONS.register("napping", () -> GuardasureTests::napping);

    FUNCTIONS.register("lab_table_pairs", () -> GuardasureTests::labTablePairs);
    FUNCTIONS.register("lab_table_hopper", () -> GuardasureTests::labTableHopper);
    FUNCTIONS.register("teleport_rules", () -> GuardasureTests::teleportRules);

    FUNCTIONS.register("crowd_calm", () -> GuardasureTests::crowdCalm);
    FUNCTIONS.register("penned_follow", () -> GuardasureTests::pennedFollow);
    FUNCTIONS.register("redstone", () -> GuardasureTests::redstone);
    FUNCTIONS.register("flyer_dive", () -> GuardasureTests::flyerDive);
    FUNCTIONS.register("trapdoors", () -> GuardasureTests::trapdoors);
    FUNCTIONS.register("clear_pane", () -> GuardasureTests::clearPane);
    FUNCTIONS.register("cage_bars", () -> GuardasureTests::cageBars);
    FUNCTIONS.register("cage_doors", () -> GuardasureTests::cageDoors);
    FUNCTIONS.register("gates", () -> GuardasureTests::gates);
    FUNCTIONS.register("portcullis", () -> GuardasureTests::portcullis);
    FUNCTIONS.register("any_wood", () -> GuardasureTests::anyWood);
    FUNCTIONS.register("harvest", () -> GuardasureTests::harvest);
    FUNCTIONS.register("recipes", () -> GuardasureTests::recipes);
    FUNCTIONS.register(modBus);
    modBus.addListener(GuardasureTests::registerTests);
  }

  private static void registerTests(RegisterGameTestsEvent event) {
    // All tests share this one environment.
    Holder<TestEnvironmentDefinition<?>> env = event.registerEnvironment(id("default"));
    for (String name : new String[] {
        "extractor", "infusion", "incubator", "taming", "imprinting", "guard_fights",
        "baby_ignores_zombie", "baby_eats_pest", "saddle_and_ride", "pack_limit", "death_returns_gear",
        "napping", "lab_table_pairs", "lab_table_hopper", "teleport_rules", "cage_bars", "cage_doors", "gates",
        "portcullis", "crowd_calm", "trapdoors", "clear_pane", "penned_follow", "redstone", "flyer_dive",
        "any_wood", "harvest", "recipes"}) {
      ResourceKey<Consumer<GameTestHelper>> function = ResourceKey.create(Registries.TEST_FUNCTION, id(name));
      // napping and the hopper test need longer than the rest
      int maxTicks = !name.equals("napping") && !name.equals("lab_table_hopper") ? 1200 : 3000;
      // The napping test waits 2 ticks and then another 2450 before it checks, so it needs 2452
      // ticks. That is past the 1200-tick limit the other tests get, so it and lab_table_hopper
      // get 3000.
      event.registerTest(
          id(name), new FunctionGameTestInstance(function, new TestData<>(env, ARENA, maxTicks, 0, true)));
    }
  }

  private static Identifier id(String path) {
    return Identifier.fromNamespaceAndPath("guardasure", path);
  }

  /**
   * Holds only static test functions and is never instantiated.
   */
  private GuardasureTests() {}
}
