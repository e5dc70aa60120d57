// Stand-in for Minecraft's SlotDisplayContext: what slot displays may read when resolved.
package net.minecraft.world.item.crafting.display;

import net.minecraft.util.context.ContextKey;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.level.Level;

public class SlotDisplayContext {
    public static final ContextKey<Level> LEVEL = ContextKey.vanilla("level");

    public static ContextMap fromLevel(Level level) {
        // Only the level is put in here; Minecraft's context from a level also carries its fuel
        // values and its registries.
        return new ContextMap.Builder().withParameter(LEVEL, level).create();
    }
}
