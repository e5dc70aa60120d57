// Stand-in for Minecraft's CreativeModeTab: title, icon, tab order and the items it lists, built
// on request; nothing is drawn.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    /**
     * This is kept but never called, while vanilla hands the icon out through getIconItem,
     * building it once on first request.
     */
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final List<ResourceKey<CreativeModeTab>> tabsBefore;
    private final List<ItemStack> displayItems = new ArrayList<>();

    private CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
        this.iconGenerator = builder.iconGenerator;
        this.displayItemsGenerator = builder.displayItemsGenerator;
        this.tabsBefore = List.copyOf(builder.tabsBefore);
    }

    public static Builder builder() {
        return new Builder();
    }

    public Component getDisplayName() {
        return displayName;
    }

    /** Runs the tab's own generator afresh; returns the Output the host may add more to. */
    public Output buildContents(ItemDisplayParameters parameters) {
        displayItems.clear();
        Output output = displayItems::add;
        // The generator gets only the permission flag, while vanilla's parameters also carry the
        // enabled feature flags and a registry lookup. No BuildCreativeModeTabContentsEvent is
        // posted here either, unlike NeoForge, which lets mods add to the tab during this build.
        displayItemsGenerator.accept(parameters, output);
        return output;
    }

    public List<ItemStack> getDisplayItems() {
        return Collections.unmodifiableList(displayItems);
    }

    public boolean contains(ItemStack stack) {
        for (ItemStack shown : displayItems) if (ItemStack.isSameItemSameComponents(shown, stack)) return true;
        return false;
    }

    /** What the tab's items are built for. */
    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    /** Where a tab's generator puts its stacks. */
    public interface Output {
        /**
         * Vanilla's Output takes a visibility with each stack, sending it to the tab, the search
         * tab or both. Here every stack goes to the one displayItems list.
         */
        void accept(ItemStack stack);

        default void accept(ItemLike item) {
            accept(new ItemStack(item));
        }
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component displayName = Component.empty();
        private Supplier<ItemStack> iconGenerator;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {};
        private final List<ResourceKey<CreativeModeTab>> tabsBefore = new ArrayList<>();

        public Builder title(Component title) {
            displayName = title;
            return this;
        }

        public Builder icon(Supplier<ItemStack> icon) {
            iconGenerator = icon;
            return this;
        }

        public Builder displayItems(DisplayItemsGenerator generator) {
            displayItemsGenerator = generator;
            return this;
        }

        @SafeVarargs
        public final Builder withTabsBefore(ResourceKey<CreativeModeTab>... tabs) {
            tabsBefore.addAll(List.of(tabs));
            return this;
        }

        public CreativeModeTab build() {
            return new CreativeModeTab(this);
        }
    }
}
