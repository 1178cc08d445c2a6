/*
 * One fired shot: a sprite drawn 31 pixels above the given point, plus flags that BulletUpdater
 * reads.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class Bullet {
   Sprite sprite;
   boolean alive = true;
   boolean hit = false;
   boolean moving = false;

   public Bullet(int x, int y, int index) {
      this.sprite = new Sprite(GameScreen.midlet.hudImages.fireImage, 10, 40);
      this.sprite.setPosition(x, y - 31);
   }
}
