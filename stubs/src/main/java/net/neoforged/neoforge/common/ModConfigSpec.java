// Stand-in for NeoForge's ModConfigSpec: typed values with defaults, comments and ranges; a loader fills them.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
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
            return add(new DoubleValue(path, takeComment(), defaultValue, min, max));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, takeComment(), defaultValue, min, max));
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
            if (value.convert(value.get()) == null) throw new IllegalArgumentException("Default out of range for " + value.getPath());
            values.add(value);
            return value;
        }
    }

    /** A setting: its dotted path, comment and default, and the value a loader read for it. */
    public static class ConfigValue<T extends Comparable<? super T>> implements Supplier<T> {
        private final List<String> path;
        private final List<String> comment;
        private final T defaultValue, min, max;
        /** Turns a raw file value into this setting's type, or null when it has another form. */
        private final Function<Object, T> reader;
        private T value;

        ConfigValue(String path, List<String> comment, T defaultValue, T min, T max, Function<Object, T> reader) {
            if (min.compareTo(max) > 0) throw new IllegalArgumentException("Range min " + min + " above max " + max);
            this.path = List.copyOf(Arrays.asList(path.split("\\.")));
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.reader = reader;
            this.value = defaultValue;
        }

        @Override
        public T get() {
            // Before any load this answers the default, unlike NeoForge, whose ConfigValue.get
            // throws while the config is not yet loaded.
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        /** The dotted path split into its parts, e.g. ["section", "key"]. */
        public List<String> getPath() {
            return path;
        }

        public List<String> getComment() {
            return comment;
        }

        /** The raw value in this setting's type when it is of its form and in range, else null. */
        T convert(Object raw) {
            T v = raw == null ? null : reader.apply(raw);
            return v != null && v.compareTo(min) >= 0 && v.compareTo(max) <= 0 ? v : null;
        }

        /** Takes a raw value read from a file: kept when valid, otherwise the default. Returns whether it was kept. */
        public boolean load(Object raw) {
            T v = convert(raw);
            value = v != null ? v : defaultValue;
            return v != null;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, List<String> comment, int defaultValue, int min, int max) {
            // TOML integers arrive as Long; whole numbers only.
            super(path, comment, defaultValue, min, max, raw -> raw instanceof Number n && n.doubleValue() == Math.rint(n.doubleValue())
                    && n.longValue() >= Integer.MIN_VALUE && n.longValue() <= Integer.MAX_VALUE ? n.intValue() : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, List<String> comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue, min, max, raw -> raw instanceof Number n ? n.doubleValue() : null);
        }
    }
}
