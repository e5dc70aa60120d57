// Stand-in for Minecraft's OverlayTexture: packs overlay texture coordinates (hurt tint, white flash).
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int NO_OVERLAY = pack(0, 10);

    private OverlayTexture() {}

    /** u in the low 16 bits, v in the high 16 bits; v below 8 tints red. */
    public static int pack(int u, int v) { return u | v << 16; }
}
