// Stand-in for Minecraft's SoundSource: the volume channels the mod plays on.
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * Only three of the game's channels exist here.
     */
    BLOCKS("block"),
    NEUTRAL("neutral"),
    HOSTILE("hostile");

    private final String name;

    SoundSource(String name) {
        this.name = name;
    }
}
