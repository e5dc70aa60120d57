// Stand-in for Minecraft's TooltipFlag: whether advanced (F3+H) tooltips are on.
package net.minecraft.world.item;

public interface TooltipFlag {
    /**
     * Minecraft also defines ADVANCED here; this stub has only NORMAL.
     */
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
