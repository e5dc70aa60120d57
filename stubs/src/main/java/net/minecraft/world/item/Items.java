// Stand-in for Minecraft's Items: only the vanilla items the mod names, with their real stack
// sizes, fuel times, tool kinds and tag memberships, registered under minecraft:<name>.
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    /** Furnace burn ticks of the fuels among these items. */
    private static final Map<Item, Integer> BURN_TIMES = new IdentityHashMap<>();
    // Iron tools can't harvest what needs a diamond tool.
    private static final TagKey<Block> NEEDS_DIAMOND_TOOL =
            TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("needs_diamond_tool"));

    public static final Item AIR = register("air", Item::new, new Item.Properties());
    /**
     * These are built with no food properties, while Minecraft's beef and mutton carry food
     * values.
     */
    public static final Item BEEF = register("beef", Item::new, new Item.Properties());
    public static final Item MUTTON = register("mutton", Item::new, new Item.Properties());
    public static final Item WHEAT = register("wheat", Item::new, new Item.Properties());
    /**
     * This is a plain item here, while Minecraft's fern is the block item of the fern block.
     */
    public static final Item FERN = register("fern", Item::new, new Item.Properties());
    public static final Item SWEET_BERRIES = register("sweet_berries", Item::new, new Item.Properties());
    /**
     * This is a plain item here, not Minecraft's throwable egg item.
     */
    public static final Item EGG = register("egg", Item::new, new Item.Properties().stacksTo(16));
    public static final Item COAL = register("coal", Item::new, new Item.Properties());
    public static final Item STICK = register("stick", Item::new, new Item.Properties());
    public static final Item DIAMOND = register("diamond", Item::new, new Item.Properties());
    public static final Item IRON_INGOT = register("iron_ingot", Item::new, new Item.Properties());
    // Named by the mod's recipes.
    public static final Item LEATHER = register("leather", Item::new, new Item.Properties());
    /**
     * This is a plain item here, while Minecraft's glass pane is a block item that places the
     * glass pane block.
     */
    public static final Item GLASS_PANE = register("glass_pane", Item::new, new Item.Properties());
    public static final Item IRON_PICKAXE = register("iron_pickaxe", Item::new,
            new Item.Properties().durability(250).tool(BlockTags.MINEABLE_WITH_PICKAXE, NEEDS_DIAMOND_TOOL));
    public static final Item IRON_AXE = register("iron_axe", Item::new,
            new Item.Properties().durability(250).tool(BlockTags.MINEABLE_WITH_AXE, NEEDS_DIAMOND_TOOL));
    public static final Item BIRCH_PLANKS = registerBlock(Blocks.BIRCH_PLANKS);
    public static final Item BIRCH_SLAB = registerBlock(Blocks.BIRCH_SLAB);
    public static final Item BAMBOO_MOSAIC_SLAB = registerBlock(Blocks.BAMBOO_MOSAIC_SLAB);
    public static final Item IRON_BARS = registerBlock(Blocks.IRON_BARS);

    static {
        BURN_TIMES.put(COAL, 1600);
        BURN_TIMES.put(STICK, 100);
        BURN_TIMES.put(BIRCH_PLANKS, 300);
        BURN_TIMES.put(BIRCH_SLAB, 150);
        BURN_TIMES.put(BAMBOO_MOSAIC_SLAB, 150);
        tag(ItemTags.PLANKS, BIRCH_PLANKS);
        tag(ItemTags.WOODEN_SLABS, BIRCH_SLAB, BAMBOO_MOSAIC_SLAB);
        tag(ItemTags.EGGS, EGG);
        // Each tag holds only the items listed here, while Minecraft's meat, eggs, planks and
        // wooden slabs tags list many more items.
        tag(ItemTags.MEAT, BEEF, MUTTON);
    }

    /** Furnace burn ticks of an item, 0 if it is no fuel. */
    static int burnTime(Item item) {
        return BURN_TIMES.getOrDefault(item, 0);
    }

    private static void tag(TagKey<Item> tag, Item... items) {
        for (Item item : items) BuiltInRegistries.ITEM.addToTag(tag, BuiltInRegistries.ITEM.getKey(item));
    }

    private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        Identifier id = Identifier.withDefaultNamespace(name);
        Item item = factory.apply(properties.setId(ResourceKey.create(Registries.ITEM, id)));
        return Registry.register(BuiltInRegistries.ITEM, id, item);
    }

    private static Item registerBlock(Block block) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(block);
        Item.Properties properties = new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id)).useBlockDescriptionPrefix();
        return Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, properties));
    }
}
