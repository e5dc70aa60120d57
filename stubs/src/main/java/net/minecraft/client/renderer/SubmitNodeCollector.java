// Stand-in for Minecraft's SubmitNodeCollector: skeleton, members still to come.
package net.minecraft.client.renderer;

public interface SubmitNodeCollector {
}
