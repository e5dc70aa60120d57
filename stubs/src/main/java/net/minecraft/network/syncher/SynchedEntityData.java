// Stand-in for Minecraft's SynchedEntityData: real per-entity values by slot id with change callbacks; nothing is sent.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {
    // Highest id handed out per class; a subclass continues after its nearest registered ancestor.
    private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();

    private final SyncedDataHolder holder;
    private final DataItem<?>[] items;

    private SynchedEntityData(SyncedDataHolder holder, DataItem<?>[] items) {
        this.holder = holder;
        this.items = items;
    }

    /**
     * This stub has no upper bound on ids, while the game's defineId throws once an id goes past
     * 254.
     */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> owner,
                                                                 EntityDataSerializer<T> serializer) {
        int id;
        if (LAST_IDS.containsKey(owner)) {
            id = LAST_IDS.get(owner) + 1;
        } else {
            int last = -1;
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_IDS.containsKey(c)) {
                    last = LAST_IDS.get(c);
                    break;
                }
            }
            id = last + 1;
        }
        LAST_IDS.put(owner, id);
        return serializer.createAccessor(id);
    }

    private <T> DataItem<T> item(EntityDataAccessor<T> key) {
        int id = key.id();
        if (id < 0 || id >= items.length || items[id] == null) {
            throw new IllegalArgumentException("Synced data slot " + id + " was not defined for " + holder.getClass().getName());
        }
        @SuppressWarnings("unchecked")
        DataItem<T> item = (DataItem<T>) items[id];
        return item;
    }

    public <T> T get(EntityDataAccessor<T> key) {
        return item(key).value;
    }

    /** A changed value is stored and the holder hears of it; setting the same value does nothing. */
    public <T> void set(EntityDataAccessor<T> key, T value) {
        DataItem<T> item = item(key);
        if (!Objects.equals(item.value, value)) {
            item.value = item.accessor.serializer().copy(value);
            holder.onSyncedDataUpdated(key);
        }
    }

    private static final class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;

        DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }
    }

    public static class Builder {
        private final SyncedDataHolder holder;
        private final List<DataItem<?>> items = new ArrayList<>();

        public Builder(SyncedDataHolder holder) {
            this.holder = holder;
        }

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            int id = key.id();
            while (items.size() <= id) {
                items.add(null);
            }
            if (items.get(id) != null) {
                throw new IllegalArgumentException("Duplicate synced data slot " + id + " for " + holder.getClass().getName());
            }
            items.set(id, new DataItem<>(key, key.serializer().copy(value)));
            return this;
        }

        public SynchedEntityData build() {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) == null) {
                    throw new IllegalStateException(holder.getClass().getName() + " has not defined synced data slot " + i);
                }
            }
            return new SynchedEntityData(holder, items.toArray(new DataItem<?>[0]));
        }
    }
}
