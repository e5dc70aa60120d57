// Stand-in for Minecraft's TriState: skeleton, members still to come.
package net.minecraft.util;

public enum TriState {
}
