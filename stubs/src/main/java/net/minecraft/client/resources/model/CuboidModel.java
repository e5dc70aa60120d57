// Stand-in for Minecraft's block model (elements of boxes with textured faces): resolves slots and bakes real quads.
package net.minecraft.client.resources.model;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import org.joml.Vector2f;
import org.joml.Vector2fc;
import org.joml.Vector3f;
import org.joml.Vector3fc;

public record CuboidModel(List<Element> elements, TextureSlots textures, boolean ambientOcclusion, boolean usesBlockLight)
        implements ResolvedModel {
    /** A box in model pixels (0..16); each listed face names its texture slot ("#side"). */
    public record Element(Vector3fc from, Vector3fc to, Map<Direction, String> faces) {}

    /** A full cube with one texture on every face. */
    public static CuboidModel cubeAll(Identifier texture) {
        return cube("#all", "#all", Map.of("all", texture.toString(), "particle", "#all"));
    }

    /** A full cube showing the end slot on top and bottom and the side slot around it. */
    public static CuboidModel cube(String end, String side, Map<String, String> textures) {
        Map<Direction, String> faces = new EnumMap<>(Direction.class);
        for (Direction d : Direction.values()) faces.put(d, d.getAxis() == Direction.Axis.Y ? end : side);
        return new CuboidModel(List.of(new Element(new Vector3f(), new Vector3f(16, 16, 16), faces)), new TextureSlots(textures), true, true);
    }

    @Override
    public TextureSlots getTopTextureSlots() { return textures; }

    @Override
    public QuadCollection bakeTopGeometry(TextureSlots slots, ModelBaker baker, BlockModelRotation rotation) {
        QuadCollection.Builder out = new QuadCollection.Builder();
        for (Element e : elements) {
            e.faces().forEach((face, slot) -> {
                TextureAtlasSprite sprite = baker.sprite(slots.getMaterial(slot));
                BakedQuad quad = quad(e, face, sprite, rotation);
                // Minecraft culls a face only when the model names a cullface for it; this stub
                // infers culling from the face lying on the block boundary.
                if (touchesEdge(e, face)) out.addCulledFace(quad.direction(), quad);
                else out.addUnculledFace(quad);
            });
        }
        return out.build();
    }

    private static BakedQuad quad(Element e, Direction face, TextureAtlasSprite sprite, BlockModelRotation rotation) {
        List<Vector3fc> positions = new ArrayList<>();
        List<Vector2fc> uvs = new ArrayList<>();
        for (float[] c : corners(face, e.from(), e.to())) {
            // Each corner's UV is its own position projected on the face (Minecraft's automatic UV).
            float u = switch (face) {
                case NORTH -> 16 - c[0];
                case EAST -> 16 - c[2];
                case WEST -> c[2];
                default -> c[0];
            };
            float v = switch (face) {
                case UP -> c[2];
                case DOWN -> 16 - c[2];
                default -> 16 - c[1];
            };
            uvs.add(new Vector2f(sprite.getU(u / 16), sprite.getV(v / 16)));
            positions.add(rotation.transformation().transformPosition(new Vector3f(c[0], c[1], c[2]).div(16)));
        }
        Vector3f normal = rotation.transformation().transformDirection(
                new Vector3f(face.getStepX(), face.getStepY(), face.getStepZ()));
        RenderType itemType = new RenderType("item_cutout", sprite.atlasLocation());
        // Every quad is baked untinted, shaded, non-emissive and in the solid layer; Minecraft
        // takes tint index, shade and light emission from the model file.
        return new BakedQuad(positions, uvs, nearest(normal),
                new BakedQuad.MaterialInfo(sprite, ChunkSectionLayer.SOLID, itemType, -1, true, 0));
    }

    /** The four corners, counter-clockwise seen from outside the face. */
    private static float[][] corners(Direction face, Vector3fc f, Vector3fc t) {
        float x0 = f.x(), y0 = f.y(), z0 = f.z(), x1 = t.x(), y1 = t.y(), z1 = t.z();
        return switch (face) {
            case DOWN -> new float[][] {{x0, y0, z1}, {x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}};
            case UP -> new float[][] {{x0, y1, z0}, {x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}};
            case NORTH -> new float[][] {{x1, y1, z0}, {x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}};
            case SOUTH -> new float[][] {{x0, y1, z1}, {x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}};
            case WEST -> new float[][] {{x0, y1, z0}, {x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}};
            case EAST -> new float[][] {{x1, y1, z1}, {x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}};
        };
    }

    /** A face on the block's boundary is hidden when the neighbour on that side is solid. */
    private static boolean touchesEdge(Element e, Direction face) {
        return switch (face) {
            case DOWN -> e.from().y() <= 0;
            case UP -> e.to().y() >= 16;
            case NORTH -> e.from().z() <= 0;
            case SOUTH -> e.to().z() >= 16;
            case WEST -> e.from().x() <= 0;
            case EAST -> e.to().x() >= 16;
        };
    }

    private static Direction nearest(Vector3f normal) {
        Direction best = Direction.NORTH;
        float bestDot = -Float.MAX_VALUE;
        for (Direction d : Direction.values()) {
            float dot = normal.x * d.getStepX() + normal.y * d.getStepY() + normal.z * d.getStepZ();
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }
}
