// Stand-in for Minecraft's CubeListBuilder: collects box definitions with texture offsets and mirroring.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    /** One box as defined: origin and size in model pixels, growth, texture offset, mirroring. */
    record CubeDef(float x, float y, float z, float w, float h, float d, CubeDeformation grow,
                   int u, int v, boolean mirror) {}

    final List<CubeDef> cubes = new ArrayList<>();
    private int u, v;
    private boolean mirror;

    public static CubeListBuilder create() { return new CubeListBuilder(); }

    public CubeListBuilder texOffs(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder mirror(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d) {
        return addBox(x, y, z, w, h, d, CubeDeformation.NONE);
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, CubeDeformation grow) {
        cubes.add(new CubeDef(x, y, z, w, h, d, grow, u, v, mirror));
        return this;
    }
}
