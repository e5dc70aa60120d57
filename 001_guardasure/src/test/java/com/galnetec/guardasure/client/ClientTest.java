package com.galnetec.guardasure.client;

import static org.junit.jupiter.api.Assertions.*;

import com.galnetec.guardasure.Guardasure;
import com.galnetec.guardasure.ModContent;
import com.galnetec.guardasure.amber.CollarItem;
import com.galnetec.guardasure.entity.Dinosaur;
import com.galnetec.guardasure.entity.Species;
import com.galnetec.guardasure.entity.Stage;
import com.galnetec.guardasure.machine.MachineBlock;
import com.galnetec.guardasure.machine.MachineBlockEntity;
import com.galnetec.guardasure.machine.MachineKind;
import com.galnetec.guardasure.machine.MachineMenu;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector.ItemNode;
import net.minecraft.client.renderer.SubmitNodeCollector.ModelNode;
import net.minecraft.client.renderer.SubmitNodeCollector.PartNode;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** The client jobs through the client start: the mod loaded for Dist.CLIENT, its renderers, screens and models. */
class ClientTest {
    static final Main M = Main.boot();
    static final Identifier BIRCH = Identifier.withDefaultNamespace("birch_planks");
    static int x;

    static List<ModelNode> models(SubmitNodeCollector c) {
        return c.nodes().stream().filter(ModelNode.class::isInstance).map(ModelNode.class::cast).toList();
    }

    static float size(ModelNode n) { return n.parts().get(0).pose().getScale(new Vector3f()).y; }

    @Test
    void everySpeciesDrawsEachStageAndItsGear() {
        for (Species sp : Species.values()) {
            Dinosaur d = Guardasure.entityType(sp).create(M.serverLevel, EntitySpawnReason.COMMAND);
            d.setBaby(true);
            int newborn = d.getAge();
            List<List<ModelNode>> drawn = new ArrayList<>();
            for (int age : new int[]{newborn, newborn / 4, 0}) {
                d.setAge(age);
                drawn.add(models(M.draw(d)));
                assertEquals(1, drawn.get(drawn.size() - 1).size(), sp + " without gear draws one model");
            }
            ModelNode baby = drawn.get(0).get(0), juvenile = drawn.get(1).get(0), adult = drawn.get(2).get(0);
            assertEquals(Stage.ADULT, d.stage());
            assertTrue(!baby.parts().isEmpty() && !adult.parts().isEmpty(), sp + " baby and adult layers baked");
            assertNotSame(adult.model(), baby.model(), sp + ": a baby draws the baby model");
            assertTrue(baby.renderType().toString().contains("_baby.png"), baby.renderType().toString());
            assertSame(adult.model(), juvenile.model(), sp + ": a juvenile draws the adult model");
            assertEquals(adult.renderType(), juvenile.renderType());
            assertEquals(Stage.JUVENILE.size, size(juvenile) / size(adult), 1e-4, sp + ": the juvenile is drawn smaller");

            d.mobInteract(M.player, InteractionHand.MAIN_HAND); // tames
            M.player.setItemInHand(InteractionHand.MAIN_HAND, CollarItem.withColor(ModContent.COLLAR.get(), 0x3366CC));
            d.mobInteract(M.player, InteractionHand.MAIN_HAND);
            M.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModContent.DINO_SADDLE.get()));
            d.mobInteract(M.player, InteractionHand.MAIN_HAND);
            List<ModelNode> gear = models(M.draw(d));
            assertEquals(sp.rideable() ? 3 : 2, gear.size(), sp + ": collar, and saddle when rideable");
            assertTrue(gear.get(1).renderType().toString().endsWith("_collar.png)"), gear.get(1).renderType().toString());
            assertEquals(0xFF3366CC, gear.get(1).tint(), "the collar is dyed");
            if (sp.rideable()) assertTrue(gear.get(2).renderType().toString().endsWith("_saddle.png)"));
            for (ModelNode g : gear) assertSame(adult.model(), g.model(), "gear follows the dinosaur's model");
        }
    }

    static MachineBlockEntity machine(MachineKind kind) {
        BlockPos pos = new BlockPos(x += 2, 64, 50);
        M.serverLevel.setBlock(pos, ModContent.MACHINES.get(kind).get().defaultBlockState(), Block.UPDATE_ALL);
        return (MachineBlockEntity) M.serverLevel.getBlockEntity(pos);
    }

    static Matrix4f drill(SubmitNodeCollector c) {
        List<PartNode> parts = models(c).get(0).parts();
        assertEquals(1, parts.size(), "only the drill shows");
        assertTrue(parts.get(0).path().contains("drill"), parts.get(0).path());
        return parts.get(0).pose();
    }

    static long items(SubmitNodeCollector c) {
        return c.nodes().stream().filter(n -> n instanceof ItemNode i && !i.quads().isEmpty()).count();
    }

    @Test
    void theExtractorDrawsItsItemAndADrillThatMovesWhileLit() {
        MachineBlockEntity e = machine(MachineKind.EXTRACTOR);
        SubmitNodeCollector idle = M.draw(e);
        M.serverLevel.tick();
        assertEquals(0, items(idle), "nothing to show");
        assertEquals(drill(idle), drill(M.draw(e)), "an idle drill stays parked");
        Main.load(e);
        M.serverLevel.tick();
        assertTrue(e.getBlockState().getValue(MachineBlock.LIT));
        SubmitNodeCollector lit = M.draw(e);
        M.serverLevel.tick();
        assertEquals(1, items(lit), "the amber under the drill");
        assertNotEquals(drill(lit), drill(M.draw(e)), "a running drill moves");
    }

    static List<Drawn> screen(MachineBlockEntity e) {
        return M.draw(e.createMenu(1, M.player.getInventory(), M.player), e.getDisplayName()).drawn();
    }

    @Test
    void theIncubatorShowsItsHintAndTheExtractorArrowFillsWithProgress() {
        List<Drawn> texts = screen(machine(MachineKind.INCUBATOR)).stream().filter(d -> d.text() != null).toList();
        int hx = texts.stream().mapToInt(Drawn::x0).max().orElseThrow();
        List<Drawn> hint = texts.stream().filter(d -> d.x0() == hx).toList();
        assertEquals("The egg hatches on top of the incubator", String.join(" ", hint.stream().map(Drawn::text).toList()));
        assertTrue(hint.size() > 1, "wrapped");
        for (int i = 0; i < hint.size(); i++) {
            assertTrue(hint.get(i).x1() - hx <= 61, "fits the strip: " + hint.get(i));
            assertEquals(hint.get(0).y0() + 9 * i, hint.get(i).y0());
        }

        MachineBlockEntity e = machine(MachineKind.EXTRACTOR);
        assertEquals(0, arrow(screen(e)));
        Main.load(e);
        for (int i = 0; i < 100; i++) M.serverLevel.tick();
        MachineMenu menu = (MachineMenu) e.createMenu(1, M.player.getInventory(), M.player);
        assertTrue(menu.progress() > 0.1f && menu.progress() < 0.9f, "progress " + menu.progress());
        assertEquals(Math.round(24 * menu.progress()), arrow(M.draw(menu, e.getDisplayName()).drawn()));
    }

    /** The arrow's filled columns: the white fills one pixel wide. */
    static long arrow(List<Drawn> drawn) {
        return drawn.stream().filter(d -> d.text() == null && d.x1() - d.x0() == 1 && d.color() == 0xFFFFFFFF).count();
    }

    static Set<String> sprites(List<BakedQuad> quads) {
        Set<String> out = new TreeSet<>();
        for (BakedQuad q : quads) out.add(q.materialInfo().sprite().contents().name().getPath());
        return out;
    }

    static ItemStack wooden(Item item, Identifier wood) {
        ItemStack stack = new ItemStack(item);
        if (wood != null) stack.set(ModContent.WOOD.get(), wood);
        return stack;
    }

    @Test
    void aWoodenPenBlockShowsItsWood() {
        Block bars = ModContent.woodenPenBlocks().get(0);
        for (Identifier wood : new Identifier[]{BIRCH, null}) {
            BlockPos pos = Main.place(M.clientLevel, wooden(bars.asItem(), wood), new BlockPos(x += 2, 64, 60));
            List<BakedQuad> quads = new ArrayList<>();
            M.parts(pos).forEach(p -> { for (Direction d : Direction.values()) quads.addAll(p.getQuads(d)); });
            assertEquals(6, quads.size());
            assertEquals(wood == null ? Set.of("block/dark_oak_planks", "block/stripped_dark_oak_log")
                    : Set.of("block/birch_planks"), sprites(quads), "wood " + wood);
        }
    }

    @Test
    void aWoodStackGetsItsTooltipLineAndItemModel() {
        Item table = ModContent.WOODEN_LAB_TABLE.get().asItem();
        for (Identifier wood : new Identifier[]{BIRCH, null}) {
            ItemStack stack = wooden(table, wood);
            List<Component> lines = new ArrayList<>(List.of(Component.literal("Wooden Lab Table"), Component.literal("more")));
            NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, M.player, lines, TooltipFlag.NORMAL));
            ItemStackRenderState state = new ItemStackRenderState();
            Minecraft.getInstance().getItemModelResolver().updateForTopItem(state, stack, ItemDisplayContext.FIXED, M.clientLevel, null, 0);
            Set<String> sprites = sprites(state.layers().get(0).quads());
            if (wood == null) {
                assertEquals(2, lines.size(), "no wood, no line");
                assertEquals(Set.of("block/dark_oak_planks", "block/stripped_dark_oak_log"), sprites);
            } else {
                assertEquals(Component.translatable(Blocks.BIRCH_PLANKS.getDescriptionId()).withStyle(ChatFormatting.GRAY), lines.get(1));
                assertEquals(3, lines.size());
                assertEquals(Set.of("block/birch_planks"), sprites);
            }
        }
        List<Component> empty = new ArrayList<>();
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(wooden(table, BIRCH), null, empty, TooltipFlag.NORMAL));
        assertEquals(1, empty.size(), "an empty tooltip still gets the line");
    }
}
