// Stand-in for Mojang's MapCodec: a codec for a group of named fields inside one map/object.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract <T> void encode(A value, DynamicOps<T> ops, Map<String, T> into);

    /**
     * Gives the bare value, where DFU's MapCodec.decode returns a DataResult.
     */
    public abstract <T> A decode(DynamicOps<T> ops, Map<String, T> from);

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> void encode(S value, DynamicOps<T> ops, Map<String, T> into) { self.encode(from.apply(value), ops, into); }

            public <T> S decode(DynamicOps<T> ops, Map<String, T> map) { return to.apply(self.decode(ops, map)); }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }

    /** The fields as a whole object. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public <T> T write(DynamicOps<T> ops, A value) {
                Map<String, T> map = new LinkedHashMap<>();
                self.encode(value, ops, map);
                return ops.createMap(map);
            }

            public <T> A read(DynamicOps<T> ops, T input) { return self.decode(ops, ops.getMap(input)); }
        };
    }
}
