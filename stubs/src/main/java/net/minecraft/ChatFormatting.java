// Stand-in for Minecraft's ChatFormatting: the colours the mod names, with their code and RGB.
package net.minecraft;

/**
 * Only three colours are defined here; Minecraft's ChatFormatting also has the other colours and
 * the style codes.
 */
public enum ChatFormatting {
    GOLD('6', 0xFFAA00),
    GRAY('7', 0xAAAAAA),
    DARK_GRAY('8', 0x555555);

    private final char code;
    private final Integer color;

    ChatFormatting(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    public boolean isColor() {
        return color != null;
    }
}
