// Stand-in for Minecraft's EntityReference: an entity remembered by UUID (and by object while it lives), resolved in a level.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;

public final class EntityReference<T extends Entity> {
    private final UUID uuid;
    private T entity;

    public EntityReference(UUID uuid) {
        this.uuid = uuid;
    }

    private EntityReference(T entity) {
        this.uuid = entity.getUUID();
        this.entity = entity;
    }

    public static <T extends Entity> EntityReference<T> of(T entity) {
        return new EntityReference<>(entity);
    }

    public UUID getUUID() { return uuid; }

    public boolean matches(Entity other) {
        return other != null && uuid.equals(other.getUUID());
    }

    /** The known object while it is not removed and in this level, else whatever has the UUID in the level. */
    public T getEntity(Level level, Class<? extends T> type) {
        if (entity != null && !entity.isRemoved() && entity.level() == level) {
            return type.isInstance(entity) ? type.cast(entity) : null;
        }
        Entity found = level.getEntity(uuid);
        if (type.isInstance(found)) {
            T t = type.cast(found);
            entity = t;
            return t;
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EntityReference<?> r && r.uuid.equals(uuid);
    }

    @Override
    public int hashCode() { return uuid.hashCode(); }
}
