package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Draws text from a font strip: one row of glyphs side by side. The index file's first line lists
 * the strip's characters in order, its second line each glyph's width, written in the radix of
 * the font type.
 */
public abstract class FontRenderer {
    private final Image strip;
    private final String chars;
    private final int[] offsets;
    private final int[] widths;

    protected FontRenderer(String pngFile, String indexFile, int radix) {
        try {
            strip = Image.createImage(pngFile);
            String index = NetworkUtil.readResource(indexFile);
            int lineEnd = index.indexOf('\n');
            chars = index.substring(0, lineEnd);
            String[] values = NetworkUtil.split(index.substring(lineEnd + 1).trim(), ' ');
            offsets = new int[values.length];
            widths = new int[values.length];
            for (int i = 0, x = 0; i < values.length; i++) {
                offsets[i] = x;
                widths[i] = Integer.parseInt(values[i], radix);
                x += widths[i];
            }
        } catch (IOException e) {
            throw new RuntimeException("font " + pngFile + ": " + e.getMessage());
        }
    }

    /**
     * The text as a transparent image. A character the strip lacks is left out.
     */
    public final Image render(String text) {
        int height = strip.getHeight();
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            int glyph = chars.indexOf(text.charAt(i));
            width += glyph == -1 ? 0 : widths[glyph];
        }
        int[] pixels = new int[Math.max(width, 1) * height];
        int x = 0;
        for (int i = 0; i < text.length(); i++) {
            int glyph = chars.indexOf(text.charAt(i));
            if (glyph != -1 && widths[glyph] > 0) {
                strip.getRGB(pixels, x, width, offsets[glyph], 0, widths[glyph], height);
                x += widths[glyph];
            }
        }
        return Image.createRGBImage(pixels, Math.max(width, 1), height, true);
    }
}
