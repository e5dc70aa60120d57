/*
 * Checks client rendering through a booted client. M boots the client once when the class loads
 * and is shared by every test. Tests spawn dinosaurs, place machines and pen blocks, draw them,
 * and inspect what M.draw submits: model nodes, part poses, textures, screen draw calls and baked
 * quads. The static x moves every placed block to a fresh column so the tests do not overwrite
 * each other.
 */
package com.galnetec.guardasure.client;

import static org.junit.jupiter.api.Assertions.*;

import com.galnetec.guardasure.Guardasure;
import com.galnetec.guardasure.ModContent;
import com.galnetec.guardasure.amber.CollarItem;
import com.galnetec.guardasure.entity.*;
import com.galnetec.guardasure.machine.*;
import java.util.*;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector.*;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** The client jobs through the client start's boot. */
class ClientTest {
    /**
     * Booting happens in the static initializer, so a boot failure fails the whole class.
     */
    static final Main M = Main.boot();
    static final Identifier BIRCH = Identifier.withDefaultNamespace("birch_planks");
    /**
     * The exact sprites a wooden block without a wood component must show.
     */
    static final Set<String> DARK_OAK = Set.of("block/dark_oak_planks", "block/stripped_dark_oak_log");
    /**
     * Stepped by 2 before each placement; machines use z 50 and pens z 60, so no two placements
     * share a spot.
     */
    static int x;

    static List<ModelNode> models(SubmitNodeCollector c) {
        // Keeps only model nodes, in submission order, so index 0 is the body and later indices
        // are gear.
        return c.nodes().stream().filter(ModelNode.class::isInstance).map(ModelNode.class::cast).toList();
    }

    /**
     * Reads the y scale of the first part's pose, which the juvenile check compares against the
     * adult.
     */
    static float size(ModelNode n) { return n.parts().get(0).pose().getScale(new Vector3f()).y; }

    static void use(Dinosaur d, ItemStack stack) {
        M.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Puts the stack in the main hand first, because mobInteract reads the item from that
        // hand.
        d.mobInteract(M.player, InteractionHand.MAIN_HAND);
    }

    @Test
    void everySpeciesDrawsEachStageAndItsGear() {
        for (Species sp : Species.values()) {
            Dinosaur d = Guardasure.entityType(sp).create(M.serverLevel, EntitySpawnReason.COMMAND);
            d.setBaby(true);
            ModelNode[] drawn = new ModelNode[3]; // baby, juvenile, adult
            // The ages are the entity's starting baby age, a quarter of it, and 0, drawn in that
            // order.
            int[] ages = {d.getAge(), d.getAge() / 4, 0};
            for (int i = 0; i < 3; i++) {
                d.setAge(ages[i]);
                List<ModelNode> m = models(M.draw(d));
                assertEquals(1, m.size(), sp.name());
                drawn[i] = m.get(0);
            }
            ModelNode baby = drawn[0], juvenile = drawn[1], adult = drawn[2];
            // A baby needs its own model and a texture whose name contains _baby.png.
            assertTrue(adult.model() != baby.model() && baby.renderType().toString().contains("_baby.png"), sp + " baby");
            assertSame(adult.model(), juvenile.model(), sp + " juvenile");
            // The juvenile shares the adult model but is drawn at Stage.JUVENILE.size times the
            // adult's y scale.
            assertEquals(Stage.JUVENILE.size, size(juvenile) / size(adult), 1e-4, sp + " juvenile size");

            use(d, ItemStack.EMPTY); // tames
            use(d, CollarItem.withColor(ModContent.COLLAR.get(), 0x3366CC));
            use(d, new ItemStack(ModContent.DINO_SADDLE.get()));
            List<ModelNode> gear = models(M.draw(d));
            // Body plus collar makes 2 nodes; a rideable species adds the saddle as a third.
            assertEquals(sp.rideable() ? 3 : 2, gear.size(), sp + " gear");
            for (ModelNode g : gear) assertSame(adult.model(), g.model(), sp + " gear model");
            // The collar is node 1, and its tint is the collar color 0x3366CC with full alpha,
            // 0xFF3366CC.
            assertTrue(gear.get(1).renderType().toString().endsWith("_collar.png)") && gear.get(1).tint() == 0xFF3366CC);
            assertTrue(!sp.rideable() || gear.get(2).renderType().toString().endsWith("_saddle.png)"));
        }
    }

    @Test
    void everyBlockStateItemAndTextureTheRenderersNameIsShipped() {
        // M.missing gathers every asset the client failed to find during boot and must be empty.
        assertEquals(Set.of(), M.missing, "blockstates, models, item definitions and their textures");
        Set<Identifier> named = new TreeSet<>();
        // Covers every species, skin and age with collar and saddle, so every texture the
        // renderers can name gets collected.
        for (Species sp : Species.values())
            for (Genes.Skin skin : Genes.Skin.values())
                for (boolean baby : new boolean[]{true, false}) {
                    Dinosaur d = Guardasure.entityType(sp).create(M.serverLevel, EntitySpawnReason.COMMAND);
                    d.setBaby(baby);
                    Genes g = d.genes();
                    // Keeps the other genes and swaps only the skin.
                    d.setGenes(new Genes(g.size(), g.speed(), g.strength(), g.health(), skin), true);
                    d.tame(M.player);
                    use(d, CollarItem.withColor(ModContent.COLLAR.get(), 0x3366CC));
                    use(d, new ItemStack(ModContent.DINO_SADDLE.get()));
                    models(M.draw(d)).forEach(n -> named.add(n.renderType().texture()));
                }
        // Adds the extractor's texture to the species textures.
        named.add(models(M.draw(machine(MachineKind.EXTRACTOR))).get(0).renderType().texture());
        for (Identifier texture : named)
            assertNotNull(getClass().getClassLoader().getResource("assets/" + texture.getNamespace() + "/" + texture.getPath()), texture.toString());
    }

    static MachineBlockEntity machine(MachineKind kind) {
        // The block entity is read back right after placement at the fresh spot.
        BlockPos pos = new BlockPos(x += 2, 64, 50);
        M.serverLevel.setBlock(pos, ModContent.MACHINES.get(kind).get().defaultBlockState(), Block.UPDATE_ALL);
        return (MachineBlockEntity) M.serverLevel.getBlockEntity(pos);
    }

    /** Items drawn, the drill's pose now and a tick later. */
    static List<Object> drawTwice(MachineBlockEntity e) {
        List<Object> out = new ArrayList<>();
        // Draws, ticks the server, then draws again. The list holds the item count from the first
        // draw, then the drill pose from each draw: indices 0, 1 and 2.
        for (int t = 0; t < 2; t++, M.serverLevel.tick()) {
            SubmitNodeCollector c = M.draw(e);
            // Only item nodes with quads count, so an empty item slot adds nothing.
            if (t == 0) out.add(c.nodes().stream().filter(n -> n instanceof ItemNode i && !i.quads().isEmpty()).count());
            List<PartNode> parts = models(c).get(0).parts();
            // Every other part of the machine model is hidden, and only the drill is posed.
            assertTrue(parts.size() == 1 && parts.get(0).path().contains("drill"), "only the drill shows");
            out.add(parts.get(0).pose());
        }
        return out;
    }

    @Test
    void theExtractorDrawsItsItemAndADrillThatMovesWhileLit() {
        MachineBlockEntity e = machine(MachineKind.EXTRACTOR);
        List<Object> idle = drawTwice(e);
        assertEquals(0L, idle.get(0), "nothing to show");
        assertEquals(idle.get(1), idle.get(2), "idle: parked");
        // After Main.load and one server tick the machine must be working, which the LIT state
        // shows.
        Main.load(e);
        M.serverLevel.tick();
        assertTrue(e.getBlockState().getValue(MachineBlock.LIT));
        List<Object> lit = drawTwice(e);
        assertEquals(1L, lit.get(0), "the amber");
        assertNotEquals(lit.get(1), lit.get(2), "lit: moves");
        // Drawn in one frame with an infusion table, each machine keeps its own part and pose.
        PartNode drill = models(M.draw(e)).get(0).parts().get(0);
        List<ModelNode> frame = models(M.draw(e, machine(MachineKind.INFUSION_TABLE)));
        // The extractor's part from the single-machine draw must equal its part in the shared
        // frame.
        assertEquals(List.of(drill), frame.get(0).parts());
        assertTrue(frame.get(1).parts().size() == 1 && frame.get(1).parts().get(0).path().contains("syringe"), "" + frame.get(1).parts());
    }

    static List<Drawn> screen(MachineBlockEntity e) {
        // Opens a menu with id 1 on the entity for the client player and draws it under the
        // entity's display name.
        return M.draw(e.createMenu(1, M.player.getInventory(), M.player), e.getDisplayName()).drawn();
    }

    /** The arrow's filled columns: white fills one pixel wide. */
    static long arrow(List<Drawn> drawn) {
        // The count of non-text draws that are one pixel wide and opaque white equals the number
        // of filled arrow columns.
        return drawn.stream().filter(d -> d.text() == null && d.x1() - d.x0() == 1 && d.color() == 0xFFFFFFFF).count();
    }

    @Test
    void theIncubatorShowsItsHintAndTheExtractorArrowFillsWithProgress() {
        List<Drawn> texts = screen(machine(MachineKind.INCUBATOR)).stream().filter(d -> d.text() != null).toList();
        // The hint lines are the texts starting at the rightmost x of any text on the screen.
        int hx = texts.stream().mapToInt(Drawn::x0).max().orElseThrow();
        List<Drawn> hint = texts.stream().filter(d -> d.x0() == hx).toList();
        assertEquals("The egg hatches on top of the incubator", String.join(" ", hint.stream().map(Drawn::text).toList()));
        for (int i = 0; i < hint.size(); i++)
            assertTrue(hint.size() > 1 && hint.get(i).x1() - hx <= 61 && hint.get(i).y0() == hint.get(0).y0() + 9 * i, "" + hint);
        MachineBlockEntity e = machine(MachineKind.EXTRACTOR);
        assertEquals(0, arrow(screen(e)));
        Main.load(e);
        // After 110 ticks the progress must fall strictly between 0.1 and 0.9, so the arrow is
        // neither empty nor full.
        for (int i = 0; i < 110; i++) M.serverLevel.tick();
        MachineMenu menu = (MachineMenu) e.createMenu(1, M.player.getInventory(), M.player);
        assertTrue(menu.progress() > 0.1f && menu.progress() < 0.9f);
        // The arrow is 24 columns: progress 0.5 must show round(24 × 0.5) = 12 white columns.
        assertEquals(Math.round(24 * menu.progress()), arrow(M.draw(menu, e.getDisplayName()).drawn()));
    }

    static void showsWood(Identifier wood, List<BakedQuad> quads) {
        Set<String> s = new TreeSet<>();
        // Collects the sprite path of every quad. Without wood the set must equal DARK_OAK
        // exactly; with birch it must include birch_planks, and every sprite must be a birch one.
        for (BakedQuad q : quads) s.add(q.materialInfo().sprite().contents().name().getPath());
        assertTrue(wood == null ? s.equals(DARK_OAK) : s.contains("block/birch_planks") && s.stream().allMatch(n -> n.contains("birch")), "" + s);
    }

    static ItemStack wooden(Block block, Identifier wood) {
        ItemStack stack = new ItemStack(block.asItem());
        // A null wood leaves the stack without the component, which is the no-wood case.
        if (wood != null) stack.set(ModContent.WOOD.get(), wood);
        return stack;
    }

    @Test
    void aWoodenPenBlockShowsItsWood() {
        for (Identifier wood : new Identifier[]{BIRCH, null}) {
            // Places the first wooden pen block on the client level at a fresh x with z 60.
            BlockPos pos = Main.place(M.clientLevel, wooden(ModContent.woodenPenBlocks().get(0), wood), new BlockPos(x += 2, 64, 60));
            List<BakedQuad> quads = new ArrayList<>();
            // Gathers the quads of every face direction from each part the position draws.
            M.parts(pos).forEach(p -> { for (Direction d : Direction.values()) quads.addAll(p.getQuads(d)); });
            showsWood(wood, quads);
        }
    }

    @Test
    void aWoodStackGetsItsTooltipLineAndItemModel() {
        for (Identifier wood : new Identifier[]{BIRCH, null}) {
            ItemStack stack = wooden(ModContent.WOODEN_LAB_TABLE.get(), wood);
            List<Component> lines = new ArrayList<>(List.of(Component.literal("name"), Component.literal("more")));
            // Posting the tooltip event lets the listener insert the wood line into the list.
            NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, M.player, lines, TooltipFlag.NORMAL));
            ItemStackRenderState state = new ItemStackRenderState();
            Minecraft.getInstance().getItemModelResolver().updateForTopItem(state, stack, ItemDisplayContext.FIXED, M.clientLevel, null, 0);
            showsWood(wood, state.layers().get(0).quads());
            // With wood, one line goes in after the name, giving 3 lines; without wood the two
            // lines stay as they were.
            assertEquals(wood == null ? 2 : 3, lines.size());
            if (wood != null)
                assertEquals(Component.translatable(Blocks.BIRCH_PLANKS.getDescriptionId()).withStyle(ChatFormatting.GRAY), lines.get(1));
        }
    }
}
