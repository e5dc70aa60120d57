// Stand-in for Minecraft's MinecraftServer: holds the server's levels, its recipes and its advancements.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final RecipeManager recipes = new RecipeManager();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();

    /** Called by each new ServerLevel. */
    public void addLevel(ServerLevel level) {
        levels.add(level);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels;
    }

    public RecipeManager getRecipeManager() {
        return recipes;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    /** Ticks every level once. */
    public void tickLevels() {
        for (ServerLevel level : new ArrayList<>(levels)) level.tick();
    }
}
