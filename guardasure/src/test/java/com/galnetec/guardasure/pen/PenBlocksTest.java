/*
 * Exercises the mod's pen blocks in a game-test arena through a mock player turned to yaw 180,
 * then checks the block states, recorded wood and item drops that follow. Tests pass
 * arena-relative cells, and the helpers convert them to absolute positions and aim a click at the
 * cell's centre. From there a helper either runs an item's useOn with its stack in the main hand,
 * or calls the block's empty-hand handler. Results are read back by relative cell, so each test is
 * a run of placements or uses followed by state checks.
 */
package com.galnetec.guardasure.pen;

import static org.junit.jupiter.api.Assertions.*;

import com.galnetec.guardasure.Host;
import com.galnetec.guardasure.ModContent;
import java.util.List;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** A survival player facing north places, uses and breaks pen blocks. */
class PenBlocksTest {
    /**
     * Every stack the helpers make is built with this id, and the checks read it back from placed
     * cells and from dropped items.
     */
    static final Identifier BIRCH = Identifier.withDefaultNamespace("birch_planks");
    final GameTestHelper h = Host.arena();
    final ServerPlayer player = h.makeMockServerPlayerInLevel();

    PenBlocksTest() {
        // Yaw 180 faces north, so placed doors report FACING NORTH and the floor-clicked hatch
        // reaches towards lower z.
        player.setYRot(180);
    }

    /**
     * Aims at the cell's centre whatever the face, and marks the hit as not inside the block.
     */
    BlockHitResult hit(int x, int y, int z, Direction face) {
        BlockPos abs = h.absolutePos(new BlockPos(x, y, z));
        return new BlockHitResult(Vec3.atCenterOf(abs), face, abs, false);
    }

    /** The item used on a face of the block at x, y, z. */
    InteractionResult use(ItemStack stack, int x, int y, int z, Direction face) {
        // Needed first: UseOnContext takes its item from the player's hand, not from this call.
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit(x, y, z, face)));
    }

    InteractionResult place(ItemLike item, int x, int z) {
        // Clicks the top of the cell at y 0, so the block's base lands at y 1, the row the checks
        // read; the stack holds one item.
        return use(Wood.stack(item, BIRCH), x, 0, z, Direction.UP);
    }

    /** The block at x, y, z used with an empty hand. */
    void use(int x, int y, int z) {
        // Goes straight to the block's handler with an UP hit, so any cell of a multi-cell block
        // can be the one used.
        at(x, y, z).useWithoutItem(h.getLevel(), player, hit(x, y, z, Direction.UP));
    }

    BlockState at(int x, int y, int z) {
        return h.getBlockState(new BlockPos(x, y, z));
    }

    Identifier wood(int x, int y, int z) {
        // Wood.of takes the level and an absolute position, so the relative cell is converted here
        // first.
        return Wood.of(h.getLevel(), h.absolutePos(new BlockPos(x, y, z)));
    }

    @Test
    void largeGateIsLaidWholeInItsWoodPairsUpAndNeedsRoom() {
        GateBlock gate = ModContent.LARGE_GATES.get(PenMaterial.WOOD).get();
        // Two in one stack, so the first use can be seen to take exactly one.
        ItemStack stack = Wood.stack(gate, BIRCH).copyWithCount(2);
        assertEquals(InteractionResult.SUCCESS, use(stack, 5, 0, 5, Direction.UP));
        assertEquals(1, stack.getCount(), "one gate used up");
        // Closed and left-hinged at the clicked cell, the leaf runs east: x 5..7, y 1..7.
        for (int d = 0; d < 3; d++)
            for (int row = 0; row < 7; row++) {
                BlockState s = at(5 + d, 1 + row, 5);
                assertTrue(s.is(gate) && s.getValue(GateBlock.D) == d && s.getValue(GateBlock.ROW) == row
                        && s.getValue(GateBlock.HINGE) == DoorHingeSide.LEFT, d + "," + row + ": " + s);
                assertEquals(BIRCH, wood(5 + d, 1 + row, 5), "every cell takes the item's wood");
            }
        // Clicked beside its far end, the next gate is hinged on the right, 2 cells further east.
        use(stack, 8, 0, 5, Direction.UP);
        assertTrue(stack.isEmpty());
        // The second gate spans x 8 to 10 with D 0 at x 10 and 2 at x 8, the reverse of the first,
        // whose D ran 0 to 2 over x 5 to 7.
        BlockState hinge = at(10, 1, 5), far = at(8, 7, 5);
        assertTrue(hinge.getValue(GateBlock.HINGE) == DoorHingeSide.RIGHT && hinge.getValue(GateBlock.D) == 0
                && far.getValue(GateBlock.D) == 2 && far.getValue(GateBlock.ROW) == 6, hinge + " / " + far);
        // One cell of the 3x7 blocked: nothing placed, nothing used, the player is told.
        h.setBlock(new BlockPos(14, 4, 12), Blocks.STONE);
        ItemStack more = Wood.stack(gate, BIRCH);
        assertEquals(InteractionResult.FAIL, use(more, 12, 0, 12, Direction.UP));
        assertTrue(at(12, 1, 12).isAir() && more.getCount() == 1);
        assertEquals(Component.translatable("message.guardasure.gate_no_room", 3, 7), player.getLastOverlayMessage());
    }

    @Test
    void doorsTrapdoorsAndPortcullisTakeTheirPlaceFromTheClick() {
        CageDoorBlock door = ModContent.CAGE_DOORS.get(PenMaterial.WOOD).get();
        place(door, 2, 2);
        assertTrue(at(2, 1, 2).getValue(CageDoorBlock.LOWER) && !at(2, 2, 2).getValue(CageDoorBlock.LOWER)
                && at(2, 2, 2).getValue(CageDoorBlock.FACING) == Direction.NORTH, at(2, 1, 2) + " / " + at(2, 2, 2));
        assertEquals(BIRCH, wood(2, 2, 2), "the upper half takes the lower half's wood");
        // On top of the door, a second door continues it; beside it, the hinge is mirrored.
        use(Wood.stack(door, BIRCH), 2, 2, 2, Direction.UP);
        assertFalse(at(2, 3, 2).getValue(CageDoorBlock.BOTTOM_END) || at(2, 2, 2).getValue(CageDoorBlock.TOP_END));
        place(door, 3, 2);
        assertEquals(DoorHingeSide.RIGHT, at(3, 1, 2).getValue(CageDoorBlock.HINGE));

        // A 3x3 trapdoor clicked on a wall's south face hinges along it, centred on the click...
        CageTrapdoorBlock hatch = ModContent.TRAPDOORS.get(PenMaterial.WOOD).get("3x3").get();
        h.setBlock(new BlockPos(8, 1, 8), Blocks.STONE);
        use(Wood.stack(hatch, BIRCH), 8, 1, 8, Direction.SOUTH);
        for (int x = 7; x <= 9; x++)
            for (int z = 9; z <= 11; z++) {
                BlockState s = at(x, 1, z);
                // Worked: x 7 to 9 centres on the clicked x 8, and z 9 to 11 starts just south of
                // the wall; D and R equal those offsets.
                assertTrue(s.is(hatch) && s.getValue(CageTrapdoorBlock.D) == x - 7 && s.getValue(CageTrapdoorBlock.R) == z - 9, s.toString());
                assertEquals(BIRCH, wood(x, 1, z));
            }
        // ...and clicked on the floor, it reaches out ahead with the clicked cell as its far row.
        place(hatch, 14, 16);
        // Worked: the hatch spans x 13 to 15 around the clicked x 14, and z 14 to 16, so R is 0 at
        // z 14 and 2 at the clicked z 16.
        assertTrue(at(13, 1, 14).getValue(CageTrapdoorBlock.D) == 0 && at(13, 1, 14).getValue(CageTrapdoorBlock.R) == 0
                && at(14, 1, 16).getValue(CageTrapdoorBlock.R) == 2, at(13, 1, 14) + " / " + at(14, 1, 16));

        // A portcullis stands centred on the clicked cell, 7 wide and 18 tall.
        PortcullisBlock portcullis = ModContent.PORTCULLISES.get(PenMaterial.METAL).get();
        place(portcullis, 12, 20);
        // Worked: 7 wide centred on x 12 is 9 to 15, and 18 tall from y 1 ends at y 18; x 16 is
        // the first cell past the east edge.
        assertTrue(at(9, 1, 20).is(portcullis) && at(15, 18, 20).is(portcullis) && !at(16, 1, 20).is(portcullis));
    }

    @Test
    void breakingAPartTakesTheWholeBlockAndDropsOneItem() {
        // part is a relative cell other than the base, such as (6, 7, 4), the far top of a gate
        // clicked at (4, 4).
        record Case(Function<PenMaterial, Block> block, int x, int z, BlockPos part) {}
        // In survival the wooden block drops once in its wood; in creative, or a metal one broken by hand, nothing drops.
        record Break(PenMaterial material, GameType mode, int drops) {}
        for (Case c : List.of(new Case(m -> ModContent.LARGE_GATES.get(m).get(), 4, 4, new BlockPos(6, 7, 4)),
                new Case(m -> ModContent.CAGE_DOORS.get(m).get(), 4, 4, new BlockPos(4, 2, 4)),
                new Case(m -> ModContent.TRAPDOORS.get(m).get("3x9").get(), 4, 8, new BlockPos(8, 1, 6)),
                new Case(m -> ModContent.PORTCULLISES.get(m).get(), 7, 4, new BlockPos(9, 12, 4))))
            for (Break b : List.of(new Break(PenMaterial.WOOD, GameType.SURVIVAL, 1), new Break(PenMaterial.WOOD, GameType.CREATIVE, 0),
                    new Break(PenMaterial.METAL, GameType.SURVIVAL, 0))) {
                Block block = c.block.apply(b.material);
                // Reset each round, as the previous round may have left the player in creative.
                player.setGameMode(GameType.SURVIVAL);
                // Every round places at the same cells, so it depends on the previous break
                // clearing the whole block.
                place(block, c.x, c.z);
                BlockPos abs = h.absolutePos(c.part);
                assertTrue(h.getLevel().getBlockState(abs).is(block), c + ": " + h.getLevel().getBlockState(abs));
                player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                player.setGameMode(b.mode);
                // Breaks through the player's game mode, so the current GameType decides what
                // drops.
                boolean destroyed = player.gameMode.destroyBlock(abs);
                // The base cell is checked, not the broken part, to see the whole block gone.
                assertTrue(at(c.x, 1, c.z).isAir(), block + ": the whole block goes");
                // 30 cells around the broken part reaches any cell of the 18-tall portcullis;
                // summing stack sizes means one stack of two fails too.
                List<ItemEntity> drops = h.getLevel().getEntitiesOfClass(ItemEntity.class, new AABB(abs).inflate(30));
                assertEquals(b.drops, drops.stream().mapToInt(e -> e.getItem().getCount()).sum(), block + " " + b + ": " + drops);
                if (b.drops == 1) {
                    assertTrue(destroyed);
                    assertTrue(drops.get(0).getItem().is(block.asItem()) && BIRCH.equals(drops.get(0).getItem().get(ModContent.WOOD.get())), block + ": " + drops);
                }
                // So the next round, near the same cells, counts only its own drops.
                drops.forEach(ItemEntity::discard);
            }
    }

    @Test
    void largeGateAndLongTrapdoorSwingWholeFromAnyPart() {
        GateBlock gate = ModContent.LARGE_GATES.get(PenMaterial.WOOD).get();
        // placeAt lays the closed leaf from (4, 1, 10) east to x 6 and up to y 7, as the later
        // checks on (6, 7, 10) show.
        gate.placeAt(h.getLevel(), h.absolutePos(new BlockPos(4, 1, 10)), Direction.NORTH, DoorHingeSide.LEFT);
        use(6, 7, 10); // the far top cell: the 3x7 leaf swings out north of its hinge
        for (int d = 0; d < 3; d++)
            for (int row = 0; row < 7; row++) {
                BlockState s = at(4, 1 + row, 10 - d);
                assertTrue(s.is(gate) && s.getValue(GateBlock.OPEN) && s.getValue(GateBlock.D) == d && s.getValue(GateBlock.ROW) == row, d + "," + row + ": " + s);
                if (d > 0) assertTrue(at(4 + d, 1 + row, 10).isAir(), "the doorway is clear");
            }
        use(4, 7, 8);
        assertTrue(at(6, 7, 10).is(gate) && at(4, 7, 8).isAir(), "shut again");
        // Something in the swing's way: the gate stays shut and the player is told.
        h.setBlock(new BlockPos(4, 3, 9), Blocks.STONE);
        use(5, 2, 10);
        assertTrue(!at(4, 1, 10).getValue(GateBlock.OPEN) && at(6, 7, 10).is(gate), "a blocked gate stays shut");
        assertEquals(Component.translatable("message.guardasure.gate_blocked"), player.getLastOverlayMessage());

        // A 3x9 trapdoor (9 along the hinge, 3 deep) stands up above its hinge row, then lies flat again.
        CageTrapdoorBlock hatch = ModContent.TRAPDOORS.get(PenMaterial.METAL).get("3x9").get();
        // The flat hatch covers x 2 to 10 and z 2 to 4 at y 1, the hole checked once it opens.
        hatch.placeAt(h.getLevel(), h.absolutePos(new BlockPos(2, 1, 2)), Direction.NORTH);
        use(10, 1, 4); // the far corner
        for (int d = 0; d < 9; d++)
            for (int r = 0; r < 3; r++) {
                BlockState s = at(2 + d, 2 + r, 2);
                assertTrue(s.is(hatch) && s.getValue(CageTrapdoorBlock.OPEN) && s.getValue(CageTrapdoorBlock.D) == d && s.getValue(CageTrapdoorBlock.R) == r, d + "," + r + ": " + s);
                assertTrue(at(2 + d, 1, 2 + r).isAir(), "the hole is clear");
            }
        use(10, 4, 2);
        assertTrue(at(10, 1, 4).is(hatch) && at(2, 2, 2).isAir(), "flat again");
    }

    @Test
    void aPortcullisShutByHandWhilePoweredStaysShut() {
        // This placeAt starts from the given cell rather than centring: the top far cell is (8,
        // 18, 5), so it spans x 2 to 8.
        ModContent.PORTCULLISES.get(PenMaterial.METAL).get().placeAt(h.getLevel(), h.absolutePos(new BlockPos(2, 1, 5)), Direction.NORTH);
        h.setBlock(new BlockPos(1, 1, 5), Blocks.REDSTONE_BLOCK);
        // No ticks are run in between, so the check sees what setBlock's own update left.
        assertTrue(at(8, 18, 5).getValue(PortcullisBlock.OPEN), "power opens it");
        use(5, 9, 5);
        h.setBlock(new BlockPos(2, 1, 6), Blocks.STONE); // a neighbour changes, the power does not
        assertFalse(at(2, 1, 5).getValue(PortcullisBlock.OPEN) || at(8, 18, 5).getValue(PortcullisBlock.OPEN), "shut by hand");
    }

    @Test
    void penShapesTurnTheNorthBoxToEachFacing() {
        // The open leaf of a left-hinged gate, drawn for north: x 0..6, z 0..11.
        record Box(Direction facing, double x0, double z0, double x1, double z1) {}
        // Worked from the north box x 0 to 6, z 0 to 11: SOUTH gives x 16 - 6 = 10 to 16, z 16 -
        // 11 = 5 to 16; EAST gives x 16 - 11 = 5 to 16, z 0 to 6; WEST gives x 0 to 11, z 16 - 6 =
        // 10 to 16; UP keeps it.
        for (Box b : List.of(new Box(Direction.NORTH, 0, 0, 6, 11), new Box(Direction.SOUTH, 10, 5, 16, 16),
                new Box(Direction.EAST, 5, 0, 16, 6), new Box(Direction.WEST, 0, 10, 11, 16), new Box(Direction.UP, 0, 0, 6, 11)))
            assertEquals(Block.box(b.x0, 2, b.z0, b.x1, 16, b.z1).bounds(), PenShapes.box(b.facing, 0, 2, 0, 6, 16, 11).bounds(), b.facing.toString());
    }

    @Test
    void randomTicksRepairStaleBars() {
        for (int x = 2; x <= 4; x++) h.setBlock(new BlockPos(x, 1, 2), ModContent.CAGE_BARS.get(PenMaterial.METAL).get());
        BlockPos mid = new BlockPos(3, 1, 2);
        BlockState joined = h.getBlockState(mid);
        assertTrue(joined.getValue(CageBarsBlock.EAST) && joined.getValue(CageBarsBlock.EAST_BARS));
        // Written stale without shape updates, as a lost neighbour update would leave it.
        h.getLevel().setBlock(h.absolutePos(mid), joined.setValue(CageBarsBlock.EAST, false).setValue(CageBarsBlock.EAST_BARS, false),
                Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        // Block states are shared per property set, so != compares values; 20000 single ticks
        // bound the wait for a random tick.
        for (int t = 0; t < 20000 && h.getBlockState(mid) != joined; t++) Host.tick(h, 1);
        assertSame(joined, h.getBlockState(mid), "a random tick joins the bars up again");
    }
}
