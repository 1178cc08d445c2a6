/*
 * Builds a breakable fruit. The superclass places its sprite in the cell, then the shared breaking
 * strip is loaded once. A hidden 24×24 break sprite is laid over the same spot, added to
 * LevelMap's effect layers, and the brick registers itself in GameState's bricks list.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A fruit (cells 1..14). When it breaks, dropSprite plays the breaking animation (kirilma.png) in
 * its cell while active is set.
 */
public class Brick extends BonusSprite {
    Sprite dropSprite;
    boolean ringActive;

    public Brick(int index, int kindIndex, int frame, int col, int row) {
        super(index, kindIndex, frame, col, row);
        // The strip is shared through SceneFactory, so only the first Brick reads the file and
        // every later one reuses it.
        if (SceneFactory.getInstance().breakImage == null) {
            try {
                SceneFactory.getInstance().breakImage = Image.createImage("/sprites/kirilma.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        dropSprite = new Sprite(SceneFactory.getInstance().breakImage, 24, 24);
        // This reads the position super just set, so it must come after the super call.
        dropSprite.setPosition(sprite.getX(), sprite.getY());
        dropSprite.setVisible(false);
        LevelMap.getInstance().effectLayers.append(dropSprite);
        GameState.getState().bricks.addElement(this);
    }
}
