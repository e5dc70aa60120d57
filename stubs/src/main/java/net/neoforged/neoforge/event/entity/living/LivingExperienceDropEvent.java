// Stand-in for NeoForge's LivingExperienceDropEvent: posted before a dying entity drops experience; cancelling drops none.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingExperienceDropEvent extends LivingEvent implements ICancellableEvent {

    public LivingExperienceDropEvent(LivingEntity entity, int experience) {
        // The experience amount is dropped here, unlike NeoForge, which keeps it for listeners to
        // read and change.
        super(entity);
    }
}
