// Stand-in for NeoForge's MutableQuad: an editable copy of a baked quad (corners, UVs, material).
package net.neoforged.neoforge.client.model.quad;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;
import org.joml.Vector2f;
import org.joml.Vector2fc;
import org.joml.Vector3f;
import org.joml.Vector3fc;

public class MutableQuad {
    private final List<Vector3f> positions = new ArrayList<>();
    private final List<Vector2f> uvs = new ArrayList<>();
    private Direction direction = Direction.NORTH;
    private TextureAtlasSprite sprite;
    private ChunkSectionLayer chunkLayer = ChunkSectionLayer.SOLID;
    private RenderType itemRenderType;
    private int tintIndex = -1, lightEmission;
    private boolean shade = true;

    public MutableQuad setFrom(BakedQuad quad) {
        positions.clear();
        uvs.clear();
        for (Vector3fc p : quad.positions()) positions.add(new Vector3f(p));
        for (Vector2fc uv : quad.uvs()) uvs.add(new Vector2f(uv));
        BakedQuad.MaterialInfo m = quad.materialInfo();
        direction = quad.direction();
        sprite = m.sprite();
        chunkLayer = m.layer();
        itemRenderType = m.itemRenderType();
        tintIndex = m.tintIndex();
        shade = m.shade();
        lightEmission = m.lightEmission();
        return this;
    }

    public ChunkSectionLayer chunkLayer() { return chunkLayer; }

    public RenderType itemRenderType() { return itemRenderType; }

    public TextureAtlasSprite sprite() { return sprite; }

    /** Puts the quad on another sprite; each UV keeps its place relative to the sprite's area. */
    public MutableQuad setSpriteAndMoveUv(TextureAtlasSprite to, ChunkSectionLayer layer, RenderType renderType) {
        for (Vector2f uv : uvs) {
            uv.set(to.getU(sprite.getUOffset(uv.x)), to.getV(sprite.getVOffset(uv.y)));
        }
        sprite = to;
        chunkLayer = layer;
        itemRenderType = renderType;
        return this;
    }

    public BakedQuad toBakedQuad() {
        return new BakedQuad(positions.stream().<Vector3fc>map(Vector3f::new).toList(),
                uvs.stream().<Vector2fc>map(Vector2f::new).toList(), direction,
                new BakedQuad.MaterialInfo(sprite, chunkLayer, itemRenderType, tintIndex, shade, lightEmission));
    }
}
