// Stand-in for Minecraft's BlockAndTintGetter: skeleton, members still to come.
package net.minecraft.client.renderer.block;

public interface BlockAndTintGetter {
}
