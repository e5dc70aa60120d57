// Stand-in for Minecraft's Property: a named, finite, ordered set of values a block state can hold.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/**
 * Equality is identity in this stub, unlike Minecraft's Property, which compares properties by
 * content.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, Class<T> clazz, List<T> values) {
        if (values.isEmpty()) throw new IllegalArgumentException("Property " + name + " has no values");
        this.name = name;
        this.values = List.copyOf(values);
    }

    public String getName() { return name; }

    public List<T> getPossibleValues() { return values; }

    /** The value as written in a state string, e.g. "true", "3", "north". */
    public abstract String getName(T value);

    /** Position of a value among the possible values, or -1 when it is not one of them. */
    public int getInternalIndex(T value) { return values.indexOf(value); }

    @Override public String toString() { return getClass().getSimpleName() + "{name=" + name + ", values=" + values + "}"; }
}
