// Stand-in for NeoForge's ModelEvent: the mod-bus events around a model bake.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.client.resources.model.ModelManager;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ModelEvent extends Event {
    /** Posted with the fresh bake before it is applied; its block state model map may be changed. */
    public static class ModifyBakingResult extends ModelEvent implements IModBusEvent {
        private final ModelBakery.BakingResult result;

        public ModifyBakingResult(ModelBakery.BakingResult result) { this.result = result; }

        public ModelBakery.BakingResult getBakingResult() { return result; }
    }

    /** Posted once the model manager holds the new bake. */
    public static class BakingCompleted extends ModelEvent implements IModBusEvent {
        /**
         * The manager is kept but has no getter, unlike NeoForge's BakingCompleted, whose
         * getModelManager returns it.
         */
        private final ModelManager modelManager;

        public BakingCompleted(ModelManager modelManager) { this.modelManager = modelManager; }
    }
}
