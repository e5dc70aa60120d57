// Stand-in for Minecraft's Ingredient: which items fit a recipe slot, as items or an item tag.
// In data: "minecraft:stick", "#minecraft:planks", or a list of item ids.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;
    private final TagKey<Item> tag;

    private Ingredient(List<Item> items, TagKey<Item> tag) {
        this.items = items;
        this.tag = tag;
    }

    public static Ingredient of(ItemLike... items) {
        List<Item> list = new ArrayList<>();
        for (ItemLike item : items) list.add(item.asItem());
        return new Ingredient(List.copyOf(list), null);
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(List.of(), tag);
    }

    public static final Codec<Ingredient> CODEC = new Codec<>() {
        @Override
        public <T> T write(DynamicOps<T> ops, Ingredient value) {
            if (value.tag != null) return ops.createString("#" + value.tag.location());
            List<T> ids = new ArrayList<>();
            for (Item item : value.items) ids.add(ops.createString(BuiltInRegistries.ITEM.getKey(item).toString()));
            return ids.size() == 1 ? ids.get(0) : ops.createList(ids);
        }

        @Override
        public <T> Ingredient read(DynamicOps<T> ops, T input) {
            String text;
            try {
                text = ops.getStringValue(input);
            } catch (IllegalArgumentException notAString) {
                List<Item> list = new ArrayList<>();
                for (T entry : ops.getList(input)) list.add(item(ops.getStringValue(entry)));
                if (list.isEmpty()) throw new IllegalArgumentException("An ingredient list can't be empty");
                return new Ingredient(List.copyOf(list), null);
            }
            if (text.startsWith("#")) return of(TagKey.create(Registries.ITEM, Identifier.parse(text.substring(1))));
            // Minecraft rejects minecraft:air in an ingredient; here any registered item id is
            // accepted, air included.
            return new Ingredient(List.of(item(text)), null);
        }
    };

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.getOptional(Identifier.parse(id))
                .orElseThrow(() -> new IllegalArgumentException("Unknown item " + id));
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack.isEmpty()) return false;
        return tag != null ? stack.is(tag) : items.contains(stack.getItem());
    }

    /** The items that fit, in order (a tag's members as they stand now). */
    public List<Item> items() {
        if (tag == null) return items;
        List<Item> members = new ArrayList<>();
        for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) members.add(holder.value());
        return members;
    }

    public SlotDisplay display() {
        if (tag != null) return new SlotDisplay.TagSlotDisplay(tag);
        List<SlotDisplay> each = new ArrayList<>();
        for (Item item : items) each.add(new SlotDisplay.ItemSlotDisplay(item));
        return each.size() == 1 ? each.get(0) : new SlotDisplay.Composite(each);
    }

    @Override
    public String toString() {
        return tag != null ? "#" + tag.location() : items.toString();
    }
}
