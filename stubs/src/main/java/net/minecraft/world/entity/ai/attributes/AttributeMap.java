// Stand-in for Minecraft's AttributeMap: one entity's attribute instances, made from its type's supplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.Holder;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> instances = new LinkedHashMap<>();

    /**
     * Every instance is made up front here, while Minecraft's AttributeMap makes each one on first
     * request.
     */
    public AttributeMap(AttributeSupplier supplier, Consumer<AttributeInstance> onDirty) {
        supplier.baseValues().forEach((attribute, base) -> {
            AttributeInstance instance = new AttributeInstance(attribute, onDirty);
            instance.setBaseValue(base);
            instances.put(attribute, instance);
        });
    }

    /** Null when the entity's type does not have this attribute. */
    public AttributeInstance getInstance(Holder<Attribute> attribute) { return instances.get(attribute); }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = instances.get(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Entity has no attribute " + attribute.getRegisteredName());
        }
        return instance.getValue();
    }

    public Collection<AttributeInstance> all() { return instances.values(); }
}
