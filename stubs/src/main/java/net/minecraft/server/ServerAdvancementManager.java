// Stand-in for Minecraft's ServerAdvancementManager: the loaded advancements by id.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> byId = new LinkedHashMap<>();

    /** The advancement with this id, or null when none is loaded. */
    public AdvancementHolder get(Identifier id) {
        return byId.get(id);
    }

    /** Adds a loaded advancement (the host's data loading calls this). */
    public void add(AdvancementHolder holder) {
        byId.put(holder.id(), holder);
    }
}
