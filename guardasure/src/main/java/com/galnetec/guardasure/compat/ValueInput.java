package com.galnetec.guardasure.compat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

/**
 * A read adapter offering {@code getIntOr}, {@code getBooleanOr} and
 * {@code read(key, codec)} style accessors over a compound tag and a
 * {@code HolderLookup.Provider}. Paired with {@link ValueOutput}.
 */
public record ValueInput(CompoundTag tag, HolderLookup.Provider registries) {

    public int getIntOr(String key, int fallback) {
        // Any numeric tag type matches, so a value stored as a byte, short or float still reads
        // here, converted to the requested type.
        return tag.contains(key, Tag.TAG_ANY_NUMERIC) ? tag.getInt(key) : fallback;
    }

    public long getLongOr(String key, long fallback) {
        return tag.contains(key, Tag.TAG_ANY_NUMERIC) ? tag.getLong(key) : fallback;
    }

    public float getFloatOr(String key, float fallback) {
        return tag.contains(key, Tag.TAG_ANY_NUMERIC) ? tag.getFloat(key) : fallback;
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        // Booleans are stored as numbers, and any nonzero value reads as true.
        return tag.contains(key, Tag.TAG_ANY_NUMERIC) ? tag.getBoolean(key) : fallback;
    }

    public Optional<String> getString(String key) {
        return tag.contains(key, Tag.TAG_STRING) ? Optional.of(tag.getString(key)) : Optional.empty();
    }

    /** Reads a value through {@code codec}, with registry access when it is available. */
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag value = tag.get(key);
        if (value == null) {
            return Optional.empty();
        }
        // Without registries, plain NBT ops are used.
        DynamicOps<Tag> ops = registries == null ? NbtOps.INSTANCE : registries.createSerializationContext(NbtOps.INSTANCE);
        // A value that fails to parse gives empty, the same as a missing key.
        return codec.parse(ops, value).result();
    }
}
