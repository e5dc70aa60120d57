// Stand-in for Minecraft's Advancement: its criteria by name, all of which must be met.
package net.minecraft.advancements;

import java.util.Set;

/**
 * Every criterion is required here, while Minecraft's requirements can be groups where any one
 * criterion suffices.
 */
public record Advancement(Set<String> criteria) {
}
