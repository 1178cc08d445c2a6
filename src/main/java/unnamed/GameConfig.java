/*
 * Loads the game's encoded config resource once at construction, keeping its identity and version
 * fields and a table of font definitions keyed by name. Fonts are built lazily by getFont, as
 * HexFont or BitmapFont depending on the definition type, and cached until clearFontCache empties
 * the cache.
 */
package unnamed;

import java.util.Hashtable;

public final class GameConfig {

    private String domain;
    private String bundle;
    private String locale;
    private String gameId;
    /**
     * Version of the jBF library
     */
    private String jbfVersion;
    /**
     * Core version
     */
    private String coreVersion;
    /**
     * Version of this game
     */
    private String gameVersion;
    /**
     * Definitions of font files
     */
    private Hashtable fontDefs = new Hashtable();
    /**
     * Cache for font objects
     */
    private Hashtable fontCache = new Hashtable();

    public GameConfig(String bundle, String locale) {
        this.bundle = bundle;
        this.locale = locale;
        loadConfig();
    }

    private void loadConfig() {
        /*
         * Get the encoded config from the JAR archive
         */
        String config = null;
	try {
		config = NetworkUtil.readResource("/res/config.enc");
	} catch (Exception e) {
		// Falls back to the root path; if both reads fail, config stays null.
		try {
		    config = NetworkUtil.readResource("/config.enc");
		} catch (Exception e2) {
		    e2.printStackTrace();
		}
	}       


	domain = FontSpec.getValue(config, "domain");
        gameId = FontSpec.getValue(config, "game_id");
        FontSpec.getValue(config, "resolution");

        jbfVersion = FontSpec.getValue(config, "jbf_version");
        coreVersion = FontSpec.getValue(config, "core_version");
        gameVersion = FontSpec.getValue(config, "game_version");

        /*
         * Read out font specifications and store into hashtable
         */
        String fontDef;
        String cfg = config;

        // Consumes one <font>...</font> block per pass; with two blocks, the first pass stores the
        // first and cuts cfg after it, so the loop ends after the second.
        while (cfg.indexOf("</font>") != -1) {
            fontDef = cfg.substring(cfg.indexOf("<font>"),
                                    cfg.indexOf("</font>") + "</font>".length());
            FontSpec fd = new FontSpec(this);
	    fd.name = FontSpec.getValue(fontDef, "name");
	    fd.type = FontSpec.getValue(fontDef, "type");
	    fd.pngFile = FontSpec.getValue(fontDef, "png_file");
	    fd.indexFile = FontSpec.getValue(fontDef, "index_file");
            // A repeated name replaces the earlier definition.
            fontDefs.put(fd.name, fd);
	    cfg = cfg.substring(cfg.indexOf("</font>") + "</font>".length());
        }
    }

    /**
     * An unknown name throws NullPointerException, which getFont relies on for its fallback. A
     * type of "HEX" in any case builds a HexFont, and anything else builds a BitmapFont.
     */
    private void loadFont(String name) {
        FontSpec fd = (FontSpec)fontDefs.get(name);
        if (fd == null) {
            throw new NullPointerException("Font doesn't exits.");
        }

        if (fd.type.equalsIgnoreCase("HEX")) {
            fontCache.put(name, new HexFont(fd.pngFile, fd.indexFile));
        } else {
            fontCache.put(name, new BitmapFont(fd.pngFile, fd.indexFile));
        }
    }

    public final String getDomain() {
        return domain;
    }

    public final String getBundle() {
        return bundle;
    }

    public final String getLocale() {
        return locale;
    }

    public final String getGameId() {
        return gameId;
    }

    public final String getCoreVersion() {
        return coreVersion;
    }

    public final String getGameVersion() {
        return gameVersion;
    }

    public final String getJbfVersion() {
        return jbfVersion;
    }

    /**
     * A miss loads the font. An undefined name falls back to whichever definition the Hashtable
     * enumerates first, which need not be the first in the file. That font is cached under its own
     * name, so the same fallback repeats on each call. With no definitions at all, nextElement
     * throws NoSuchElementException.
     */
    public final FontRenderer getFont(String fontName) {
        if (!fontCache.containsKey(fontName)) {
            try {
                loadFont(fontName);
            } catch (NullPointerException e) {
                // fall back to the first defined font
                fontName = ((FontSpec)
                            fontDefs.elements().nextElement()).name;
                loadFont(fontName);
            }
        }
        return (FontRenderer)fontCache.get(fontName);
    }

    public final void clearFontCache() {
        fontCache.clear();
    }
}
