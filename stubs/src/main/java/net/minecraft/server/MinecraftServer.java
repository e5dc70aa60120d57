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
    private final net.minecraft.server.players.PlayerList playerList = new net.minecraft.server.players.PlayerList(this);

    /** A server starts with the recipes and advancements the data loaded. */
    public MinecraftServer() {
        // Recipes and advancements are filled once here from DataLoader and never reloaded; the
        // game reloads them with its data packs.
        recipes.replaceRecipes(DataLoader.RECIPES);
        DataLoader.ADVANCEMENTS.forEach(advancements::add);
    }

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

    public net.minecraft.server.players.PlayerList getPlayerList() {
        return playerList;
    }

    // Loot tables by id, filled from the data on the class path (the same for every server in the process);
    // an id with no table rolls nothing, as in the game.
    private static final java.util.Map<net.minecraft.resources.ResourceKey<net.minecraft.world.level.storage.loot.LootTable>,
            net.minecraft.world.level.storage.loot.LootTable> lootTables = new java.util.HashMap<>();

    public net.minecraft.world.level.storage.loot.LootTable getLootTable(
            net.minecraft.resources.ResourceKey<net.minecraft.world.level.storage.loot.LootTable> key) {
        return lootTables.getOrDefault(key, net.minecraft.world.level.storage.loot.LootTable.EMPTY);
    }

    public static void addLootTable(net.minecraft.resources.ResourceKey<net.minecraft.world.level.storage.loot.LootTable> key,
                             net.minecraft.world.level.storage.loot.LootTable table) {
        lootTables.put(key, table);
    }
}
