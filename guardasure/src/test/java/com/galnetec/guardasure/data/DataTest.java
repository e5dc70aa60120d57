/*
 * Mines and crafts in a fresh server arena to check the mod's data as players meet it. craft
 * builds a grid, finds the first matching crafting recipe and assembles it, or returns an empty
 * stack. The tests cover ore drops for each amber family by tool, the metal lab table recipe, and
 * how wood-shaped recipes and slab recipes choose the wood component on the result.
 */
package com.galnetec.guardasure.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galnetec.guardasure.Host;
import com.galnetec.guardasure.ModContent;
import com.galnetec.guardasure.amber.AmberFamily;
import com.galnetec.guardasure.pen.PenMaterial;
import com.galnetec.guardasure.pen.Wood;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The mod's loot tables, tool tags and recipes, as a player mines and crafts with them. */
class DataTest {

    /**
     * The grid is read row by row, width cells per row, and must hold exactly width × height
     * stacks.
     */
    private static ItemStack craft(GameTestHelper helper, int width, int height, ItemStack... grid) {
        CraftingInput input = CraftingInput.of(width, height, List.of(grid));
        return helper.getLevel().recipeAccess().getRecipeFor(RecipeType.CRAFTING, input, helper.getLevel())
                .map(r -> r.value().assemble(input)).orElse(ItemStack.EMPTY);
    }

    // Each ore, mined by a player, gives its own family's amber with an iron pickaxe, and nothing
    // with an axe or a bare hand, since ores need the right tool.
    @Test
    void amberOresDropTheirFamilysAmberOnlyToAPickaxe() {
        GameTestHelper helper = Host.arena();
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        BlockPos at = new BlockPos(5, 1, 5);
        // Covers each family, both ore blocks and three tools, placing a fresh ore each round at
        // the same spot.
        for (AmberFamily family : AmberFamily.values()) {
            Item amber = ModContent.BIOME_AMBER.get(family).get();
            for (Block ore : List.of(ModContent.AMBER_ORE.get(family).get(), ModContent.DEEPSLATE_AMBER_ORE.get(family).get())) {
                for (ItemStack tool : List.of(new ItemStack(Items.IRON_PICKAXE), new ItemStack(Items.IRON_AXE), ItemStack.EMPTY)) {
                    helper.setBlock(at, ore);
                    // A copy goes in the hand, so the stack in the shared tool list never changes
                    // between rounds.
                    player.setItemInHand(InteractionHand.MAIN_HAND, tool.copy());
                    assertTrue(player.gameMode.destroyBlock(helper.absolutePos(at)), "broke " + ore);
                    assertTrue(helper.getBlockState(at).isAir(), ore + " is gone");
                    // Drops are found as item entities within half a block around the broken
                    // block.
                    List<ItemEntity> drops = helper.getLevel().getEntitiesOfClass(ItemEntity.class,
                            new AABB(helper.absolutePos(at)).inflate(0.5));
                    String what = ore + " mined with " + tool + ": " + drops.stream().map(ItemEntity::getItem).toList();
                    if (tool.is(Items.IRON_PICKAXE)) {
                        assertEquals(1, drops.size(), what);
                        ItemStack drop = drops.get(0).getItem();
                        // A pickaxe must yield exactly one item entity holding 1 or 2 of the
                        // family's amber.
                        assertTrue(drop.is(amber) && drop.getCount() >= 1 && drop.getCount() <= 2, what);
                    } else {
                        assertTrue(drops.isEmpty(), what);
                    }
                    // Removing the drops keeps them out of the next round's count.
                    drops.forEach(ItemEntity::discard);
                }
            }
        }
    }

    // The metal lab table is made of iron ingots on sticks, and carries no wood.
    @Test
    void metalLabTableCraftsFromIronOnSticks() {
        GameTestHelper helper = Host.arena();
        ItemStack i = new ItemStack(Items.IRON_INGOT), t = new ItemStack(Items.STICK), o = ItemStack.EMPTY;
        // Rows read iron iron iron, stick empty stick, stick empty stick.
        ItemStack table = craft(helper, 3, 3, i, i, i, t, o, t, t, o, t);
        assertTrue(table.is(ModContent.METAL_LAB_TABLE.get().asItem()) && table.getCount() == 1, "got " + table);
        assertNull(table.get(ModContent.WOOD.get()), "a metal table has no wood");
    }

    // A wood-shaped recipe stamps the wood its ingredients carry: the first slot in grid order that
    // has one decides, also when the grid is mirrored and shifted; without any wood the result has
    // none.
    @Test
    void woodShapedResultTakesTheFirstWoodInGridOrder() {
        GameTestHelper helper = Host.arena();
        Block bars = ModContent.CAGE_BARS.get(PenMaterial.WOOD).get();
        Item door = ModContent.CAGE_DOORS.get(PenMaterial.WOOD).get().asItem();
        Identifier oak = Identifier.withDefaultNamespace("oak_planks"), birch = Identifier.withDefaultNamespace("birch_planks");
        ItemStack o = Wood.stack(bars, oak), b = Wood.stack(bars, birch), plain = new ItemStack(bars), e = ItemStack.EMPTY;

        // Rows of two: oak then birch on top, then birch below; the oak is first in grid order.
        ItemStack first = craft(helper, 2, 3, o, b, b, b, b, b);
        assertTrue(first.is(door), "got " + first);
        assertEquals(oak, first.get(ModContent.WOOD.get()), "the top left bars are oak");

        // The same door mirrored, in the right two columns of a 3x3 grid: birch now comes first.
        ItemStack mirrored = craft(helper, 3, 3, e, b, o, e, b, b, e, b, b);
        assertTrue(mirrored.is(door), "the mirrored, shifted grid makes a door, got " + mirrored);
        assertEquals(birch, mirrored.get(ModContent.WOOD.get()), "the first bars in grid order are birch");

        // Bars without a wood component give a door without one.
        ItemStack bare = craft(helper, 2, 3, plain, plain, plain, plain, plain, plain);
        assertTrue(bare.is(door), "got " + bare);
        assertNull(bare.get(ModContent.WOOD.get()), "bars without wood make a door without wood");
    }

    // A wooden slab whose planks block doesn't exist (bamboo mosaic) yields no wood: the next slot
    // decides, and a table of such slabs alone has none.
    @Test
    void slabWithoutPlanksYieldsNoWood() {
        GameTestHelper helper = Host.arena();
        ItemStack m = new ItemStack(Items.BAMBOO_MOSAIC_SLAB), s = new ItemStack(Items.BIRCH_SLAB);
        ItemStack t = new ItemStack(Items.STICK), o = ItemStack.EMPTY;
        Item table = ModContent.WOODEN_LAB_TABLE.get().asItem();
        // Top row: mosaic slab, birch slab, birch slab, with stick legs below; the birch slab
        // after the mosaic decides.
        ItemStack mixed = craft(helper, 3, 3, m, s, s, t, o, t, t, o, t);
        assertTrue(mixed.is(table), "got " + mixed);
        assertEquals(Identifier.withDefaultNamespace("birch_planks"), mixed.get(ModContent.WOOD.get()));
        // With only mosaic slabs on top, no slot yields wood, so the table carries none.
        ItemStack mosaic = craft(helper, 3, 3, m, m, m, t, o, t, t, o, t);
        assertTrue(mosaic.is(table), "got " + mosaic);
        assertNull(mosaic.get(ModContent.WOOD.get()), "bamboo mosaic has no planks to name");
    }
}
