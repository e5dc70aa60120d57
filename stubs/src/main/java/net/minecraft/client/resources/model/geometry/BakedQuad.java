// Stand-in for Minecraft's BakedQuad: four corners with atlas UVs, the face it points to, and its material (sprite).
package net.minecraft.client.resources.model.geometry;

import java.util.List;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import org.joml.Vector2fc;
import org.joml.Vector3fc;

public record BakedQuad(List<Vector3fc> positions, List<Vector2fc> uvs, Direction direction, MaterialInfo materialInfo) {
    /** Material flag bits, OR-ed over a part's quads. */
    public static final int FLAG_TRANSLUCENT = 1, FLAG_TINTED = 2;

    public BakedQuad {
        if (positions.size() != 4 || uvs.size() != 4) throw new IllegalArgumentException("A quad has four corners");
        positions = List.copyOf(positions);
        uvs = List.copyOf(uvs);
    }

    /** How the quad is drawn: its sprite, terrain layer, item render type, tint slot (-1 none), shading, light. */
    public record MaterialInfo(TextureAtlasSprite sprite, ChunkSectionLayer layer, RenderType itemRenderType,
                               int tintIndex, boolean shade, int lightEmission) {
        public int flags() {
            return (layer == ChunkSectionLayer.TRANSLUCENT ? FLAG_TRANSLUCENT : 0) | (tintIndex >= 0 ? FLAG_TINTED : 0);
        }
    }

    @Override
    public String toString() { return direction + ":" + materialInfo.sprite().contents().name(); }
}
