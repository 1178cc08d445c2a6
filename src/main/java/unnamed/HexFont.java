package unnamed;

/**
 * A font whose index file gives the glyph widths in hexadecimal.
 */
public final class HexFont extends FontRenderer {
    public HexFont(String pngFile, String indexFile) {
        super(pngFile, indexFile, 16);
    }
}
