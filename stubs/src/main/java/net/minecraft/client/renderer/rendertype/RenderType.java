// Stand-in for Minecraft's RenderType: a named draw mode with its texture, nothing drawn.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public record RenderType(String name, Identifier texture) {
    @Override
    public String toString() { return name + "(" + texture + ")"; }
}
