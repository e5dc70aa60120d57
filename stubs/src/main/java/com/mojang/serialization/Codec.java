// Stand-in for Mojang's Codec: a two-way conversion between a value and any DynamicOps format.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface Codec<A> {
    /** Writes the value; throws (IllegalArgumentException) when it cannot. */
    <T> T write(DynamicOps<T> ops, A value);

    /** Reads a value; throws (IllegalArgumentException) when the input does not fit. */
    <T> A read(DynamicOps<T> ops, T input);

    /**
     * Any RuntimeException thrown while reading, even one from an xmap function, comes back here
     * as an error result; Mojang's codecs pass errors as DataResult and let an exception from such
     * a function propagate out of parse.
     */
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        try {
            return DataResult.success(read(ops, input));
        } catch (RuntimeException e) {
            return DataResult.error(String.valueOf(e.getMessage()));
        }
    }

    static <A> Codec<A> of(BiFunction<DynamicOps<Object>, A, Object> writer, BiFunction<DynamicOps<Object>, Object, A> reader) {
        return new Codec<>() {
            @SuppressWarnings("unchecked")
            public <T> T write(DynamicOps<T> ops, A value) { return (T) writer.apply((DynamicOps<Object>) ops, value); }

            @SuppressWarnings("unchecked")
            public <T> A read(DynamicOps<T> ops, T input) { return reader.apply((DynamicOps<Object>) ops, input); }
        };
    }

    Codec<String> STRING = of(DynamicOps::createString, DynamicOps::getStringValue);
    Codec<Integer> INT = of(DynamicOps::createInt, (ops, in) -> ops.getNumberValue(in).intValue());
    Codec<Float> FLOAT = of(DynamicOps::createFloat, (ops, in) -> ops.getNumberValue(in).floatValue());
    Codec<Boolean> BOOL = of(DynamicOps::createBoolean, DynamicOps::getBooleanValue);

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> T write(DynamicOps<T> ops, S value) { return self.write(ops, from.apply(value)); }

            public <T> S read(DynamicOps<T> ops, T input) { return to.apply(self.read(ops, input)); }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> T write(DynamicOps<T> ops, List<A> value) {
                List<T> out = new ArrayList<>();
                for (A a : value) out.add(self.write(ops, a));
                return ops.createList(out);
            }

            public <T> List<A> read(DynamicOps<T> ops, T input) {
                List<A> out = new ArrayList<>();
                for (T t : ops.getList(input)) out.add(self.read(ops, t));
                return List.copyOf(out);
            }
        };
    }

    /** A map whose keys write as strings. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return new Codec<>() {
            public <T> T write(DynamicOps<T> ops, Map<K, V> value) {
                Map<String, T> out = new LinkedHashMap<>();
                value.forEach((k, v) -> out.put(ops.getStringValue(keys.write(ops, k)), values.write(ops, v)));
                return ops.createMap(out);
            }

            public <T> Map<K, V> read(DynamicOps<T> ops, T input) {
                Map<K, V> out = new LinkedHashMap<>();
                ops.getMap(input).forEach((k, v) -> out.put(keys.read(ops, ops.createString(k)), values.read(ops, v)));
                return out;
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> void encode(A value, DynamicOps<T> ops, Map<String, T> into) { into.put(name, self.write(ops, value)); }

            public <T> A decode(DynamicOps<T> ops, Map<String, T> from) {
                T t = from.get(name);
                if (t == null) throw new IllegalArgumentException("No key " + name);
                return self.read(ops, t);
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> void encode(Optional<A> value, DynamicOps<T> ops, Map<String, T> into) {
                value.ifPresent(v -> into.put(name, self.write(ops, v)));
            }

            public <T> Optional<A> decode(DynamicOps<T> ops, Map<String, T> from) {
                T t = from.get(name);
                return t == null ? Optional.empty() : Optional.of(self.read(ops, t));
            }
        };
    }

    /** A field that is left out when it holds the default value. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                v -> java.util.Objects.equals(v, defaultValue) ? Optional.empty() : Optional.of(v));
    }
}
