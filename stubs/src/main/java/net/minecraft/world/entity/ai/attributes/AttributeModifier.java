// Stand-in for Minecraft's AttributeModifier: an id, an amount and how the amount applies.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

public record AttributeModifier(Identifier id, double amount, Operation operation) {
    public enum Operation {
        /** Added to the base. */
        ADD_VALUE,
        /** Base times amount, added after all ADD_VALUE. */
        ADD_MULTIPLIED_BASE,
        /** The running total multiplied by (1 + amount), last. */
        ADD_MULTIPLIED_TOTAL
    }
}
