// Stand-in for Minecraft's Font: a plain AWT font at the game's 9 px line height, measuring and word-wrapping text for real.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;
    /** Pixels from a line's top to the text baseline (glyphs sit on row 7, descenders below). */
    static final int BASELINE = 7;

    /**
     * Widths come from an AWT sans-serif font, so they differ from the widths of Minecraft's
     * bitmap glyphs.
     */
    private final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);
    private final FontMetrics metrics;

    public Font() {
        var g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        metrics = g.getFontMetrics(awt);
        g.dispose();
    }

    java.awt.Font awt() { return awt; }

    public int width(String text) { return metrics.stringWidth(text); }

    public int width(Component text) { return width(text.getString()); }

    /** Greedy word wrap into lines no wider than maxWidth; a word wider than that is cut between letters. */
    public List<Component> split(Component text, int maxWidth) {
        // Each line comes back as a plain literal with the text's styles dropped; Minecraft's
        // split keeps styles and gives FormattedCharSequence lines.
        List<Component> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String joined = line.length() == 0 ? word : line + " " + word;
                if (width(joined) <= maxWidth) {
                    line.setLength(0);
                    line.append(joined);
                    continue;
                }
                if (line.length() > 0) lines.add(Component.literal(line.toString()));
                line.setLength(0);
                for (char c : word.toCharArray()) {
                    if (line.length() > 0 && width(line.toString() + c) > maxWidth) {
                        lines.add(Component.literal(line.toString()));
                        line.setLength(0);
                    }
                    line.append(c);
                }
            }
            lines.add(Component.literal(line.toString()));
        }
        return lines;
    }
}
