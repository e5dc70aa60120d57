// Stand-in for Minecraft's ValueOutput: writes saved values into a CompoundTag (codecs go through NbtOps).
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;

/**
 * This is a class over one CompoundTag in this stub, while Minecraft's ValueOutput is an
 * interface.
 */
public class ValueOutput {
    private final CompoundTag tag;

    public ValueOutput() { this(new CompoundTag()); }

    public ValueOutput(CompoundTag tag) { this.tag = tag; }

    /** The compound written so far. */
    public CompoundTag buildResult() { return tag; }

    public void putBoolean(String key, boolean v) { tag.putBoolean(key, v); }

    public void putInt(String key, int v) { tag.putInt(key, v); }

    public void putLong(String key, long v) { tag.putLong(key, v); }

    public void putFloat(String key, float v) { tag.putFloat(key, v); }

    public void putDouble(String key, double v) { tag.putDouble(key, v); }

    public void putString(String key, String v) { tag.putString(key, v); }

    public <T> void store(String key, Codec<T> codec, T value) { tag.put(key, codec.write(NbtOps.INSTANCE, value)); }

    /** Stores the value, or nothing when it is null. */
    public <T> void storeNullable(String key, Codec<T> codec, T value) {
        if (value != null) store(key, codec, value);
    }

    public void discard(String key) { tag.remove(key); }

    public ValueOutputList childrenList(String key) {
        ListTag list = new ListTag();
        tag.put(key, list);
        return new ValueOutputList(list);
    }

    public <T> TypedOutputList<T> list(String key, Codec<T> codec) {
        ListTag list = new ListTag();
        tag.put(key, list);
        return new TypedOutputList<>(list, codec);
    }

    /** A list of compounds, each written through its own ValueOutput. */
    public static final class ValueOutputList {
        private final ListTag list;

        ValueOutputList(ListTag list) { this.list = list; }

        public ValueOutput addChild() {
            CompoundTag child = new CompoundTag();
            list.add(child);
            return new ValueOutput(child);
        }
    }

    public static final class TypedOutputList<T> {
        private final ListTag list;
        private final Codec<T> codec;

        TypedOutputList(ListTag list, Codec<T> codec) {
            this.list = list;
            this.codec = codec;
        }

        public void add(T value) { list.add(codec.write(NbtOps.INSTANCE, value)); }
    }
}
