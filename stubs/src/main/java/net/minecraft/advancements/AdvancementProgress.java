// Stand-in for Minecraft's AdvancementProgress: which criteria of one advancement are met.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Advancement advancement;
    private final Set<String> done = new LinkedHashSet<>();

    /**
     * Bound to one advancement when made; Minecraft's AdvancementProgress starts empty and learns
     * its criteria from update(requirements).
     */
    public AdvancementProgress(Advancement advancement) {
        this.advancement = advancement;
    }

    /** Marks a criterion met; false if the advancement has no such criterion or it was met already. */
    public boolean grantProgress(String criterion) {
        return advancement.criteria().contains(criterion) && done.add(criterion);
    }

    public boolean isDone() {
        return !advancement.criteria().isEmpty() && done.containsAll(advancement.criteria());
    }
}
