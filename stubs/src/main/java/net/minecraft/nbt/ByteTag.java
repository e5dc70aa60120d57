// Stand-in for Minecraft's ByteTag: an immutable NBT byte.
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
    @Override public Number box() { return value; }

    @Override public Tag copy() { return this; }
}
