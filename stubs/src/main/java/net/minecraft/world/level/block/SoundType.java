// Stand-in for Minecraft's SoundType: a block material's sound set, named only (sound is inert).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType GLASS = new SoundType("glass");
    public static final SoundType DEEPSLATE = new SoundType("deepslate");

    private final String name;

    public SoundType(String name) {
        this.name = name;
    }

    @Override public String toString() { return "SoundType{" + name + "}"; }
}
