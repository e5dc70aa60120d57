// Stand-in for NeoForge's RegisterMenuScreensEvent: collects which screen opens for each menu type, and opens them.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterMenuScreensEvent extends Event implements IModBusEvent {
    private final Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> screens = new LinkedHashMap<>();

    public <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type,
                                                                            MenuScreens.ScreenConstructor<M, U> factory) {
        if (screens.putIfAbsent(type, factory) != null) throw new IllegalStateException("Duplicate screen for " + type);
    }

    /** The registered screen for the menu's type, made for that menu. */
    @SuppressWarnings("unchecked")
    public <M extends AbstractContainerMenu> Screen create(M menu, Inventory inventory, Component title) {
        var factory = (MenuScreens.ScreenConstructor<M, ?>) screens.get(menu.getType());
        // A menu whose type has no registered screen throws here, unlike Minecraft's MenuScreens,
        // which logs a warning and opens no screen.
        if (factory == null) throw new IllegalArgumentException("No screen registered for menu type " + menu.getType());
        return factory.create(menu, inventory, title);
    }
}
