// Stand-in for Minecraft's IntegerProperty: the whole numbers min..max.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;

public final class IntegerProperty extends Property<Integer> {
    public final int min;
    public final int max;

    private IntegerProperty(String name, int min, int max, List<Integer> values) {
        super(name, Integer.class, values);
        this.min = min;
        this.max = max;
    }

    public static IntegerProperty create(String name, int min, int max) {
        if (min < 0 || max <= min) throw new IllegalArgumentException("Bad range for " + name + ": " + min + ".." + max);
        List<Integer> values = new ArrayList<>();
        for (int i = min; i <= max; i++) values.add(i);
        return new IntegerProperty(name, min, max, values);
    }

    @Override public String getName(Integer value) { return value.toString(); }

    // Values are consecutive, so the index is plain arithmetic.
    @Override public int getInternalIndex(Integer value) { return value >= min && value <= max ? value - min : -1; }
}
