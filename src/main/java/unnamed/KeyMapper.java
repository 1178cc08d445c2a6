package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Turns the phone's key codes into the game's codes: 205 fire, 225 the 5 key, 212 the star key,
 * -202 and 209 the left and right soft keys (pause). Other codes pass unchanged.
 */
public final class KeyMapper {
    private static final KeyMapper instance = new KeyMapper();
    private Canvas canvas;

    public static KeyMapper getInstance() {
        return instance;
    }

    /** The canvas whose game actions are read. */
    public final void register(Canvas canvas) {
        this.canvas = canvas;
    }

    public final int translate(int keyCode) {
        switch (keyCode) {
        case Canvas.KEY_NUM5:
            return 225;
        case Canvas.KEY_STAR:
            return 212;
        case -6:
            return -202;
        case -7:
            return 209;
        default:
            try {
                if (canvas != null && canvas.getGameAction(keyCode) == Canvas.FIRE) {
                    return 205;
                }
            } catch (IllegalArgumentException e) {
            }
            return keyCode;
        }
    }
}
