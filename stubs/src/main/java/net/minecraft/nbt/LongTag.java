// Stand-in for Minecraft's LongTag: an immutable NBT long.
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
    @Override public Number box() { return value; }

    @Override public Tag copy() { return this; }
}
