// Stand-in for Minecraft's TextureAtlasSprite: a named sprite placed in an atlas, with its UV bounds; no pixels.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public class TextureAtlasSprite {
    private final Identifier atlasLocation;
    private final SpriteContents contents;
    private final int x, y;
    private final float u0, u1, v0, v1;

    public TextureAtlasSprite(Identifier atlasLocation, SpriteContents contents, int atlasWidth, int atlasHeight, int x, int y) {
        this.atlasLocation = atlasLocation;
        this.contents = contents;
        this.x = x;
        this.y = y;
        this.u0 = (float) x / atlasWidth;
        this.u1 = (float) (x + contents.width()) / atlasWidth;
        this.v0 = (float) y / atlasHeight;
        this.v1 = (float) (y + contents.height()) / atlasHeight;
    }

    public Identifier atlasLocation() { return atlasLocation; }

    public SpriteContents contents() { return contents; }

    /** The atlas u at a fraction (0..1) across this sprite. */
    public float getU(float fraction) { return u0 + (u1 - u0) * fraction; }

    public float getV(float fraction) { return v0 + (v1 - v0) * fraction; }

    /** The fraction across this sprite of an atlas u (inverse of getU). */
    public float getUOffset(float u) { return (u - u0) / (u1 - u0); }

    public float getVOffset(float v) { return (v - v0) / (v1 - v0); }

    @Override
    public String toString() { return "Sprite{" + contents.name() + " @" + x + "," + y + "}"; }
}
