package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The images of the HUD and the paddle modes, and the score labels of the level end screen.
 */
public final class HudImages {
    static Image levelScoreLabel;
    static Image totalScoreLabel;
    private final GameMidlet midlet;
    /** The HUD draws the bonus 13 picture only while enabled. */
    boolean enabled;
    /** The picture bonus 13 reveals. */
    Image hudImage;
    Image bulletImage;
    Image fireImage;
    Image spikeImage;
    Image pitImage;
    Image boruSmallImage;
    Image boruGrowImage;
    Image boruFireImage;

    public HudImages(GameMidlet midlet) {
        this.midlet = midlet;
        midlet.hudImages = this;
    }

    /** The images a level needs before any bonus is caught. */
    public final void load() {
        try {
            SceneFactory.getInstance().spriteImage = Image.createImage("/sprites/white.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The labels of the level end and game over screens. */
    public final void prepare() {
        levelScoreLabel = com.jarbull.jbf.b.a().a("Level Score: ", "font-oyun");
        totalScoreLabel = com.jarbull.jbf.b.a().a("Total: ", "font-oyun");
    }

    public final int getDifficulty() {
        return midlet.hard ? 1 : 0;
    }

    public final void paintPowerup(Graphics g) {
        if (enabled && hudImage != null) {
            g.drawImage(hudImage, GameScreen.offsetX + 120, 40 + 108, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /** Bonus 13 releases its picture. */
    public final void release() {
        try {
            hudImage = Image.createImage("/icons/powerup.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
