package unnamed;

/**
 * One font definition of the config: its name, type ("HEX" or bitmap), strip image and index file.
 */
public final class FontSpec {
    String name;
    String type;
    String pngFile;
    String indexFile;

    public FontSpec(GameConfig config) {
    }

    /**
     * The text between <key> and </key> in the config, or null when the key is missing.
     */
    public static String getValue(String config, String key) {
        int start = config.indexOf("<" + key + ">");
        int end = config.indexOf("</" + key + ">");
        if (start == -1 || end < start) {
            return null;
        }
        return config.substring(start + key.length() + 2, end).trim();
    }
}
