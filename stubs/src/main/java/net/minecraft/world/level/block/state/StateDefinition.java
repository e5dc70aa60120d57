// Stand-in for Minecraft's StateDefinition: every combination of an owner's property values, one shared state each.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
    /** Makes the state with the given combination number. */
    public interface Factory<O, S> {
        S create(O owner, StateDefinition<O, S> definition, int index);
    }

    private final O owner;
    private final List<Property<?>> properties;
    private final Map<String, Property<?>> byName = new LinkedHashMap<>();
    private final Map<Property<?>, Integer> slot = new IdentityHashMap<>();
    // The combination number is mixed-radix: property i's value index times strides[i].
    private final int[] strides;
    private final List<S> states;

    private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        this.properties = List.copyOf(properties);
        this.strides = new int[properties.size()];
        int count = 1;
        for (int i = 0; i < properties.size(); i++) {
            Property<?> p = properties.get(i);
            byName.put(p.getName(), p);
            slot.put(p, i);
            strides[i] = count;
            count = Math.multiplyExact(count, p.getPossibleValues().size());
        }
        List<S> all = new ArrayList<>(count);
        for (int i = 0; i < count; i++) all.add(factory.create(owner, this, i));
        this.states = Collections.unmodifiableList(all);
    }

    /** The first combination: every property at its first value. */
    public S any() { return states.get(0); }

    public List<S> getPossibleStates() { return states; }

    public Collection<Property<?>> getProperties() { return properties; }

    // --- used by the states themselves ---

    public boolean has(Property<?> property) { return slot.containsKey(property); }

    /** The value of a property in the state with this combination number. */
    public <T extends Comparable<T>> T valueAt(int index, Property<T> property) {
        Integer i = slot.get(property);
        if (i == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        int size = property.getPossibleValues().size();
        return property.getPossibleValues().get(index / strides[i] % size);
    }

    /** The state equal to the one with this combination number except for one property. */
    public <T extends Comparable<T>> S with(int index, Property<T> property, T value) {
        Integer i = slot.get(property);
        if (i == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        int to = property.getInternalIndex(value);
        if (to < 0) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner + ", it is not an allowed value");
        int size = property.getPossibleValues().size();
        int from = index / strides[i] % size;
        return states.get(index + (to - from) * strides[i]);
    }

    public static final class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... added) {
            for (Property<?> p : added) {
                // This stub rejects only duplicate names, unlike Minecraft's builder, which also
                // rejects a property with fewer than two values or a name outside lower-case
                // letters, digits and underscores.
                if (properties.containsKey(p.getName())) throw new IllegalArgumentException(owner + " has duplicate property " + p.getName());
                properties.put(p.getName(), p);
            }
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) {
            return new StateDefinition<>(owner, new ArrayList<>(properties.values()), factory);
        }
    }
}
