// Stand-in for Minecraft's AbstractContainerScreen: a menu's screen, centred panel of imageWidth×imageHeight, title labels; no item icons.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    private static final int LABEL = 0xFF404040;

    protected final T menu;
    protected final Component playerInventoryTitle = Component.translatable("container.inventory");
    protected int imageWidth, imageHeight;
    protected int leftPos, topPos;
    protected int titleLabelX = 8, titleLabelY = 6, inventoryLabelX = 8, inventoryLabelY;

    /**
     * The panel size is passed in here; Minecraft's constructor defaults it to 176 by 166 and
     * subclasses change it.
     */
    protected AbstractContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
        super(title);
        this.menu = menu;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        // The player's inventory grid starts 84 px from the bottom-aligned layout's top; its label sits 10 px above.
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    /** Background first, then the title and inventory labels on the panel. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Only the backdrop and the two labels are drawn; Minecraft's container screen also draws
        // its panel background, slots, items and tooltips.
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        g.text(font, title, leftPos + titleLabelX, topPos + titleLabelY, LABEL, false);
        g.text(font, playerInventoryTitle, leftPos + inventoryLabelX, topPos + inventoryLabelY, LABEL, false);
    }
}
