// Stand-in for Minecraft's NbtOps: codecs reading and writing NBT tags.
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }

    public Tag createString(String value) { return new StringTag(value); }

    public Tag createInt(int value) { return new IntTag(value); }

    public Tag createLong(long value) { return new LongTag(value); }

    public Tag createFloat(float value) { return new FloatTag(value); }

    public Tag createDouble(double value) { return new DoubleTag(value); }

    public Tag createBoolean(boolean value) { return new ByteTag((byte) (value ? 1 : 0)); }

    public Tag createList(List<Tag> values) {
        ListTag list = new ListTag();
        list.addAll(values);
        return list;
    }

    public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach(tag::put);
        return tag;
    }

    /**
     * A tag of the wrong kind throws IllegalArgumentException in this stub, as it does in
     * getNumberValue, getList and getMap; the game's NbtOps returns an error DataResult instead.
     */
    public String getStringValue(Tag input) {
        if (input instanceof StringTag s) return s.value();
        throw new IllegalArgumentException("Not a string: " + input);
    }

    public Number getNumberValue(Tag input) {
        if (input instanceof NumericTag n) return n.box();
        throw new IllegalArgumentException("Not a number: " + input);
    }

    public boolean getBooleanValue(Tag input) { return getNumberValue(input).byteValue() != 0; }

    public List<Tag> getList(Tag input) {
        if (input instanceof ListTag l) return List.copyOf(l);
        throw new IllegalArgumentException("Not a list: " + input);
    }

    public Map<String, Tag> getMap(Tag input) {
        if (!(input instanceof CompoundTag c)) throw new IllegalArgumentException("Not a compound: " + input);
        Map<String, Tag> out = new LinkedHashMap<>();
        for (String key : c.keySet()) out.put(key, c.get(key));
        return out;
    }
}
