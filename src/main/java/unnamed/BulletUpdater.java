/*
 * Moves and resolves fired bullets on a background thread started by the constructor. Each tick,
 * every bullet that is alive, moving and not above the top edge rises 7 pixels. Then each bullet
 * that touches a tile layer and is not yet hit looks for a visible brick in SceneFactory's list
 * that it overlaps. On a match it clears that brick's cell, updates counters, applies damage and
 * marks itself hit. Hit bullets and those above the top are taken out of the shared bullet list.
 * Ticks run only while active is set and the game is not paused, aiming for 30 ms each.
 */
package unnamed;

public final class BulletUpdater implements Runnable {
   private long tickStart;
   private long sleepDuration;
   boolean active = false;

   /**
    * The thread starts at once; until active is set it only polls every 100 ms, and it ends when
    * GameMidlet.running is cleared.
    */
   public BulletUpdater() {
      (new Thread(this)).start();
   }

   public final void run() {
      while(GameMidlet.running) {
         while(!this.active && GameMidlet.running) {
            try {
               Thread.sleep(100L);
            } catch (Exception e) {
            }
         }

         // While paused, bullet positions and collisions are left untouched for this pass.
         if(this.active && !EntityManager.getState().paused) {
            this.tickStart = System.currentTimeMillis();
            if(!EntityManager.getState().bullets.isEmpty()) {
               for(int i = 0; i < EntityManager.getState().bullets.size(); ++i) {
                  // Only bullets that are alive, flagged moving and at y 0 or more rise; at 7
                  // pixels per 30 ms tick that is about 233 pixels per second.
                  if(!EntityManager.getState().bullets.isEmpty() && ((Bullet)EntityManager.getState().bullets.elementAt(i)).sprite.getY() >= 0 && ((Bullet)EntityManager.getState().bullets.elementAt(i)).alive && ((Bullet)EntityManager.getState().bullets.elementAt(i)).moving) {
                     Bullet bullet = (Bullet)EntityManager.getState().bullets.elementAt(i);
                     bullet.sprite.setPosition(bullet.sprite.getX(), bullet.sprite.getY() - 7);
                  }
               }
            }

            for(int i = 0; i < EntityManager.getState().bullets.size(); ++i) {
               // The layer tests use bounding rectangles, since pixel-level checking is off. A
               // bullet already marked hit is skipped, so it cannot break a second brick before it
               // is removed.
               if((((Bullet)EntityManager.getState().bullets.elementAt(i)).sprite.collidesWith(LevelMap.getInstance().brickLayer, false) || ((Bullet)EntityManager.getState().bullets.elementAt(i)).sprite.collidesWith(LevelMap.getInstance().spikeLayer, false) || ((Bullet)EntityManager.getState().bullets.elementAt(i)).sprite.collidesWith(LevelMap.getInstance().ironLayer, false) || ((Bullet)EntityManager.getState().bullets.elementAt(i)).sprite.collidesWith(LevelMap.getInstance().hazardLayer, false) || ((Bullet)EntityManager.getState().bullets.elementAt(i)).sprite.collidesWith(LevelMap.getInstance().pitLayer, false)) && !((Bullet)EntityManager.getState().bullets.elementAt(i)).hit) {
                  for(int j = 0; j < SceneFactory.getInstance().brickList.items.size(); ++j) {
                     // The break below stops the search at the first matching brick, so one bullet
                     // breaks at most one brick per tick.
                     if(SceneFactory.getInstance().brickList.get(j).sprite.isVisible() && SceneFactory.getInstance().brickList.get(j) != null && SceneFactory.getInstance().brickList.get(j).sprite.collidesWith(((Bullet)EntityManager.getState().bullets.elementAt(i)).sprite, false)) {
                        // The brick's frame picks the layer to clear. Frames 0 to 13 clear the
                        // brick layer, reveal a drop and count a coin and a gem. Frame 14 clears
                        // the iron layer and counts iron and a coin. Frame 15 clears both iron and
                        // spike and counts a coin. Frame 16 clears the pit layer and counts a pit.
                        // Frame 17 clears the hazard layer, reveals a coin drop and counts a coin.
                        if(SceneFactory.getInstance().brickList.get(j).frame >= 0 && SceneFactory.getInstance().brickList.get(j).frame <= 13) {
                           SceneFactory.getInstance().brickList.get(j).collect();
                           LevelMap.getInstance().brickLayer.setCell(SceneFactory.getInstance().brickList.get(j).col, SceneFactory.getInstance().brickList.get(j).row, 0);
                           ((Brick)SceneFactory.getInstance().brickList.get(j)).dropSprite.setVisible(true);
                           ((Brick)SceneFactory.getInstance().brickList.get(j)).active = true;
                           EntityManager.getState().coinCount++;
                           EntityManager.gems++;
                        } else if(SceneFactory.getInstance().brickList.get(j).frame == 14) {
                           SceneFactory.getInstance().brickList.get(j).collect();
                           LevelMap.getInstance().ironLayer.setCell(SceneFactory.getInstance().brickList.get(j).col, SceneFactory.getInstance().brickList.get(j).row, 0);
                           EntityManager.ironCount++;
                           EntityManager.getState().coinCount++;
                        } else if(SceneFactory.getInstance().brickList.get(j).frame == 15) {
                           SceneFactory.getInstance().brickList.get(j).collect();
                           LevelMap.getInstance().ironLayer.setCell(SceneFactory.getInstance().brickList.get(j).col, SceneFactory.getInstance().brickList.get(j).row, 0);
                           LevelMap.getInstance().spikeLayer.setCell(SceneFactory.getInstance().brickList.get(j).col, SceneFactory.getInstance().brickList.get(j).row, 0);
                           EntityManager.getState().coinCount++;
                        } else if(SceneFactory.getInstance().brickList.get(j).frame == 16) {
                           SceneFactory.getInstance().brickList.get(j).collect();
                           LevelMap.getInstance().pitLayer.setCell(SceneFactory.getInstance().brickList.get(j).col, SceneFactory.getInstance().brickList.get(j).row, 0);
                           EntityManager.pitCount++;
                        } else if(SceneFactory.getInstance().brickList.get(j).frame == 17) {
                           SceneFactory.getInstance().brickList.get(j).collect();
                           LevelMap.getInstance().hazardLayer.setCell(SceneFactory.getInstance().brickList.get(j).col, SceneFactory.getInstance().brickList.get(j).row, 0);
                           ((Coin)SceneFactory.getInstance().brickList.get(j)).dropSprite.setVisible(true);
                           ((Coin)SceneFactory.getInstance().brickList.get(j)).active = true;
                           EntityManager.getState().coinCount++;
                        }

                        // This runs for any matching brick, including frames outside 0 to 17 that
                        // change no layer, so such a hit still deals damage and uses up the
                        // bullet.
                        EntityManager.getState().damage(SceneFactory.getInstance().brickList.get(j).col, 3, false);
                        ((Bullet)EntityManager.getState().bullets.elementAt(i)).hit = true;
                        break;
                     }
                  }
               }

               // Bullets that hit something or passed the top are hidden, removed from the layer
               // and the list, and bulletCount is decremented to mirror the insert.
               if(((Bullet)EntityManager.getState().bullets.elementAt(i)).hit || ((Bullet)EntityManager.getState().bullets.elementAt(i)).sprite.getY() < 0) {
                  ((Bullet)EntityManager.getState().bullets.elementAt(i)).sprite.setVisible(false);
                  ((Bullet)EntityManager.getState().bullets.elementAt(i)).alive = false;
                  LevelMap.getInstance().layers.remove(((Bullet)EntityManager.getState().bullets.elementAt(i)).sprite);
                  EntityManager.getState().bullets.removeElementAt(i);
                  GameScreen.midlet.scrollThread.bulletCount--;
                  // the next bullet now has index i
                  --i;
               }
            }

            try {
               // Sleep fills the rest of a 30 ms tick: a 12 ms tick sleeps 18 ms, and a 40 ms tick
               // gives -10, which is clamped to 0.
               this.sleepDuration = 30L - System.currentTimeMillis() + this.tickStart;
               Thread.sleep(this.sleepDuration < 0L?0L:this.sleepDuration);
            } catch (InterruptedException e) {
            }
         }
      }

   }
}
