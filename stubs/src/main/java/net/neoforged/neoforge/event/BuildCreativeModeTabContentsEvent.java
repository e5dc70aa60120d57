// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: posted per creative tab after its own items; what listeners accept goes to the tab's output.
package net.neoforged.neoforge.event;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent, CreativeModeTab.Output {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final CreativeModeTab.Output output;

    /** output: where the tab's own generator put its items (CreativeModeTab.buildContents). */
    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey, CreativeModeTab.Output output) {
        this.tabKey = tabKey;
        this.output = output;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    @Override
    public void accept(ItemStack stack) {
        // Every stack goes straight to the output with no checks, unlike NeoForge, which refuses a
        // stack whose count is not 1 and one already in the tab.
        output.accept(stack);
    }
}
