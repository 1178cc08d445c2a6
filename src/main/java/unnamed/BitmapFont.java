package unnamed;

/**
 * A font whose index file gives the glyph widths in decimal.
 */
public final class BitmapFont extends FontRenderer {
    public BitmapFont(String pngFile, String indexFile) {
        super(pngFile, indexFile, 10);
    }
}
