// Stand-in for Minecraft's Screen: a titled GUI screen with a size and the client font; draws into a GuiGraphicsExtractor.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** The dimmed backdrop drawn over the world behind an in-game screen. */
    private static final int BACKDROP = 0xC0101010;

    protected final Component title;
    protected Font font;
    public int width, height;

    protected Screen(Component title) { this.title = title; }

    /** Opens the screen at a size: takes the client font, then lays it out. */
    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        this.font = Minecraft.getInstance().font;
        init();
    }

    protected void init() {}

    /** Draws the whole screen once. */
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        extractBackground(g, mouseX, mouseY, partialTick);
    }

    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // A flat fill of one colour; the game's in-game backdrop blurs the world and draws a
        // gradient from this shade to a more opaque one.
        g.fill(0, 0, width, height, BACKDROP);
    }
}
