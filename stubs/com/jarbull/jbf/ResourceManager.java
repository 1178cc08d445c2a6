// Stand-in for the maker's jbf framework (not available): text images and the settings store.
package com.jarbull.jbf;

import javax.microedition.lcdui.Image;

public final class ResourceManager {
    private static final ResourceManager instance = new ResourceManager();
    public final Settings store = Settings.getInstance();

    public static ResourceManager getInstance() {
        return instance;
    }

    public Image getImage(String text, String font) {
        return b.a().a(text, font);
    }
}
