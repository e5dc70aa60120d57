// Stand-in for Mojang's RecordCodecBuilder: builds a MapCodec from named fields and a constructor.
package com.mojang.serialization.codecs;

import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    final MapCodec<F> codec;
    final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    /**
     * There is no create here; Mojang's class also has create, which gives a Codec directly
     * instead of a MapCodec.
     */
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) { return builder.apply(new Instance<>()); }

    public static final class Instance<O> {
        public <A> P1<O, A> group(RecordCodecBuilder<O, A> a) { return new P1<>(List.of(a)); }

        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) { return new P2<>(List.of(a, b)); }

        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new P3<>(List.of(a, b, c));
        }

        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new P4<>(List.of(a, b, c, d));
        }

        public <A, B, C, D, E> P5<O, A, B, C, D, E> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
            return new P5<>(List.of(a, b, c, d, e));
        }
    }

    /** The grouped fields: encoding reads each getter, decoding hands the field values to the constructor. */
    static class Product<O> {
        final List<RecordCodecBuilder<O, ?>> fields;

        Product(List<RecordCodecBuilder<O, ?>> fields) { this.fields = fields; }

        MapCodec<O> build(Function<Object[], O> ctor) {
            return new MapCodec<>() {
                public <T> void encode(O value, DynamicOps<T> ops, Map<String, T> into) {
                    for (RecordCodecBuilder<O, ?> f : fields) put(f, value, ops, into);
                }

                public <T> O decode(DynamicOps<T> ops, Map<String, T> from) {
                    Object[] args = new Object[fields.size()];
                    for (int i = 0; i < args.length; i++) args[i] = fields.get(i).codec.decode(ops, from);
                    return ctor.apply(args);
                }
            };
        }

        private static <O, F, T> void put(RecordCodecBuilder<O, F> f, O value, DynamicOps<T> ops, Map<String, T> into) {
            f.codec.encode(f.getter.apply(value), ops, into);
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P1<O, A> extends Product<O> {
        P1(List<RecordCodecBuilder<O, ?>> f) { super(f); }

        public MapCodec<O> apply(Instance<O> i, Function<A, O> ctor) { return build(a -> ctor.apply((A) a[0])); }
    }

    /**
     * P2 to P5 have no apply in this stub, so only a one-field group can be built into a codec;
     * Mojang's P2 to P5 each take apply with a constructor of matching arity.
     */
    @SuppressWarnings("unchecked")
    public static final class P2<O, A, B> extends Product<O> {
        P2(List<RecordCodecBuilder<O, ?>> f) { super(f); }
    }

    @SuppressWarnings("unchecked")
    public static final class P3<O, A, B, C> extends Product<O> {
        P3(List<RecordCodecBuilder<O, ?>> f) { super(f); }
    }

    @SuppressWarnings("unchecked")
    public static final class P4<O, A, B, C, D> extends Product<O> {
        P4(List<RecordCodecBuilder<O, ?>> f) { super(f); }
    }

    @SuppressWarnings("unchecked")
    public static final class P5<O, A, B, C, D, E> extends Product<O> {
        P5(List<RecordCodecBuilder<O, ?>> f) { super(f); }
    }

    public interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    public interface Function5<A, B, C, D, E, R> {
        R apply(A a, B b, C c, D d, E e);
    }
}
