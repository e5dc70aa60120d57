// Stand-in for Minecraft's Registry: entries by Identifier in registration order, with keys, holders and a fillable tag map.
package net.minecraft.core;

import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Identifier defaultId;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<Holder.Reference<T>> byIndex = new ArrayList<>();
    private final Map<T, Integer> indexOf = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<Identifier>> tags = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this(key, null); }

    /** defaultId: the entry getValue answers for unknown ids (air for blocks and items), as defaulted registries do. */
    public Registry(ResourceKey<? extends Registry<T>> key, Identifier defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public static <V, E extends V> E register(Registry<V> registry, Identifier id, E value) {
        registry.register(id, value);
        return value;
    }

    public static <V> Holder.Reference<V> registerForHolder(Registry<V> registry, Identifier id, V value) {
        return registry.register(id, value);
    }

    public synchronized Holder.Reference<T> register(Identifier id, T value) {
        // Registration is accepted at any time here, while the game's built-in registries refuse
        // new entries once frozen.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice in " + key.location() + ": " + id);
        Holder.Reference<T> ref = new Holder.Reference<>(this, ResourceKey.create(key, id), value);
        byId.put(id, ref);
        byValue.put(value, ref);
        indexOf.put(value, byIndex.size());
        byIndex.add(ref);
        return ref;
    }

    public T getValue(Identifier id) {
        Holder.Reference<T> ref = byId.get(id);
        if (ref == null && defaultId != null) ref = byId.get(defaultId);
        return ref == null ? null : ref.value();
    }

    public T getValue(ResourceKey<T> id) { return getValue(id.location()); }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(byId.get(id)).map(Holder.Reference::value);
    }

    public Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(byId.get(id)); }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> id) { return get(id.location()); }

    /** The id of a registered value, or null when it is not registered (the default id for defaulted registries). */
    public Identifier getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref.key().location() : defaultId;
    }

    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    public boolean containsKey(Identifier id) { return byId.containsKey(id); }

    /** The registry's holder for a registered value, a direct holder otherwise. */
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }

    public Set<Identifier> keySet() { return Collections.unmodifiableSet(byId.keySet()); }

    public int size() { return byId.size(); }

    @Override public Iterator<T> iterator() {
        return byIndex.stream().map(Holder.Reference::value).toList().iterator();
    }

    public synchronized void addToTag(TagKey<T> tag, Identifier member) {
        tags.computeIfAbsent(tag, t -> new LinkedHashSet<>()).add(member);
    }

    public boolean isInTag(TagKey<T> tag, T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null && tags.getOrDefault(tag, Set.of()).contains(ref.key().location());
    }

    public Set<Identifier> getTagMembers(TagKey<T> tag) { return Collections.unmodifiableSet(tags.getOrDefault(tag, Set.of())); }

    public List<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        List<Holder<T>> out = new ArrayList<>();
        for (Identifier id : tags.getOrDefault(tag, Set.of())) get(id).ifPresent(out::add);
        return out;
    }

    public Stream<TagKey<T>> getTags(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        if (ref == null) return Stream.empty();
        return tags.entrySet().stream().filter(e -> e.getValue().contains(ref.key().location())).map(Map.Entry::getKey).toList().stream();
    }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
