// Stand-in for Minecraft's AbstractContainerScreen: skeleton, members still to come.
package net.minecraft.client.gui.screens.inventory;

public class AbstractContainerScreen {
}
