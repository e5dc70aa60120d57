// Stand-in for Minecraft's CubeDeformation: how far a cube grows on each side, per axis.
package net.minecraft.client.model.geom.builders;

public record CubeDeformation(float growX, float growY, float growZ) {
    public static final CubeDeformation NONE = new CubeDeformation(0);

    public CubeDeformation(float grow) { this(grow, grow, grow); }
}
