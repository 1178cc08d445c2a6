package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The bar of bonus 11: shown when the bonus starts, it fills one frame at a time as ScrollThread
 * ticks it, and expires at 200 ticks. Past half its time the bricks give half points.
 */
public final class BonusTimer {
    Sprite sprite;
    private int ticks;

    public BonusTimer() {
        try {
            sprite = new Sprite(Image.createImage("/sprites/timer.png"), 40, 8);
        } catch (IOException e) {
            e.printStackTrace();
        }
        sprite.setVisible(false);
    }

    public final void start() {
        ticks = 0;
        sprite.setFrame(0);
        sprite.setPosition(100, 0);
        sprite.setVisible(true);
        LevelMap.getInstance().effectLayers.insert(sprite, 0);
    }

    public final void tick() {
        ++ticks;
        sprite.setFrame(Math.min(ticks * sprite.getRawFrameCount() / 200, sprite.getRawFrameCount() - 1));
    }

    public final int getTicks() {
        return ticks;
    }

    public final void expire() {
        sprite.setVisible(false);
        ticks = 0;
        GameState.getInstance().bonusActive = false;
        GameState.getInstance().bonusType = -1;
    }

    public final boolean isHalved() {
        return ticks >= 100;
    }
}
