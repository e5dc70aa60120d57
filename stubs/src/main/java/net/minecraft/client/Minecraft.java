// Stand-in for Minecraft's client: one instance holding the font, the model manager, the item model resolver and the level.
package net.minecraft.client;

import javax.annotation.Nullable;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.resources.model.ModelManager;

public class Minecraft {
    /**
     * Made when the class loads, with no window or game config; Minecraft's instance exists only
     * once the client has been constructed.
     */
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    /** The level being shown, once the host has made one. */
    @Nullable
    public ClientLevel level;
    private final ModelManager modelManager = new ModelManager();
    private final ItemModelResolver itemModelResolver = new ItemModelResolver(modelManager);

    private Minecraft() {}

    public static Minecraft getInstance() { return INSTANCE; }

    public ModelManager getModelManager() { return modelManager; }

    public ItemModelResolver getItemModelResolver() { return itemModelResolver; }
}
