// Stand-in for NeoForge's EntityAttributeCreationEvent: collects the default attributes of each new living entity type.
package net.neoforged.neoforge.event.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class EntityAttributeCreationEvent extends Event implements IModBusEvent {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new LinkedHashMap<>();

    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        // Only a repeat within this event is refused here; NeoForge also refuses a type that
        // already has vanilla default attributes.
        if (attributes.putIfAbsent(type, supplier) != null) {
            throw new IllegalStateException("Duplicate attributes for entity type " + type);
        }
    }

    /** What the listeners put, in order, for the host to install. */
    public Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributes() {
        return Collections.unmodifiableMap(attributes);
    }
}
