// Stand-in for Minecraft's IntTag: an immutable NBT int.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    @Override public Number box() { return value; }

    @Override public Tag copy() { return this; }
}
