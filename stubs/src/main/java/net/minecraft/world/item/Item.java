// Stand-in for Minecraft's Item: properties (stack size, durability, components, id), tooltip and
// name hooks; no rendering, no use animations.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Item implements ItemLike {
    /** The item each block places, filled as BlockItems are made. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final int maxStackSize;
    private final int maxDamage;
    private final Item craftingRemainingItem;
    /**
     * Vanilla keeps stack size and durability as MAX_STACK_SIZE and MAX_DAMAGE components. Here
     * they are plain fields, and this map holds only what Properties.component put in.
     */
    private final DataComponentMap components;
    private final ResourceKey<Item> id;
    private final String descriptionPrefix;
    final EntityType<?> spawnEggType;
    private final TagKey<Block> mineable, incorrectForTier;

    public Item(Properties properties) {
        this.maxDamage = properties.maxDamage;
        this.maxStackSize = properties.maxDamage > 0 ? 1 : properties.maxStackSize;
        this.craftingRemainingItem = properties.craftingRemainingItem;
        this.id = properties.id;
        this.descriptionPrefix = properties.descriptionPrefix;
        this.spawnEggType = properties.spawnEggType;
        this.mineable = properties.mineable;
        this.incorrectForTier = properties.incorrectForTier;
        DataComponentMap.Builder builder = DataComponentMap.builder();
        for (Map.Entry<DataComponentType<?>, Object> e : properties.components.entrySet()) put(builder, e.getKey(), e.getValue());
        this.components = builder.build();
    }

    @SuppressWarnings("unchecked")
    private static <T> void put(DataComponentMap.Builder builder, DataComponentType<T> type, Object value) {
        builder.set(type, (T) value);
    }

    /** The item a block places, or air when it has none. */
    public static Item byBlock(Block block) {
        Item air = Items.AIR; // loading Items makes the vanilla block items
        return BY_BLOCK.getOrDefault(block, air);
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** The prototype components every new stack of this item starts from. */
    public DataComponentMap components() {
        return components;
    }

    public Holder<Item> builtInRegistryHolder() {
        return BuiltInRegistries.ITEM.wrapAsHolder(this);
    }

    /** A tool drops what its kind mines (its mineable tag) unless its tier is too low for it. */
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        // The stack argument is ignored, unlike vanilla, which reads the stack's own tool
        // component, so a stack whose tool component was changed still answers by the item's tags
        // here.
        return mineable != null && state.is(mineable) && !state.is(incorrectForTier);
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public ResourceKey<Item> id() {
        return id;
    }

    /** "item.<namespace>.<path>" (or "block." for block items) from the registered name. */
    public String getDescriptionId() {
        Identifier key = key();
        return descriptionPrefix + "." + key.getNamespace() + "." + key.getPath().replace('/', '.');
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public Item getCraftingRemainder() {
        return craftingRemainingItem;
    }

    /** The name a stack shows: the translated description id. */
    public Component getName(ItemStack stack) {
        // The stack is ignored, while vanilla reads the stack's ITEM_NAME component, so a
        // renamed-by-component stack still shows the item's default name here.
        return Component.translatable(getDescriptionId());
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
    }

    /** A use of this item on a face of a block; most items do nothing there. */
    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** The id given by Properties.setId, else the registered one. */
    private Identifier key() {
        // Vanilla refuses to build an item whose Properties lack setId. Here such an item falls
        // back to its registered name, or to minecraft:unregistered before registration.
        if (id != null) return id.location();
        return BuiltInRegistries.ITEM.getResourceKey(this).map(ResourceKey::location)
                .orElse(Identifier.withDefaultNamespace("unregistered"));
    }

    @Override
    public String toString() {
        return key().toString();
    }

    /** What a tooltip may read while it is built. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};

        /** The level the tooltip is shown in; null when shown outside one (EMPTY). */
        default Level level() {
            return null;
        }

        static TooltipContext of(Level level) {
            return new TooltipContext() {
                @Override
                public Level level() {
                    return level;
                }
            };
        }
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Item craftingRemainingItem;
        ResourceKey<Item> id;
        String descriptionPrefix = "item";
        EntityType<?> spawnEggType;
        TagKey<Block> mineable, incorrectForTier;
        final Map<DataComponentType<?>, Object> components = new java.util.LinkedHashMap<>();

        public Properties stacksTo(int size) {
            maxStackSize = size;
            return this;
        }

        public Properties durability(int damage) {
            maxDamage = damage;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        /** A spawn egg names the entity type it spawns. */
        public Properties spawnEgg(EntityType<?> type) {
            spawnEggType = type;
            return this;
        }

        /** A tool of one kind (what it mines) and tier (what it is too weak for); one per item. */
        Properties tool(TagKey<Block> mineable, TagKey<Block> incorrectForTier) {
            // Unlike vanilla's tool properties, the tier gives no durability, attack attributes or
            // repair item here. Only the two tags and a stack size of one are set.
            this.mineable = mineable;
            this.incorrectForTier = incorrectForTier;
            return stacksTo(1);
        }

        public Properties setId(ResourceKey<Item> key) {
            id = key;
            return this;
        }

        public Properties useBlockDescriptionPrefix() {
            descriptionPrefix = "block";
            return this;
        }
    }
}
