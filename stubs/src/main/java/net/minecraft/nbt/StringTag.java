// Stand-in for Minecraft's StringTag: an immutable NBT string.
package net.minecraft.nbt;

import java.util.Objects;

public record StringTag(String value) implements Tag {
    public StringTag {
        Objects.requireNonNull(value);
    }

    @Override public Tag copy() { return this; }
}
