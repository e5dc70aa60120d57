/*
 * Registers the mod's blocks, items, block entity types, menu types, data components and one
 * recipe serializer through NeoForge deferred registers, and fills enum-keyed lookup maps for
 * amber families, pen materials, species and machine kinds. All of this happens during static
 * initialization, in textual order, so a field read by a later initializer or static block must be
 * declared above it. register(bus) attaches five of the registers to the event bus; items go into
 * a register held by Guardasure. Helper methods map stacks and ids back to families and species,
 * collect the wooden pen blocks for the wood block entity type, and list entries for the creative
 * tab in a fixed order.
 */
package com.galnetec.guardasure;

import com.mojang.serialization.Codec;
import com.galnetec.guardasure.amber.AmberFamily;
import com.galnetec.guardasure.amber.BiomeAmberItem;
import com.galnetec.guardasure.amber.CollarItem;
import com.galnetec.guardasure.amber.DinoEggItem;
import com.galnetec.guardasure.amber.DnaItem;
import com.galnetec.guardasure.entity.Species;
import com.galnetec.guardasure.machine.LabTableBlock;
import com.galnetec.guardasure.machine.LabTableBlockEntity;
import com.galnetec.guardasure.machine.MachineBlock;
import com.galnetec.guardasure.machine.MachineBlockEntity;
import com.galnetec.guardasure.machine.MachineKind;
import com.galnetec.guardasure.machine.MachineMenu;
import com.galnetec.guardasure.pen.CageBarsBlock;
import com.galnetec.guardasure.pen.CageDoorBlock;
import com.galnetec.guardasure.pen.CageTrapdoorBlock;
import com.galnetec.guardasure.pen.ClearPaneBlock;
import com.galnetec.guardasure.pen.FlatCageBarsBlock;
import com.galnetec.guardasure.pen.GateBlock;
import com.galnetec.guardasure.pen.PenMaterial;
import com.galnetec.guardasure.pen.PortcullisBlock;
import com.galnetec.guardasure.pen.WoodBlockEntity;
import com.galnetec.guardasure.pen.WoodRecipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Static holder only; the private constructor at the end prevents instances.
 */
public final class ModContent {
    // ── Content registries ────────────────────────────────────────────
    // All registers and entries are set up during the class's static
    // initialization, in declaration order.
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("guardasure");
    /**
     * Each block entity type supplier here runs only when the register resolves it, so it can
     * safely call get() on block holders.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "guardasure");
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(Registries.MENU, "guardasure");
    public static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "guardasure");

    /**
     * Items are registered into the register held by Guardasure, which register(bus) below does
     * not attach to the bus.
     */
    private static final DeferredRegister.Items ITEMS = Guardasure.ITEMS;

    // ── Components ────────────────────────────────────────────────────
    /** Species id carried as a data component. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> SPECIES =
            COMPONENTS.registerComponentType("species", builder -> builder
                    .persistent(Codec.STRING)
                    .networkSynchronized(ByteBufCodecs.STRING_UTF8));

    /** Wood material id carried as a data component. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Identifier>> WOOD =
            COMPONENTS.registerComponentType("wood", builder -> builder
                    .persistent(Identifier.CODEC)
                    .networkSynchronized(Identifier.STREAM_CODEC));

    // ── Recipes ────────────────────────────────────────────────────────
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "guardasure");
    /**
     * The supplier hands back the serializer constant held by WoodRecipe rather than building a
     * new one.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<WoodRecipe>> WOOD_SHAPED =
            RECIPE_SERIALIZERS.register("wood_shaped", () -> WoodRecipe.SERIALIZER);

    // ── Blocks ────────────────────────────────────────────────────────
    /** Amber ores by family. */
    public static final java.util.Map<AmberFamily, DeferredBlock<net.minecraft.world.level.block.DropExperienceBlock>>
            AMBER_ORE = new java.util.EnumMap<>(AmberFamily.class);
    /**
     * Filled in the last static block, in the same loop and with the same keys as AMBER_ORE.
     */
    public static final java.util.Map<AmberFamily, DeferredBlock<net.minecraft.world.level.block.DropExperienceBlock>>
            DEEPSLATE_AMBER_ORE = new java.util.EnumMap<>(AmberFamily.class);
    /** Biome-family amber items. */
    public static final java.util.Map<AmberFamily, DeferredItem<BiomeAmberItem>> BIOME_AMBER =
            new java.util.EnumMap<>(AmberFamily.class);
    public static final DeferredItem<Item> AMBER = ITEMS.registerSimpleItem("amber");
    /**
     * The creative tab lists DNA through DnaItem.of per species rather than through this holder.
     */
    public static final DeferredItem<DnaItem> DNA = ITEMS.registerItem("dna", DnaItem::new,
            p -> p.stacksTo(16));
    /**
     * Filled in the last static block with one entry per Species value, which egg() depends on.
     */
    public static final java.util.Map<Species, DeferredItem<DinoEggItem>> EGGS =
            new java.util.EnumMap<>(Species.class);
    public static final DeferredItem<CollarItem> COLLAR = ITEMS.registerItem("collar", CollarItem::new,
            p -> p.stacksTo(16));
    /**
     * Hardness 2 and blast resistance 3; noOcclusion lets light and neighbouring faces show
     * through the model. Both tables get their block items in a later static block.
     */
    public static final DeferredBlock<LabTableBlock> WOODEN_LAB_TABLE =
            BLOCKS.registerBlock("wooden_lab_table", LabTableBlock::new, p -> p
                    .mapColor(MapColor.WOOD).strength(2.0f, 3.0f)
                    .sound(SoundType.WOOD).noOcclusion()
                    .ignitedByLava());
    /**
     * Harder than the wooden table (3 and 6) and drops only when mined with the correct tool.
     */
    public static final DeferredBlock<LabTableBlock> METAL_LAB_TABLE =
            BLOCKS.registerBlock("metal_lab_table", LabTableBlock::new, p -> p
                    .mapColor(MapColor.METAL).strength(3.0f, 6.0f)
                    .sound(SoundType.METAL).noOcclusion()
                    .requiresCorrectToolForDrops());

    // ── Pen blocks: one per material and kind ─────────────────────────
    public static final java.util.Map<PenMaterial, DeferredBlock<CageBarsBlock>>
            CAGE_BARS = new java.util.EnumMap<>(PenMaterial.class);
    /**
     * Filled in the same loop as CAGE_BARS, one block per PenMaterial value.
     */
    public static final java.util.Map<PenMaterial, DeferredBlock<FlatCageBarsBlock>>
            HORIZONTAL_CAGE_BARS = new java.util.EnumMap<>(PenMaterial.class);
    public static final java.util.Map<PenMaterial, DeferredBlock<CageDoorBlock>>
            CAGE_DOORS = new java.util.EnumMap<>(PenMaterial.class);
    /** 2×4 gates. */
    public static final java.util.Map<PenMaterial, DeferredBlock<GateBlock>>
            SMALL_GATES = new java.util.EnumMap<>(PenMaterial.class);
    /** 3×7 gates. */
    public static final java.util.Map<PenMaterial, DeferredBlock<GateBlock>>
            LARGE_GATES = new java.util.EnumMap<>(PenMaterial.class);
    /**
     * Portcullis items stack to 4, unlike the gates' 16.
     */
    public static final java.util.Map<PenMaterial, DeferredBlock<PortcullisBlock>>
            PORTCULLISES = new java.util.EnumMap<>(PenMaterial.class);
    /** Trapdoor footprints, written as depth x length. */
    public static final String[] TRAPDOOR_SIZES = {"1x1", "1x3", "3x3", "3x9"};
    /**
     * The inner maps are LinkedHashMaps, so iterating one yields sizes in TRAPDOOR_SIZES order.
     */
    public static final java.util.Map<PenMaterial,
            java.util.Map<String, DeferredBlock<CageTrapdoorBlock>>>
            TRAPDOORS = new java.util.EnumMap<>(PenMaterial.class);
    /** Plain panes per material. */
    public static final java.util.Map<PenMaterial, DeferredBlock<ClearPaneBlock>>
            CLEAR_PANES = new java.util.EnumMap<>(PenMaterial.class);
    static {
        // Panes are registered first, for every material, with their own glass-like properties
        // rather than the shared pen properties.
        for (PenMaterial m : PenMaterial.values()) {
            DeferredBlock<ClearPaneBlock> pane = BLOCKS.registerBlock(
                    m.prefix + "_clear_pane", p -> new ClearPaneBlock(m, p),
                    p -> p.mapColor(MapColor.NONE).strength(0.5f)
                            .sound(SoundType.GLASS).noOcclusion());
            ITEMS.registerSimpleBlockItem(pane);
            CLEAR_PANES.put(m, pane);
        }
        // One properties operator per material is shared by every pen kind registered in this
        // iteration.
        for (PenMaterial m : PenMaterial.values()) {
            // Metal needs the right tool to drop; other materials burn.
            java.util.function.UnaryOperator<BlockBehaviour.Properties> props = p -> {
                // Blast resistance is fixed at 6 for every material; colour, hardness and sound
                // come from the material.
                p = p.mapColor(m.color).strength(m.strength, 6f).sound(m.sound).noOcclusion();
                return m == PenMaterial.METAL ? p.requiresCorrectToolForDrops() : p.ignitedByLava();
            };
            CAGE_BARS.put(m, BLOCKS.registerBlock(m.prefix + "_cage_bars",
                    p -> new CageBarsBlock(m, p), props));
            HORIZONTAL_CAGE_BARS.put(m, BLOCKS.registerBlock(m.prefix + "_horizontal_cage_bars",
                    p -> new FlatCageBarsBlock(m, p), props));
            ITEMS.registerSimpleBlockItem(HORIZONTAL_CAGE_BARS.get(m));
            CAGE_DOORS.put(m, BLOCKS.registerBlock(m.prefix + "_cage_door",
                    p -> new CageDoorBlock(m, p), props));
            // The 2 and 4 passed here match the 2×4 gate size documented on SMALL_GATES.
            SMALL_GATES.put(m, BLOCKS.registerBlock(m.prefix + "_small_gate",
                    p -> new GateBlock(m, 2, 4, p), props));
            // Likewise 3 and 7 match the 3×7 size on LARGE_GATES.
            LARGE_GATES.put(m, BLOCKS.registerBlock(m.prefix + "_large_gate",
                    p -> new GateBlock(m, 3, 7, p), props));
            PORTCULLISES.put(m, BLOCKS.registerBlock(m.prefix + "_portcullis",
                    p -> new PortcullisBlock(m, p), props));
            ITEMS.registerSimpleBlockItem(CAGE_BARS.get(m));
            ITEMS.registerSimpleBlockItem(CAGE_DOORS.get(m));
            // Gates stack to 16, portcullises to 4; bars and doors keep the default stack size.
            ITEMS.registerSimpleBlockItem(SMALL_GATES.get(m), p -> p.stacksTo(16));
            ITEMS.registerSimpleBlockItem(LARGE_GATES.get(m), p -> p.stacksTo(16));
            ITEMS.registerSimpleBlockItem(PORTCULLISES.get(m), p -> p.stacksTo(4));
            java.util.Map<String, DeferredBlock<CageTrapdoorBlock>> hatches =
                    new java.util.LinkedHashMap<>();
            for (String size : TRAPDOOR_SIZES) {
                // Reads single digits at positions 0 and 2, so each size must be one digit, the
                // letter x, one digit. For "3x9", depth = 3 and length = 9; note the constructor
                // below takes length before depth, giving CageTrapdoorBlock(m, 9, 3, p).
                int depth = size.charAt(0) - '0', length = size.charAt(2) - '0';
                // Registry name is the material prefix plus "_cage_trapdoor_" plus the size
                // string, e.g. prefix + "_cage_trapdoor_1x3".
                var h = BLOCKS.registerBlock(m.prefix + "_cage_trapdoor_" + size,
                        p -> new CageTrapdoorBlock(m, length, depth, p), props);
                ITEMS.registerSimpleBlockItem(h, p -> p.stacksTo(16));
                hatches.put(size, h);
            }
            // Stored after the loop, so each material's inner map holds all four sizes.
            TRAPDOORS.put(m, hatches);
        }
    }

    /**
     * The valid blocks come from woodenPenBlocks(), evaluated inside the supplier once the blocks
     * are bound; the wooden lab table is not among them.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WoodBlockEntity>> WOOD_ENTITY =
            BLOCK_ENTITIES.register("wood", () -> new BlockEntityType<>(
                    WoodBlockEntity::new, woodenPenBlocks().toArray(Block[]::new)));

    /**
     * One block entity type serves both lab tables.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LabTableBlockEntity>> LAB_TABLE_ENTITY =
            BLOCK_ENTITIES.register("lab_table", () -> new BlockEntityType<>(LabTableBlockEntity::new,
                    WOODEN_LAB_TABLE.get(), METAL_LAB_TABLE.get()));

    static {
        // Block items for the lab tables, registered after their block entity type.
        ITEMS.registerSimpleBlockItem(WOODEN_LAB_TABLE);
        ITEMS.registerSimpleBlockItem(METAL_LAB_TABLE);
    }

    // ── Items ─────────────────────────────────────────────────────────
    public static final DeferredItem<Item> DINO_SADDLE =
            ITEMS.registerItem("dino_saddle", Item::new,
                    p -> p.stacksTo(1));

    // ── Machines ──────────────────────────────────────────────────────
    public static final java.util.Map<MachineKind, DeferredBlock<MachineBlock>>
            MACHINES = new java.util.EnumMap<>(MachineKind.class);
    /**
     * One block entity type per kind, registered under the kind's id, filled in the last static
     * block.
     */
    public static final java.util.Map<MachineKind, DeferredHolder<BlockEntityType<?>,
            BlockEntityType<MachineBlockEntity>>> MACHINE_ENTITIES =
            new java.util.EnumMap<>(MachineKind.class);
    /**
     * One menu type per kind, also registered under the kind's id.
     */
    public static final java.util.Map<MachineKind, DeferredHolder<MenuType<?>,
            MenuType<MachineMenu>>> MENUS = new java.util.EnumMap<>(MachineKind.class);
    static {
        // Amber ores, plain and deepslate, plus the amber item for each family.
        for (AmberFamily f : AmberFamily.values()) {
            // Drops 0 to 2 experience inclusive; hardness 3, blast resistance 3, and needs the
            // correct tool.
            var ore = BLOCKS.registerBlock(f.id + "_amber_ore",
                    p -> new net.minecraft.world.level.block.DropExperienceBlock(
                            UniformInt.of(0, 2), p),
                    p -> p.mapColor(MapColor.STONE).strength(3.0f, 3.0f)
                            .requiresCorrectToolForDrops());
            // Deepslate variant is harder (4.5) and uses deepslate sounds; experience and blast
            // resistance match the plain ore.
            var deep = BLOCKS.registerBlock("deepslate_" + f.id + "_amber_ore",
                    p -> new net.minecraft.world.level.block.DropExperienceBlock(
                            UniformInt.of(0, 2), p),
                    p -> p.mapColor(MapColor.DEEPSLATE).strength(4.5f, 3.0f)
                            .requiresCorrectToolForDrops().sound(SoundType.DEEPSLATE));
            AMBER_ORE.put(f, ore);
            DEEPSLATE_AMBER_ORE.put(f, deep);
            ITEMS.registerSimpleBlockItem(ore);
            ITEMS.registerSimpleBlockItem(deep);
            // Each BiomeAmberItem receives its family, and familyOf scans these entries to map
            // stacks back to it.
            BIOME_AMBER.put(f, ITEMS.registerItem(f.id + "_amber",
                    p -> new BiomeAmberItem(f, p)));
        }
        for (Species s : Species.values()) {
            // Registry name is the species id plus "_egg"; eggs stack to 16.
            EGGS.put(s, ITEMS.registerItem(s.id() + "_egg",
                    p -> new DinoEggItem(s, p), p -> p.stacksTo(16)));
        }
        // Each kind gets its own block, block entity type and menu type,
        // with the kind closed over by each factory.
        for (MachineKind kind : MachineKind.values()) {
            // The light level is computed per block state by MachineBlock::light.
            var block = BLOCKS.registerBlock(kind.id, p -> new MachineBlock(kind, p), p -> p
                    .mapColor(MapColor.METAL).strength(3.5f)
                    .requiresCorrectToolForDrops().sound(SoundType.METAL)
                    .noOcclusion().lightLevel(MachineBlock::light));
            MACHINES.put(kind, block);
            ITEMS.registerSimpleBlockItem(block);
            // kind::create is bound to this kind, so each type builds the block entity of its own
            // kind; block.get() runs only inside the supplier.
            MACHINE_ENTITIES.put(kind, BLOCK_ENTITIES.register(kind.id,
                    () -> new BlockEntityType<>(kind::create, block.get())));
            // The client-side factory ignores the extra buffer, so the menu is built from kind,
            // window id and inventory only.
            MENUS.put(kind, MENU_TYPES.register(kind.id, () -> IMenuTypeExtension.create(
                    (id, inv, buf) -> new MachineMenu(kind, id, inv))));
        }
    }

    /**
     * Attaches every register defined in this class except the items register, which lives in
     * Guardasure.
     */
    static void register(IEventBus bus) {
        BLOCKS.register(bus);
        BLOCK_ENTITIES.register(bus);
        MENU_TYPES.register(bus);
        COMPONENTS.register(bus);
        RECIPE_SERIALIZERS.register(bus);
    }

    /** Which amber family a biome amber stack belongs to, or null. */
    public static AmberFamily familyOf(ItemStack stack) {
        // Linear scan over the families; the plain AMBER item and any other stack fall through to
        // null.
        for (var e : BIOME_AMBER.entrySet()) {
            if (stack.is(e.getValue().get())) return e.getKey();
        }
        return null;
    }

    /**
     * Null, empty and unmatched ids all give null; matching is exact and case-sensitive.
     */
    public static Species speciesById(String id) {
        if (id == null || id.isEmpty()) return null;
        for (Species s : Species.values()) {
            if (s.id().equals(id)) return s;
        }
        return null;
    }

    /**
     * Species must be non-null; every Species value has an entry from the static block.
     */
    public static DinoEggItem egg(Species species) {
        return EGGS.get(species).get();
    }

    /** Every wooden pen block. */
    public static List<Block> woodenPenBlocks() {
        // Returns a new mutable list each call, which woodLookBlocks relies on to append.
        List<Block> all = new ArrayList<>();
        PenMaterial m = PenMaterial.WOOD;
        // Seven single-block kinds for WOOD, followed by its four trapdoor sizes in TRAPDOOR_SIZES
        // order, giving eleven blocks.
        for (var h : List.of(CAGE_BARS.get(m), HORIZONTAL_CAGE_BARS.get(m),
                CAGE_DOORS.get(m), SMALL_GATES.get(m), LARGE_GATES.get(m),
                PORTCULLISES.get(m), CLEAR_PANES.get(m))) {
            all.add(h.get());
        }
        for (var h : TRAPDOORS.get(m).values()) all.add(h.get());
        return all;
    }

    /** The wooden pen blocks plus the wooden lab table. */
    public static List<Block> woodLookBlocks() {
        // Appending touches only this fresh list, not the one WOOD_ENTITY was built from.
        List<Block> all = woodenPenBlocks();
        all.add(WOODEN_LAB_TABLE.get());
        return all;
    }

    // ── Tab ───────────────────────────────────────────────────────────
    static void fillTab(CreativeModeTab.Output out) {
        out.accept(COLLAR);
        out.accept(DINO_SADDLE);
        for (MachineKind k : MachineKind.values()) out.accept(MACHINES.get(k));
        out.accept(WOODEN_LAB_TABLE);
        out.accept(METAL_LAB_TABLE);
        // Grouped by kind first, then by material in PenMaterial order within each kind.
        for (var row : List.of(CAGE_BARS, HORIZONTAL_CAGE_BARS, CAGE_DOORS, SMALL_GATES,
                LARGE_GATES, PORTCULLISES)) {
            for (var m : PenMaterial.values()) out.accept(row.get(m).get());
        }
        // Trapdoors go per material, then per size in TRAPDOOR_SIZES order.
        for (var m : PenMaterial.values())
            for (String size : TRAPDOOR_SIZES) out.accept(TRAPDOORS.get(m).get(size).get());
        // Only the WOOD and METAL panes go into the tab.
        out.accept(CLEAR_PANES.get(PenMaterial.WOOD).get());
        out.accept(CLEAR_PANES.get(PenMaterial.METAL).get());
        out.accept(AMBER);
        for (AmberFamily f : AmberFamily.values()) out.accept(BIOME_AMBER.get(f));
        // Each family's plain ore is followed directly by its deepslate ore.
        for (AmberFamily f : AmberFamily.values()) {
            out.accept(AMBER_ORE.get(f));
            out.accept(DEEPSLATE_AMBER_ORE.get(f));
        }
        // DNA goes in as one stack per species built by DnaItem.of rather than the bare DNA item.
        for (Species s : Species.values()) out.accept(DnaItem.of(s));
        for (Species s : Species.values()) out.accept(EGGS.get(s));
    }

    private ModContent() {}
}
