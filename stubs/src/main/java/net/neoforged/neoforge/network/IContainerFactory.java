// Stand-in for NeoForge's IContainerFactory: a menu factory that also gets the opener's extra-data buffer.
package net.neoforged.neoforge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

@FunctionalInterface
public interface IContainerFactory<T extends AbstractContainerMenu> extends MenuType.MenuSupplier<T> {
    T create(int windowId, Inventory inventory, RegistryFriendlyByteBuf data);

    /** Without extra data the factory gets an empty buffer. */
    @Override
    default T create(int windowId, Inventory inventory) {
        // Unlike NeoForge, which passes null as the buffer in this case.
        return create(windowId, inventory, new RegistryFriendlyByteBuf());
    }
}
