// Stand-in for NeoForge's ModConfigSpec: typed values with defaults, comments and ranges; a loader fills them.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = Collections.unmodifiableList(new ArrayList<>(values));
    }

    /** Every value in definition order. */
    public List<ConfigValue<?>> getValues() {
        return values;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private List<String> comment = List.of();

        /** Comment lines for the next value defined. */
        public Builder comment(String... lines) {
            comment = List.of(lines);
            return this;
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, takeComment(), defaultValue, new Range<>(Double.class, min, max)));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, takeComment(), defaultValue, new Range<>(Integer.class, min, max)));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        private List<String> takeComment() {
            List<String> c = comment;
            comment = List.of();
            return c;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> v : values) {
                if (v.getPath().equals(value.getPath())) throw new IllegalArgumentException("Duplicate config path " + value.getPath());
            }
            if (!value.test(value.getDefault())) throw new IllegalArgumentException("Default out of range for " + value.getPath());
            values.add(value);
            return value;
        }
    }

    /** An inclusive range of comparable values of one class. */
    public static class Range<V extends Comparable<? super V>> {
        private final Class<V> type;
        private final V min;
        private final V max;

        public Range(Class<V> type, V min, V max) {
            if (min.compareTo(max) > 0) throw new IllegalArgumentException("Range min " + min + " above max " + max);
            this.type = type;
            this.min = min;
            this.max = max;
        }

        public V getMin() {
            return min;
        }

        public V getMax() {
            return max;
        }

        public boolean test(Object value) {
            if (!type.isInstance(value)) return false;
            V v = type.cast(value);
            return v.compareTo(min) >= 0 && v.compareTo(max) <= 0;
        }

        @Override
        public String toString() {
            return min + " ~ " + max;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final List<String> comment;
        private final T defaultValue;
        private T value;

        protected ConfigValue(String path, List<String> comment, T defaultValue) {
            this.path = List.copyOf(Arrays.asList(path.split("\\.")));
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        @Override
        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        public T getDefault() {
            return defaultValue;
        }

        public void reset() {
            value = defaultValue;
        }

        /** The dotted path split into its parts, e.g. ["dnaChance"]. */
        public List<String> getPath() {
            return path;
        }

        public List<String> getComment() {
            return comment;
        }

        /** Whether a raw value read from a file is acceptable for this setting. */
        public boolean test(Object raw) {
            return raw != null && defaultValue.getClass().isInstance(raw);
        }

        /** Turns a raw file value into this setting's type, or returns null when it cannot. */
        protected T convert(Object raw) {
            @SuppressWarnings("unchecked")
            T t = defaultValue.getClass().isInstance(raw) ? (T) raw : null;
            return t;
        }

        /** Takes a raw value read from a file: kept when valid, otherwise the default. Returns whether it was kept. */
        public boolean load(Object raw) {
            T v = convert(raw);
            boolean ok = v != null && test(v);
            value = ok ? v : defaultValue;
            return ok;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final Range<Integer> range;

        IntValue(String path, List<String> comment, int defaultValue, Range<Integer> range) {
            super(path, comment, defaultValue);
            this.range = range;
        }

        public Range<Integer> getRange() {
            return range;
        }

        @Override
        public boolean test(Object raw) {
            return range.test(raw);
        }

        @Override
        protected Integer convert(Object raw) {
            // TOML integers arrive as Long; whole numbers only.
            if (raw instanceof Number n && n.doubleValue() == Math.rint(n.doubleValue())
                    && n.longValue() >= Integer.MIN_VALUE && n.longValue() <= Integer.MAX_VALUE) return n.intValue();
            return null;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final Range<Double> range;

        DoubleValue(String path, List<String> comment, double defaultValue, Range<Double> range) {
            super(path, comment, defaultValue);
            this.range = range;
        }

        public Range<Double> getRange() {
            return range;
        }

        @Override
        public boolean test(Object raw) {
            return range.test(raw);
        }

        @Override
        protected Double convert(Object raw) {
            return raw instanceof Number n ? n.doubleValue() : null;
        }
    }
}
