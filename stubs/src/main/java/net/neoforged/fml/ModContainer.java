// Stand-in for FML's ModContainer: a loaded mod's id and the configs it registered.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        for (ModConfig c : configs) {
            if (c.getType() == type) throw new IllegalStateException("Config " + type + " already registered for " + modId);
        }
        configs.add(new ModConfig(type, spec, this));
    }

    /** The configs in registration order, for the loader to read from their files. */
    public List<ModConfig> getConfigs() {
        return Collections.unmodifiableList(configs);
    }
}
