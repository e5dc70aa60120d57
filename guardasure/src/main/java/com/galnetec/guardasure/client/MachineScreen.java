/*
 * Draws the machine GUI background with solid fills and no texture, and reads the menu's data
 * again on every frame. It draws a bevelled panel, a back behind each slot, a progress arrow, a
 * flame for kinds that burn fuel, and a wrapped hint text for the incubator.
 */
package com.galnetec.guardasure.client;

import com.galnetec.guardasure.machine.MachineKind;
import com.galnetec.guardasure.machine.MachineMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Plain machine screen: grey panel, slot backs, progress arrow and flame drawn from the menu
 * data. The incubator adds a word-wrapped hint line.
 */
public class MachineScreen extends AbstractContainerScreen<MachineMenu> {

    /**
     * These are ARGB colours with full alpha.
     */
    private static final int PANEL = 0xFFC6C6C6, LIGHT = 0xFFFFFFFF, SHADOW = 0xFF555555,
            EDGE = 0xFF000000, SLOT = 0xFF8B8B8B, SLOT_DARK = 0xFF373737;
    private static final int ARROW_DONE = 0xFFFFFFFF, FIRE = 0xFFF0A020, FIRE_HOT = 0xFFFFE060,
            AMBER = 0xFFE0A040;

    public MachineScreen(MachineMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 166);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(g, mouseX, mouseY, partialTick);
        int x = leftPos, y = topPos;
        // Drawing these four layers in order leaves white along the top and left edges and shadow
        // along the bottom and right, inside a 1 px black border.
        g.fill(x, y, x + imageWidth, y + imageHeight, EDGE);
        g.fill(x + 1, y + 1, x + imageWidth - 1, y + imageHeight - 1, LIGHT);
        g.fill(x + 3, y + 3, x + imageWidth - 1, y + imageHeight - 1, SHADOW);
        g.fill(x + 3, y + 3, x + imageWidth - 3, y + imageHeight - 3, PANEL);

        for (Slot slot : menu.slots) slot(g, x + slot.x, y + slot.y);

        MachineKind kind = menu.kind();
        // The infusion table's arrow sits 5 px further right and is filled in amber. Every other
        // kind uses white.
        int arrowX = kind == MachineKind.INFUSION_TABLE ? 84 : 79;
        arrow(g, x + arrowX, y + 35, menu.progress(), kind == MachineKind.INFUSION_TABLE ? AMBER : ARROW_DONE);
        // A kind that burns fuel but is not burning gets an empty flame box.
        if (kind.burnsFuel) fire(g, x + 57, y + 37, menu.burning() ? menu.fire() : 0);

        if (kind == MachineKind.INCUBATOR) {
            // Word-wrapped into the strip at the right, centred vertically on y + 43.
            int hx = 108, hw = imageWidth - 7 - hx;
            // The wrap width is 176 - 7 - 108 = 61 px.
            var lines = font.split(Component.translatable("gui.guardasure.hatches_on_top"), hw);
            // Integer division: 2 lines with a line height of 9 start 9 px above y + 43, and 3
            // lines start 13 px above it.
            int hy = y + 43 - lines.size() * font.lineHeight / 2;
            for (int i = 0; i < lines.size(); i++)
                g.text(font, lines.get(i), x + hx, hy + i * font.lineHeight, 0xFF404040, false);
        }
    }

    private static void slot(GuiGraphicsExtractor g, int sx, int sy) {
        // The three fills overlap, leaving a dark top-left edge and a white bottom-right edge
        // around the 16×16 grey square.
        g.fill(sx - 1, sy - 1, sx + 17, sy + 17, LIGHT);
        g.fill(sx - 1, sy - 1, sx + 16, sy + 16, SLOT_DARK);
        g.fill(sx, sy, sx + 16, sy + 16, SLOT);
    }

    private static void arrow(GuiGraphicsExtractor g, int ax, int ay, float progress, int done) {
        // For example, a progress of 0.5 fills 12 of the 24 columns. Columns 0 to 15 form a shaft
        // 4 px tall, and columns 16 to 23 narrow from half-height 7 down to 0, which draws the
        // arrowhead.
        int filled = Math.round(24f * progress);
        for (int i = 0; i < 24; i++) {
            int half = i < 16 ? 2 : 7 - (i - 16);
            g.fill(ax + i, ay + 8 - half, ax + i + 1, ay + 8 + half, i < filled ? done : SLOT);
        }
    }

    private static void fire(GuiGraphicsExtractor g, int fx, int fy, float left) {
        g.fill(fx, fy, fx + 14, fy + 14, SLOT);
        // For example, a left value of 0.5 gives a flame 7 px tall rising from the bottom. Its hot
        // core starts up to 3 px lower, so a flame of 2 px or less has no core.
        int height = Math.round(14f * left);
        if (height > 0) {
            g.fill(fx + 1, fy + 14 - height, fx + 13, fy + 14, FIRE);
            g.fill(fx + 4, fy + 14 - height + Math.min(3, height), fx + 10, fy + 14, FIRE_HOT);
        }
    }
}
