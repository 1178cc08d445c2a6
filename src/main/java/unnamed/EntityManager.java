package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Level-wide flags and counters beside the GameState.
 */
public final class EntityManager {
    private static final EntityManager instance = new EntityManager();
    static int gems;
    static int ironCount;
    static int pitCount;
    boolean active;
    /** Set when play starts from the intro. */
    boolean launched;
    Image background;
    final Vector particles = new Vector();

    public static EntityManager getInstance() {
        return instance;
    }

    public static GameState getState() {
        return GameState.getInstance();
    }

    public final void setActive(boolean isActive) {
        active = isActive;
    }

    /** Drops the particles. */
    public static void reset() {
        instance.particles.removeAllElements();
    }
}
