// Stand-in for the maker's jbf framework (not available): the framework singleton. It renders text
// to images through the game's own fonts, keeps them cached, and serves canvas requests.
package com.jarbull.jbf;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class b {
    private static final b instance = new b();
    /** The settings store. */
    public final Settings a_7 = Settings.getInstance();
    private final Hashtable texts = new Hashtable();

    public static b a() {
        return instance;
    }

    /** Text drawn with the named font, cached until a_2() drops the cache. */
    public Image a(String text, String font) {
        String key = font + '\n' + text;
        Image image = (Image) texts.get(key);
        if (image == null) {
            image = Engine.getInstance().getConfig().getFont(font).render(text);
            texts.put(key, image);
        }
        return image;
    }

    /** Takes a canvas request; "clearti" clears the text images. */
    public void a(f request) {
        if ("clearti".equals(request.name)) {
            a_2();
        }
    }

    public void a_2() {
        texts.clear();
    }
}
