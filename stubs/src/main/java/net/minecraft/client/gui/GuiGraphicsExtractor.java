// Stand-in for Minecraft's GuiGraphicsExtractor: rasterises fills and text into a BufferedImage (writable as PNG) and lists them.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    /** One thing drawn, in order: a filled rectangle (text == null) or a line of text at x0,y0. */
    public record Drawn(int x0, int y0, int x1, int y1, int color, String text) {
        @Override
        public String toString() {
            return text == null ? String.format("fill %d,%d..%d,%d #%08X", x0, y0, x1, y1, color)
                    : String.format("text %d,%d #%08X \"%s\"", x0, y0, color, text);
        }
    }

    private final BufferedImage image;
    private final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public List<Drawn> drawn() { return drawn; }

    /** Fills [x0,x1)×[y0,y1) with an ARGB colour, blended over what is there. */
    public void fill(int x0, int y0, int x1, int y1, int color) {
        int ax = Math.min(x0, x1), bx = Math.max(x0, x1), ay = Math.min(y0, y1), by = Math.max(y0, y1);
        drawn.add(new Drawn(ax, ay, bx, by, color, null));
        // Pixels are blended into a CPU-side image at once; the game's GUI graphics only record
        // what to draw and leave the rendering to the GPU.
        for (int y = Math.max(0, ay); y < Math.min(by, image.getHeight()); y++)
            for (int x = Math.max(0, ax); x < Math.min(bx, image.getWidth()); x++)
                image.setRGB(x, y, blend(color, image.getRGB(x, y)));
    }

    /** Source-over blend of two ARGB colours. */
    private static int blend(int src, int dst) {
        int sa = src >>> 24, da = dst >>> 24;
        if (sa == 255) return src;
        int oa = sa + da * (255 - sa) / 255;
        if (oa == 0) return 0;
        int out = oa << 24;
        for (int shift = 0; shift <= 16; shift += 8) {
            int s = (src >> shift) & 255, d = (dst >> shift) & 255;
            out |= ((s * sa + d * da * (255 - sa) / 255) / oa) << shift;
        }
        return out;
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    /** Draws one line with its top at y; the shadow is the colour at a quarter brightness, 1 px down-right. */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add(new Drawn(x, y, x + font.width(text), y + font.lineHeight, color, text));
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setFont(font.awt());
        if (shadow) {
            g.setColor(new Color((color & 0xFF000000) | (color & 0xFCFCFC) >> 2, true));
            g.drawString(text, x + 1, y + 1 + Font.BASELINE);
        }
        g.setColor(new Color(color, true));
        g.drawString(text, x, y + Font.BASELINE);
        g.dispose();
    }

    public void writePng(Path file) throws IOException {
        if (file.getParent() != null) Files.createDirectories(file.getParent());
        ImageIO.write(image, "png", file.toFile());
    }
}
