// Stand-in for Minecraft's ValueInput: reads saved values back from a CompoundTag (codecs go through NbtOps).
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

/**
 * This is a class over one CompoundTag in this stub, while Minecraft's ValueInput is an interface.
 */
public class ValueInput {
    private final CompoundTag tag;

    public ValueInput(CompoundTag tag) { this.tag = tag; }

    public static ValueInput of(CompoundTag tag) { return new ValueInput(tag); }

    public static ValueInput of(ValueOutput written) { return new ValueInput(written.buildResult()); }

    public CompoundTag tag() { return tag; }

    public Optional<Integer> getInt(String key) { return tag.getInt(key); }

    public Optional<Long> getLong(String key) { return tag.getLong(key); }

    public Optional<String> getString(String key) { return tag.getString(key); }

    public boolean getBooleanOr(String key, boolean fallback) { return tag.getBooleanOr(key, fallback); }

    public int getIntOr(String key, int fallback) { return tag.getIntOr(key, fallback); }

    public long getLongOr(String key, long fallback) { return tag.getLongOr(key, fallback); }

    public float getFloatOr(String key, float fallback) { return tag.getFloatOr(key, fallback); }

    public double getDoubleOr(String key, double fallback) { return tag.getDoubleOr(key, fallback); }

    public String getStringOr(String key, String fallback) { return tag.getStringOr(key, fallback); }

    /** The decoded value, or empty when the key is missing or does not decode. */
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag value = tag.get(key);
        return value == null ? Optional.empty() : codec.parse(NbtOps.INSTANCE, value).result();
    }

    public List<ValueInput> childrenListOrEmpty(String key) {
        List<ValueInput> out = new ArrayList<>();
        for (Tag t : tag.getListOrEmpty(key)) if (t instanceof CompoundTag c) out.add(new ValueInput(c));
        return out;
    }

    /** The list's values that decode (others are skipped). */
    public <T> List<T> listOrEmpty(String key, Codec<T> codec) {
        List<T> out = new ArrayList<>();
        ListTag list = tag.getListOrEmpty(key);
        for (Tag t : list) codec.parse(NbtOps.INSTANCE, t).result().ifPresent(out::add);
        return out;
    }
}
