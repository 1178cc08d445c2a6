// Stand-in for the maker's jbf framework (not available): holds the settings and the game config.
package com.jarbull.jbf;

import unnamed.GameConfig;

public final class Engine {
    private static final Engine instance = new Engine();
    public final Settings settings = Settings.getInstance();
    private GameConfig config;

    public static Engine getInstance() {
        return instance;
    }

    public synchronized GameConfig getConfig() {
        if (config == null) {
            config = new GameConfig("default", "en");
        }
        return config;
    }
}
