// Stand-in for Minecraft's BlockTags: the block tag keys the mod names; members live in BuiltInRegistries.BLOCK.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = bind("mineable/pickaxe");
    public static final TagKey<Block> MINEABLE_WITH_AXE = bind("mineable/axe");

    private BlockTags() {
    }

    private static TagKey<Block> bind(String name) { return TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name)); }
}
