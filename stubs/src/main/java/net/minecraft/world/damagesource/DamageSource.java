// Stand-in for Minecraft's DamageSource: the kind of damage and who caused it.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity causingEntity;

    /**
     * directEntity is ignored here; Minecraft keeps it and returns it from getDirectEntity.
     */
    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.causingEntity = causingEntity;
    }

    public DamageSource(ResourceKey<DamageType> type) {
        this(type, null, null);
    }

    public boolean is(ResourceKey<DamageType> key) { return type == key; }

    /** The entity responsible (the shooter for a projectile). */
    public Entity getEntity() { return causingEntity; }

    /** Damage that armour and invulnerability do not stop. */
    public boolean bypassesInvulnerability() { return type == DamageTypes.FELL_OUT_OF_WORLD; }

    @Override
    public String toString() { return "DamageSource(" + type.location() + ")"; }
}
