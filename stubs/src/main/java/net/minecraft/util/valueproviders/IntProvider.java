// Stand-in for Minecraft's IntProvider: an int drawn from a random source.
package net.minecraft.util.valueproviders;

/**
 * This has no sample method, unlike the game's IntProvider, so no value can be drawn.
 */
public abstract class IntProvider {
}
