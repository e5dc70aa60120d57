// Stand-in for Minecraft's GuiGraphicsExtractor: skeleton, members still to come.
package net.minecraft.client.gui;

public class GuiGraphicsExtractor {
}
