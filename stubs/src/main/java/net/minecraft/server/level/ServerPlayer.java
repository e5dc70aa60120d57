// Stand-in for Minecraft's ServerPlayer: a player on the server with a game mode, advancements, last client input and open menus; no connection.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.Set;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private GameType gameType = GameType.SURVIVAL;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private Input lastClientInput = Input.EMPTY;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }

    public MinecraftServer getServer() { return server; }

    public PlayerAdvancements getAdvancements() { return advancements; }

    public GameType gameMode() { return gameType; }

    /** True when the mode changed. */
    public boolean setGameMode(GameType mode) {
        if (mode == gameType) {
            return false;
        }
        // Only the field changes here; the game also updates the player's abilities when the mode
        // changes.
        gameType = mode;
        return true;
    }

    @Override
    public boolean isCreative() { return gameType == GameType.CREATIVE; }

    @Override
    public boolean isSpectator() { return gameType == GameType.SPECTATOR; }

    public Input getLastClientInput() { return lastClientInput; }

    public void setLastClientInput(Input input) { lastClientInput = input; }

    /** Moving into another level posts PlayerChangedDimensionEvent. */
    @Override
    public boolean teleportTo(ServerLevel to, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot,
                              boolean setCamera) {
        ServerLevel from = level();
        boolean moved = super.teleportTo(to, x, y, z, relatives, yRot, xRot, setCamera);
        if (moved && to != from) {
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
        }
        return moved;
    }

    /** Makes the provider's menu with a fresh container id and keeps it as the open one. */
    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        if (containerMenu != null) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        // Unlike the game, no open-screen packet is sent and NeoForge's PlayerContainerEvent.Open
        // is not posted.
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }
}
