// Stand-in for Minecraft's MobEffect: whether an effect helps or harms, and its colour.
package net.minecraft.world.effect;

public class MobEffect {
    private final int color;

    /**
     * beneficial is ignored; Minecraft takes and keeps a MobEffectCategory.
     */
    public MobEffect(boolean beneficial, int color) {
        this.color = color;
    }
}
