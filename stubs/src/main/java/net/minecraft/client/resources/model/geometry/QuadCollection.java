// Stand-in for Minecraft's QuadCollection: baked quads by the face they cull on, plus the never-culled ones.
package net.minecraft.client.resources.model.geometry;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Direction;

public record QuadCollection(List<BakedQuad> unculled, Map<Direction, List<BakedQuad>> culled) {
    /** The quads culled by the given face, or the unculled ones for null. */
    public List<BakedQuad> getQuads(@Nullable Direction direction) {
        return direction == null ? unculled : culled.getOrDefault(direction, List.of());
    }

    public List<BakedQuad> getAll() {
        List<BakedQuad> all = new ArrayList<>(unculled);
        culled.values().forEach(all::addAll);
        return all;
    }

    public int materialFlags() {
        int flags = 0;
        for (BakedQuad q : getAll()) flags |= q.materialInfo().flags();
        return flags;
    }

    public static final class Builder {
        private final List<BakedQuad> unculled = new ArrayList<>();
        private final Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);

        public Builder addCulledFace(Direction direction, BakedQuad quad) {
            culled.computeIfAbsent(direction, d -> new ArrayList<>()).add(quad);
            return this;
        }

        public Builder addUnculledFace(BakedQuad quad) {
            unculled.add(quad);
            return this;
        }

        public QuadCollection build() {
            Map<Direction, List<BakedQuad>> faces = new EnumMap<>(Direction.class);
            culled.forEach((d, qs) -> faces.put(d, List.copyOf(qs)));
            return new QuadCollection(List.copyOf(unculled), faces);
        }
    }
}
