// Stand-in for Minecraft's TextureSlots: a model's named texture slots, where "#name" refers to another slot.
package net.minecraft.client.resources.model.sprite;

import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.resources.Identifier;

public record TextureSlots(Map<String, String> slots) {
    public TextureSlots {
        slots = Map.copyOf(slots);
    }

    /** The texture of a slot ("name" or "#name"), following references; null if it ends nowhere or loops. */
    @Nullable
    public Material getMaterial(String name) {
        String value = name;
        for (int hops = 0; hops <= slots.size(); hops++) {
            if (value.startsWith("#")) value = value.substring(1);
            String next = slots.get(value);
            if (next == null) return null;
            if (!next.startsWith("#")) return new Material(Identifier.parse(next));
            value = next;
        }
        return null;
    }
}
