// Stand-in for Minecraft's PlayerList: the server's players; respawning one makes its new player entity.
package net.minecraft.server.players;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /**
     * The old player entity goes; a new one with its name, id and game mode stands on the spawn point
     * of the server's first level (the overworld), and PlayerRespawnEvent is posted for it.
     */
    public ServerPlayer respawn(ServerPlayer player, boolean keepAllPlayerData, Entity.RemovalReason reason) {
        player.remove(reason);
        ServerLevel level = server.getAllLevels().iterator().next();
        // keepAllPlayerData is ignored: unlike the game, inventory and other player data are never
        // copied to the new entity.
        ServerPlayer fresh = new ServerPlayer(server, level, player.getPlainName());
        fresh.setUUID(player.getUUID());
        fresh.setGameMode(player.gameMode());
        BlockPos spawn = level.getSharedSpawnPos();
        fresh.snapTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
        level.addFreshEntity(fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
        return fresh;
    }
}
