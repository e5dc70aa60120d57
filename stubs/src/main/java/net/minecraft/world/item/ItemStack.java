// Stand-in for Minecraft's ItemStack: item, count and components (the item's prototype plus this
// stack's patch); no rendering, no enchantments.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack implements DataComponentGetter {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    // Loads the vanilla items, so stacks read from data can name them.
    private static final Item AIR = Items.AIR;

    /** {"id": item, "count": n (1 if left out), "components": {"ns:type": value, "!ns:type": {}}}; not for empty stacks. */
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        public <T> T write(DynamicOps<T> ops, ItemStack stack) {
            if (stack.isEmpty()) throw new IllegalArgumentException("An empty stack can't be written");
            Map<String, T> map = new LinkedHashMap<>();
            map.put("id", ops.createString(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
            if (stack.getCount() != 1) map.put("count", ops.createInt(stack.getCount()));
            Map<String, T> components = new LinkedHashMap<>();
            for (Map.Entry<DataComponentType<?>, Optional<?>> e : stack.patch.entrySet()) {
                DataComponentType<?> type = e.getKey();
                if (type.isTransient()) continue;
                String id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString();
                if (e.getValue().isPresent()) components.put(id, writeComponent(ops, type, e.getValue().get()));
                else components.put("!" + id, ops.createMap(Map.of()));
            }
            if (!components.isEmpty()) map.put("components", ops.createMap(components));
            return ops.createMap(map);
        }

        @Override
        public <T> ItemStack read(DynamicOps<T> ops, T input) {
            Map<String, T> map = ops.getMap(input);
            T idValue = map.get("id");
            if (idValue == null) throw new IllegalArgumentException("An item stack needs an id");
            String id = ops.getStringValue(idValue);
            Item item = BuiltInRegistries.ITEM.getOptional(Identifier.parse(id))
                    .orElseThrow(() -> new IllegalArgumentException("Unknown item " + id));
            // Minecraft's codec only accepts counts from 1 to 99; here any int is taken, so a
            // count of 0 or below reads as an empty stack.
            int count = map.containsKey("count") ? ops.getNumberValue(map.get("count")).intValue() : 1;
            ItemStack stack = new ItemStack(item, count);
            T components = map.get("components");
            if (components != null) {
                for (Map.Entry<String, T> e : ops.getMap(components).entrySet()) {
                    boolean removed = e.getKey().startsWith("!");
                    Identifier typeId = Identifier.parse(removed ? e.getKey().substring(1) : e.getKey());
                    DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getOptional(typeId)
                            .orElseThrow(() -> new IllegalArgumentException("Unknown component " + typeId));
                    if (removed) stack.remove(type);
                    else readComponent(ops, stack, type, e.getValue());
                }
            }
            return stack;
        }
    };

    @SuppressWarnings("unchecked")
    private static <T, V> T writeComponent(DynamicOps<T> ops, DataComponentType<V> type, Object value) {
        return type.codec().write(ops, (V) value);
    }

    private static <T, V> void readComponent(DynamicOps<T> ops, ItemStack stack, DataComponentType<V> type, T value) {
        if (type.isTransient()) throw new IllegalArgumentException("Component " + type + " is not saved");
        stack.set(type, type.codec().read(ops, value));
    }

    private final Item item;
    private int count;
    /** Changes against the item's prototype components; an empty Optional marks a removal. */
    private final Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    /** Uses up items, unless the entity is a player with infinite materials. */
    public void consume(int amount, LivingEntity entity) {
        if (entity == null || !entity.hasInfiniteMaterials()) shrink(amount);
    }

    public int getMaxStackSize() {
        // Minecraft reads the stack's max stack size component here; this stub takes the item's
        // default, so a stack whose components change that size keeps the item's value.
        return getItem().getDefaultMaxStackSize();
    }

    public boolean isStackable() {
        // Minecraft also counts a damaged damageable stack as not stackable; this stub checks only
        // the stack size.
        return getMaxStackSize() > 1;
    }

    /** Takes up to {@code amount} items off this stack into a new one. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty() || count <= 0) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.patch.putAll(patch);
        return copy;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return getItem().builtInRegistryHolder().is(tag);
    }

    // --- components ------------------------------------------------------------------------

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        if (isEmpty()) return null;
        Optional<?> changed = patch.get(type);
        if (changed != null) return (T) changed.orElse(null);
        return getItem().components().get(type);
    }

    public boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    /** Sets a component (null removes it); returns the value it had. */
    public <T> T set(DataComponentType<T> type, T value) {
        if (isEmpty()) return null;
        T old = get(type);
        Object prototype = item.components().get(type);
        if (Objects.equals(prototype, value)) patch.remove(type);
        else patch.put(type, Optional.ofNullable(value));
        return old;
    }

    public <T> T remove(DataComponentType<? extends T> type) {
        T old = get(type);
        if (isEmpty()) return null;
        if (item.components().get(type) == null) patch.remove(type);
        else patch.put(type, Optional.empty());
        return old;
    }

    /** This stack's changes against its item's prototype components. */
    public DataComponentPatch getComponentsPatch() {
        return isEmpty() || patch.isEmpty() ? DataComponentPatch.EMPTY : new DataComponentPatch(patch);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
        return a.getItem() == b.getItem() && a.patch.equals(b.patch);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return isSameItemSameComponents(a, b) && a.getCount() == b.getCount();
    }

    // --- uses --------------------------------------------------------------------------------

    /** Ticks this stack's item keeps a furnace burning (0 for what does not burn). */
    public int getBurnTime(RecipeType<?> recipeType) {
        return isEmpty() ? 0 : Items.burnTime(getItem());
    }

    public boolean hasCraftingRemainingItem() {
        return !isEmpty() && getItem().getCraftingRemainder() != null;
    }

    public ItemStack getCraftingRemainingItem() {
        return hasCraftingRemainingItem() ? new ItemStack(getItem().getCraftingRemainder()) : EMPTY;
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        return getItem().isCorrectToolForDrops(this, state);
    }

    public Component getHoverName() {
        return getItem().getName(this);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
