// Stand-in for Minecraft's DoubleTag: an immutable NBT double.
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
    @Override public Number box() { return value; }

    @Override public Tag copy() { return this; }
}
