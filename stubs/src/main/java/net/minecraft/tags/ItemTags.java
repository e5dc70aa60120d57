// Stand-in for Minecraft's ItemTags: the item tag keys the mod names; members live in BuiltInRegistries.ITEM.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/**
 * Holds only these six keys, where Minecraft's ItemTags binds every vanilla item tag.
 */
public final class ItemTags {
    public static final TagKey<Item> PLANKS = bind("planks");
    public static final TagKey<Item> WOODEN_SLABS = bind("wooden_slabs");
    public static final TagKey<Item> EGGS = bind("eggs");
    public static final TagKey<Item> MEAT = bind("meat");
    public static final TagKey<Item> LEAVES = bind("leaves");
    public static final TagKey<Item> FISHES = bind("fishes");

    private ItemTags() {
    }

    private static TagKey<Item> bind(String name) { return TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name)); }
}
