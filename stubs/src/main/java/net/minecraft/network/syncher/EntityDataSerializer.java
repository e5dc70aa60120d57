// Stand-in for Minecraft's EntityDataSerializer: names a synced value type and copies values; no wire format.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

public record EntityDataSerializer<T>(String name, UnaryOperator<T> copier) {
    public T copy(T value) {
        return copier.apply(value);
    }

    public EntityDataAccessor<T> createAccessor(int id) {
        return new EntityDataAccessor<>(id, this);
    }
}
