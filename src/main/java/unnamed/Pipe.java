package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The paddle ("boru"). Its mode is what it does: 0 normal, 1 small, 2 large, 3 fire. Its state is
 * the animation BoruAnimationThread plays: 0 the normal strip, 1 the large one, 2 the fire one, 3
 * the small one.
 */
public final class Pipe {
    static Sprite sprite = new Sprite(Image.createImage(40, 16));
    static boolean animating;
    private static int state;
    private static int mode;

    public static int getState() {
        return state;
    }

    public static void setState(int newState) {
        state = newState;
    }

    public static int getMode() {
        return mode;
    }

    /**
     * Changes the mode and starts the animation into it.
     */
    public static void setMode(int newMode) {
        mode = newMode;
        final int[] stateOfMode = {0, 3, 1, 2};
        state = stateOfMode[newMode];
        sprite.setFrame(0);
        BoruAnimationThread.animationTick = 0;
        animating = true;
    }

    /**
     * A normal paddle in the middle of the bottom row, drawn above the level, with the ball
     * waiting on it.
     */
    public static void reset() {
        setMode(0);
        sprite.setPosition((240 - sprite.getWidth()) / 2, GameScreen.screenHeight - 40 - 26);
        LevelMap.getInstance().layers.insert(sprite, 0);
        GameState.getInstance().resetBall();
    }
}
