// Stand-in for Minecraft's ParticleTypes: the particles the mod names, inert values.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType("minecraft:happy_villager");

    private ParticleTypes() {
    }
}
