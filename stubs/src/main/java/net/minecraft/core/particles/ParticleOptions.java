// Stand-in for Minecraft's ParticleOptions: what a particle effect is; particles are never drawn here.
package net.minecraft.core.particles;

public interface ParticleOptions {
    String name();
}
