/*
 * Drives the game on a canvas. The constructor centres a 240-pixel play area and sets up the
 * starting level. run loads HUD images, then loops about every 15 ms while gameRunning is set,
 * turning held left or right keys into scroll calls and drawing a frame. renderFrame paints the
 * background, map layers and HUD, and when levelCleared is set it advances the level through
 * setLevel and loadLevel, calling showGameOver at level 31. keyPressed handles pause, launching
 * the ball, firing paired bullets in paddle mode 3 and resetting the ball, and many static fields
 * are shared with the other game classes.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.jarbull.jbf.BaseCanvas;
import com.jarbull.jbf.ResourceManager;

public final class GameScreen extends BaseCanvas implements Runnable {
   /**
    * Gates run's frame loop: while it is false the loop waits in 100 ms steps.
    */
   static boolean gameRunning;
   static int screenWidth;
   static int screenHeight;
   static int level;
   static boolean levelCleared;
   private Graphics graphics;
   private long sleepTime = 0L;
   private static int score = 0;
   Image[] scoreDigits;
   Image[] counterDigits;
   /**
    * Left edge of the 240-pixel play area, also used as the x origin when painting the map layers.
    */
   static int offsetX;
   static GameMidlet midlet;
   Image topBar;
   Image altBar;
   private String scoreText = "";
   private String levelText = "";
   private String counterText = "";
   private String displayScoreText = "";
   Image levelImage;
   Image healthIcon;
   private long frameStartTime = System.currentTimeMillis();
   private int frameCounter = 0;
   /**
    * One-shot flag: renderFrame paints the boruThread sprite for a single frame, then clears the
    * flag.
    */
   static boolean showSprite = false;
   int difficulty;

   public GameScreen(GameMidlet gameMidlet, int startLevel) {
      midlet = gameMidlet;
      KeyMapper.getInstance().register(this);
      this.setFullScreenMode(true);
      screenWidth = this.getWidth();
      screenHeight = this.getHeight();
      // The play area is centred: a 320-pixel screen gives (320 - 240) / 2 = 40, and screens
      // narrower than 240 get 0.
      offsetX = screenWidth - 240;
      offsetX /= 2;
      if(screenWidth < 240) {
         offsetX = 0;
      }

      level = startLevel;

      try {
         this.altBar = Image.createImage("/icons/altbar.png");
      } catch (IOException e) {
      }

      this.scoreDigits = new Image[10];
      this.counterDigits = new Image[10];

      // Both digit arrays come from the same font-score set and are indexed by the digit value.
      for(int digit = 9; digit >= 0; --digit) {
         this.scoreDigits[digit] = ResourceManager.getInstance().getImage(Integer.toString(digit), "font-score");
         this.counterDigits[digit] = ResourceManager.getInstance().getImage(Integer.toString(digit), "font-score");
      }

      levelCleared = false;
      showSprite = false;
      // setLevel runs first so the bonus range and lives reflect the level before its map is
      // loaded.
      setLevel(level);
      loadLevel(level);
   }

   /**
    * Lets run's wait loop proceed and marks the scroll thread ready.
    */
   public static void resume() {
      gameRunning = true;
      midlet.scrollThread.ready = true;
   }

   public static void pause() {
      gameRunning = false;
      // Besides stopping the frame loop, pause resets the entities and locks the paddle.
      EntityManager.reset();
      EntityManager.getState().setPaddleLocked(true);
   }

   public final void paint(Graphics g) {
      // These images, and a new sprite for boruThread, are loaded on every repaint; a failed load
      // keeps whatever the field held before.
      try {
         this.topBar = Image.createImage("/icons/topbar.png");
         this.healthIcon = Image.createImage("/sprites/health-icon.png");
         midlet.boruThread.altImage = Image.createImage("/sprites/white.png");
         midlet.boruThread.boruSprite = new Sprite(midlet.boruThread.altImage);
         LevelMap.getInstance().bonusImage = Image.createImage("/sprites/bonuslar.png");
      } catch (IOException e) {
      }

      this.sleepTime = 0L;
      midlet.boruThread.ready = true;
      this.renderFrame(g, level);
   }

   private void renderFrame(Graphics g, int currentLevel) {
      // Score digits are drawn right-anchored with x advancing after each digit, while the counter
      // moves x leftward instead.
      int scoreX = offsetX + 210;
      int displayScoreX = offsetX + 212;
      int counterX = offsetX + 165;

      // A NullPointerException anywhere below ends the frame without flushing or advancing
      // frameCounter. Drawing happens when frameCounter leaves remainder 0 or 2 modulo 3: of the
      // values 0 to 5, frames 0, 2, 3 and 5 are drawn and 1 and 4 are skipped.
      try {
         // redraw on two out of every three ticks
         if(this.frameCounter % 3 == 0 || this.frameCounter % 3 == 2) {
            // The level image is fetched again only when the level number's text changes.
            if(!this.levelText.equals(Integer.toString(currentLevel))) {
               this.levelImage = ResourceManager.getInstance().getImage(Integer.toString(currentLevel), "font-acilis");
               this.levelText = Integer.toString(currentLevel);
            }

            if(EntityManager.getState().bonusType != 11) {
               LevelMap.getInstance().ballLayers.paint(g, offsetX, 40);
            }

            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 240, screenHeight);

            int i;
            int digit;
            // The counts come from the background image's size, but each step is 40 pixels. With a
            // 40 by 40 tile on a 240 by 320 screen that gives 6 columns and 8 rows, starting 40
            // pixels down.
            for(i = 0; i < screenWidth / SceneFactory.getInstance().getBackground().getWidth(); ++i) {
               for(int row = 0; row < screenHeight / SceneFactory.getInstance().getBackground().getHeight(); ++row) {
                  g.drawImage(SceneFactory.getInstance().getBackground(), offsetX + i * 40, 40 + row * 40, 0);
               }
            }

            // pendingBonuses holds brickList indices. Each indexed brick is shown and its
            // pit-layer cell set to tile 10, then the list is emptied so each index is applied
            // once.
            if(!EntityManager.getState().pendingBonuses.isEmpty()) {
               for(i = 0; i < EntityManager.getState().pendingBonuses.size(); ++i) {
                  SceneFactory.getInstance().brickList.get(((Integer)EntityManager.getState().pendingBonuses.elementAt(i)).intValue()).sprite.setVisible(true);
                  LevelMap.getInstance().pitLayer.setCell(SceneFactory.getInstance().brickList.get(((Integer)EntityManager.getState().pendingBonuses.elementAt(i)).intValue()).col, SceneFactory.getInstance().brickList.get(((Integer)EntityManager.getState().pendingBonuses.elementAt(i)).intValue()).row, 10);
               }

               EntityManager.getState().pendingBonuses.removeAllElements();
            }

            // Paint order sets the overlap: each later manager is drawn over the ones before it,
            // all offset by offsetX and by 40 for the top bar.
            LevelMap.getInstance().layers.paint(g, offsetX, 40);
            LevelMap.getInstance().ballSprites.paint(g, offsetX, 40);
            LevelMap.getInstance().fireLayers.paint(g, offsetX, 40);
            LevelMap.getInstance().objectLayers.paint(g, offsetX, 40);
            LevelMap.getInstance().bonusLayers.paint(g, offsetX, 40);
            LevelMap.getInstance().effectLayers.paint(g, offsetX, 40);
            String digitText;
            if(showSprite) {
               midlet.boruThread.boruSprite.setVisible(true);
               midlet.boruThread.boruSprite.paint(g);
               showSprite = false;
            } else {
               midlet.boruThread.boruSprite.setVisible(false);
            }

            g.drawImage(this.topBar, offsetX, 0, Graphics.TOP | Graphics.LEFT);
            // The bonus score and icon appear only when bonusType is not -1 and the display score
            // is not -1. Digit 1 gets two extra pixels of spacing: for 12, the 1 is drawn at
            // offsetX + 212, then x moves by the 1's width plus 2.
            if(EntityManager.getState().bonusType != -1 && midlet.score.getDisplayScore() != -1) {
               this.displayScoreText = Integer.toString(midlet.score.getDisplayScore());

               for(i = 0; i < this.displayScoreText.length(); ++i) {
                  String displayScoreDigit = this.displayScoreText.substring(i, i + 1);
                  digit = Integer.parseInt(displayScoreDigit);
                  g.drawImage(this.scoreDigits[digit], displayScoreX, 8, Graphics.TOP | Graphics.RIGHT);
                  if(digit == 1) {
                     displayScoreX += this.scoreDigits[1].getWidth() + 2;
                  } else {
                     displayScoreX += this.scoreDigits[digit].getWidth();
                  }
               }

               // A new sprite is built each frame over 20 by 20 frames of the bonus image, with
               // the frame index equal to bonusType.
               Sprite bonusSprite = new Sprite(LevelMap.getInstance().bonusImage, 20, 20);
               bonusSprite.setFrame(EntityManager.getState().bonusType);
               bonusSprite.setPosition(offsetX + 178, 3);
               bonusSprite.setVisible(true);
               bonusSprite.paint(g);
            }

            if(EntityManager.getState().bonusType == 13 && BonusDrop.capsule != -1) {
               midlet.hudImages.paintPowerup(g);
            }

            // Icons sit at offsetX + i * (width + 4) - 5; with 10-pixel icons, offsetX 0 and three
            // health, they are drawn at x 9, 23 and 37.
            for(i = 1; i <= EntityManager.getState().getHealth(); ++i) {
               g.drawImage(this.healthIcon, offsetX + i * (this.healthIcon.getWidth() + 4) - 5, 7, Graphics.TOP | Graphics.LEFT);
            }

            score = midlet.score.getScore();
            this.scoreText = Integer.toString(score);

            for(i = 0; i < this.scoreText.length(); ++i) {
               digitText = this.scoreText.substring(i, i + 1);
               digit = Integer.parseInt(digitText);
               g.drawImage(this.scoreDigits[digit], scoreX, 25, Graphics.TOP | Graphics.RIGHT);
               if(digit == 1) {
                  scoreX += this.scoreDigits[1].getWidth() + 2;
               } else {
                  scoreX += this.scoreDigits[digit].getWidth();
               }
            }

            // The total counter is drawn from its last digit leftward and right-anchored, so the
            // number always ends at offsetX + 165.
            this.counterText = Integer.toString(Score.totalScore);

            for(i = this.counterText.length() - 1; i >= 0; --i) {
               digitText = this.counterText.substring(i, i + 1);
               digit = Integer.parseInt(digitText);
               g.drawImage(this.counterDigits[digit], counterX, 2, Graphics.TOP | Graphics.RIGHT);
               counterX -= this.counterDigits[digit].getWidth();
            }

            g.drawImage(this.levelImage, offsetX + 155, 25, Graphics.TOP | Graphics.LEFT);
            // On a cleared level up to 30, HUD images are released, the loop is stopped, and after
            // a 200 ms pause the level advances. The map loads only when the new level is at most
            // 30, so clearing level 30 sets level 31 and leads to showGameOver below.
            if(currentLevel <= 30) {
               if(levelCleared) {
                  this.frameCounter = 0;
                  midlet.hudImages.bulletImage = null;
                  midlet.hudImages.fireImage = null;
                  midlet.hudImages.spikeImage = null;
                  midlet.hudImages.pitImage = null;
                  gameRunning = false;

                  try {
                     Thread.sleep(200L);
                  } catch (InterruptedException e) {
                  }

                  setLevel(level + 1);
                  if(currentLevel < 30) {
                     loadLevel(level);
                  }

                  midlet.setInitialPoints();

                  // Puts each ball back at its starting X for the new level.
                  for(i = 0; i < EntityManager.getState().balls.size(); ++i) {
                     ((ActorSprite)EntityManager.getState().balls.elementAt(i)).setX(((ActorSprite)EntityManager.getState().balls.elementAt(i)).getStartX());
                  }

                  levelCleared = false;
               }

               if(GameMidlet.debugMode) {
                  this.showGameOver();
               }
            }

            // Level 31, reached by clearing level 30, ends the game.
            if(level == 31) {
               this.showGameOver();
            }

            this.flushGraphics();
         }

         // Counts every call that finishes, including the skipped ones, so the draw pattern above
         // stays in step.
         ++this.frameCounter;
      } catch (NullPointerException e) {
      }
   }

   public static int getLevel() {
      return level;
   }

   /**
    * Clearing GameMidlet.running ends the loops in run and in BulletUpdater; the map is reset and
    * HUD images are released before LoadingScreen(2) is shown.
    */
   private void showGameOver() {
      gameRunning = true;
      GameMidlet.running = false;
      LevelMap.getInstance().reset();
      this.frameCounter = 0;
      midlet.hudImages.bulletImage = null;
      midlet.hudImages.fireImage = null;
      midlet.hudImages.spikeImage = null;
      midlet.hudImages.pitImage = null;
      LoadingScreen gameOverScreen = new LoadingScreen(2);
      midlet.display.setCurrent(gameOverScreen);
   }

   /**
    * Each call lowers BonusDrop.range by 1 for levels 11–20 and by 2 for levels 21–30. The
    * decreases add up across levels.
    */
   public static void setLevel(int newLevel) {
      if(newLevel > 10 && newLevel <= 20) {
         BonusDrop.range -= 1;
      } else if(newLevel > 20 && newLevel <= 30) {
         BonusDrop.range -= 2;
      }

      // Levels 5, 10, 15, 20, 25 and 30 grant an extra life, but only while lives are below 3.
      // Stepping through levels 1 to 30 lowers the range by 10 over levels 11 to 20 and by 20 over
      // levels 21 to 30, 30 in all.
      if(newLevel % 5 == 0 && newLevel != 0 && EntityManager.getState().lives < 3) {
         ++EntityManager.getState().lives;
      }

      level = newLevel;
   }

   /**
    * There are three paths. A normal advance shows the loading screen and clears per-level
    * entities. Level 1, fresh or retried, loads the map and clears the retry flag. A restart or
    * retry loads the map and clears its own flag.
    */
   public static void loadLevel(int newLevel) {
      if(newLevel != 1 && !midlet.restarting && !midlet.retrying) {
         gameRunning = false;
         LoadingScreen loadingScreen = new LoadingScreen(1);

         try {
            // Waits the loading screen's construction time plus 70 ms before making it current.
            Thread.sleep(loadingScreen.constructionTime + 70L);
         } catch (InterruptedException e) {
         }

         midlet.display.setCurrent(loadingScreen);
         SceneFactory.getInstance().ballImage = null;
         EntityManager.getState().bullets.removeAllElements();

         int i;
         // Layers are removed from the last index down, so each removal does not shift the ones
         // still to be visited.
         for(i = LevelMap.getInstance().fireLayers.getSize() - 1; i >= 0; --i) {
            LevelMap.getInstance().fireLayers.remove(LevelMap.getInstance().fireLayers.getLayerAt(i));
         }

         for(i = LevelMap.getInstance().effectLayers.getSize() - 1; i >= 0; --i) {
            LevelMap.getInstance().effectLayers.remove(LevelMap.getInstance().effectLayers.getLayerAt(i));
         }

         for(i = LevelMap.getInstance().bonusLayers.getSize() - 1; i >= 0; --i) {
            LevelMap.getInstance().bonusLayers.remove(LevelMap.getInstance().bonusLayers.getLayerAt(i));
         }

         midlet.hudImages.bulletImage = null;
         midlet.hudImages.fireImage = null;
         midlet.hudImages.spikeImage = null;
         midlet.hudImages.pitImage = null;
      } else if(newLevel == 1 && !midlet.restarting) {
         try {
            LevelMap.getInstance().load();
         } catch (IOException e) {
         }

         midlet.restarting = false;
         midlet.retrying = false;
      } else if(midlet.restarting) {
         try {
            LevelMap levelMap = LevelMap.getInstance();
            Integer.parseInt(ResourceManager.getInstance().store.get("lastlevel"));
            levelMap.load();
         } catch (IOException e) {
         }

         // The saved last level is deleted after loading, even when the load failed with an
         // IOException.
         ResourceManager.getInstance().store.delete("lastlevel");
         midlet.restarting = false;
      } else if(midlet.retrying) {
         try {
            LevelMap.getInstance().load();
         } catch (IOException e) {
         }

         midlet.retrying = false;
      }

      System.gc();
   }

   protected final void keyPressed(int keyCode) {
      // Keys are ignored while paused, while a pause is requested, or once the game-over flag is
      // set.
      if(!EntityManager.getState().paused) {
         keyCode = KeyMapper.getInstance().translate(keyCode);
         ScrollThread scrollThread = midlet.scrollThread;
         if(!midlet.pauseRequested && !midlet.gameOverShown) {
            // Codes are those returned by KeyMapper. Before launch, 209 or -202 opens the pause
            // menu and 205 or 225 launches; after launch those keys pause or fire, and 212 resets
            // the ball.
            if(!GameState.isLaunched()) {
               switch(keyCode) {
               case -202:
               case 209:
                  midlet.openPauseMenu();
                  return;
               case 205:
               case 225:
                  int i;
                  for(i = 0; i < EntityManager.getState().balls.size(); ++i) {
                     // If no ball is attached, the balls return to their start. If a ball is
                     // attached, they are released and the ball counts as launched.
                     if(!EntityManager.getState().ballAttached && AnimationState.visible) {
                        ((ActorSprite)EntityManager.getState().balls.elementAt(i)).setState(0);
                        ((ActorSprite)EntityManager.getState().balls.elementAt(i)).setX(((ActorSprite)EntityManager.getState().balls.elementAt(i)).getStartX());
                     } else if(EntityManager.getState().ballAttached) {
                        ((ActorSprite)EntityManager.getState().balls.elementAt(i)).released = true;
                        GameState.setLaunched(true);
                     }

                     if(AnimationState.visible) {
                        ((ActorSprite)EntityManager.getState().balls.elementAt(i)).setVisible(true);
                     }
                  }

                  // The launch point is the paddle's horizontal centre, 5 pixels below its top. It
                  // is stored both on the first ball and on the midlet.
                  if(!EntityManager.getState().ballAttached && AnimationState.visible) {
                     ((ActorSprite)EntityManager.getState().balls.firstElement()).setStartX(Pipe.sprite.getX() + Pipe.sprite.getWidth() / 2);
                     ((ActorSprite)EntityManager.getState().balls.firstElement()).setStartY(Pipe.sprite.getY() + 5);
                     midlet.setStartX(Pipe.sprite.getX() + Pipe.sprite.getWidth() / 2);
                     midlet.setStartY(Pipe.sprite.getY() + 5);
                     EntityManager.getState().setActiveBall((ActorSprite)EntityManager.getState().balls.firstElement());
                     // The score is reset to 0 only for a fresh launch from the paddle, just
                     // before every ball is launched.
                     midlet.score.setScore(0);

                     for(i = 0; i < EntityManager.getState().balls.size(); ++i) {
                        ((ActorSprite)EntityManager.getState().balls.elementAt(i)).launch();
                     }
                  }

                  // The start animation is dismissed once: the paddle is unlocked, the launch
                  // timer is zeroed and the game is marked launched.
                  if(AnimationState.visible) {
                     AnimationState.visible = false;
                     EntityManager.getState().ballLaunched = false;
                     EntityManager.getState().setPaddleLocked(false);
                     EntityManager.getState().launchTimer = 0;
                     GameState.setLaunched(true);
                  }
               default:
               }
            } else {
               if(!GameState.isLaunched()) {
                  return;
               }

               switch(keyCode) {
               case -202:
               case 209:
                  midlet.openPauseMenu();
                  return;
               case 205:
               case 225:
                  // Only paddle mode 3 fires; each press waits 40 ms, then adds a pair of bullets.
                  if(Pipe.getMode() == 3) {
                     try {
                        Thread.sleep(40L);
                     } catch (InterruptedException e) {
                     }

                     // The left bullet starts 2 pixels left of the paddle and the right one 7
                     // pixels inside its right edge. With the constructor's -31, both start 26
                     // pixels above the paddle's top.
                     Bullet leftBullet = new Bullet(Pipe.sprite.getX() - 2, Pipe.sprite.getY() + 5, scrollThread.bulletCount);
                     // Each bullet is inserted at index bulletCount, and bulletCount is then
                     // incremented. BulletUpdater decrements it when a bullet is removed.
                     EntityManager.getState().bullets.insertElementAt(leftBullet, scrollThread.bulletCount);
                     LevelMap.getInstance().fireLayers.append(leftBullet.sprite);
                     ++scrollThread.bulletCount;
                     Bullet rightBullet = new Bullet(Pipe.sprite.getX() + Pipe.sprite.getWidth() - 7, Pipe.sprite.getY() + 5, scrollThread.bulletCount);
                     EntityManager.getState().bullets.insertElementAt(rightBullet, scrollThread.bulletCount);
                     LevelMap.getInstance().fireLayers.append(rightBullet.sprite);
                     ++scrollThread.bulletCount;
                     leftBullet.sprite.setFrame(0);
                     rightBullet.sprite.setFrame(0);
                  }
                  break;
               case 212:
                  // Resetting the ball clears launch state, hides every ball, restores paddle
                  // image frames of 54 by 16 at frame 0, and locks the paddle until the next
                  // launch unlocks it.
                  EntityManager.getState().launchTimer = 0;
                  EntityManager.reset();
                  Runtime.getRuntime().gc();

                  for(int i = 0; i < EntityManager.getState().balls.size(); ++i) {
                     ((ActorSprite)EntityManager.getState().balls.elementAt(i)).reset();
                     ((ActorSprite)EntityManager.getState().balls.elementAt(i)).setPosition(((ActorSprite)EntityManager.getState().balls.elementAt(i)).getX(), ((ActorSprite)EntityManager.getState().balls.elementAt(i)).getY());
                     ((ActorSprite)EntityManager.getState().balls.elementAt(i)).setVisible(false);
                  }

                  EntityManager.getState().resetBall();
                  Pipe.sprite.setImage(midlet.boruThread.boruImage, 54, 16);
                  Pipe.sprite.setFrame(0);
                  midlet.ballReset = true;
                  EntityManager.getState().setPaddleLocked(true);
                  return;
               default:
                  break;
               }
            }

         }
      }
   }

   public final void run() {
      gameRunning = false;
      // Graphics are obtained once and reused for every frame drawn by this loop.
      this.graphics = this.getGraphics();
      HudImages loader = new HudImages(midlet);
      // HUD images are loaded and prepared before the loading screen is shown and before the loop
      // starts.
      loader.load();
      loader.prepare();
      this.difficulty = loader.getDifficulty();
      midlet.difficulty(false);
      LoadingScreen loadingScreen = new LoadingScreen(0);
      midlet.display.setCurrent(loadingScreen);

      // The loop ends when this canvas's running flag or GameMidlet.running is cleared, after
      // which the loading screen is finished.
      while(this.running && GameMidlet.running) {
         while(!gameRunning && GameMidlet.running) {
            try {
               Thread.sleep(100L);
            } catch (Exception e) {
            }
         }

         this.frameStartTime = System.currentTimeMillis();
         // Held keys are polled each frame, so movement continues while a key is down, unlike
         // keyPressed, which fires once per press.
         int keyStates = this.getKeyStates();
         if(keyStates != 0) {
            // Each paddle size has its own edge limit before scrolling is allowed.
            if((keyStates & LEFT_PRESSED) != 0) {
               if(Pipe.sprite.getX() >= -3 && Pipe.getMode() == 0) {
                  midlet.scrollThread.scroll(true);
               } else if(Pipe.sprite.getX() >= -10 && Pipe.getMode() == 1) {
                  midlet.scrollThread.scroll(true);
               } else if(Pipe.sprite.getX() >= 0 && (Pipe.getMode() == 2 || Pipe.getMode() == 3)) {
                  midlet.scrollThread.scroll(true);
               }
            } else if((keyStates & RIGHT_PRESSED) != 0) {
               // In the right-hand checks, modes 2 and 3 on a 240-pixel screen with a 54-pixel
               // paddle allow scrolling right while x is at most 186.
               if(Pipe.getMode() == 0 && Pipe.sprite.getX() + Pipe.sprite.getWidth() - 1 <= screenWidth) {
                  midlet.scrollThread.scroll(false);
               } else if(Pipe.getMode() == 1 && Pipe.sprite.getX() + Pipe.sprite.getWidth() - 7 <= screenWidth) {
                  midlet.scrollThread.scroll(false);
               } else if((Pipe.getMode() == 2 || Pipe.getMode() == 3) && Pipe.sprite.getX() + Pipe.sprite.getWidth() <= screenWidth) {
                  midlet.scrollThread.scroll(false);
               }
            }
         }

         this.renderFrame(this.graphics, level);

         try {
            // Frames aim for 15 ms: a frame that took 6 ms sleeps 9 ms, and one longer than 15 ms
            // sleeps 0.
            this.sleepTime = 15L - System.currentTimeMillis() + this.frameStartTime;
            Thread.sleep(this.sleepTime < 0L?0L:this.sleepTime);
         } catch (InterruptedException e) {
         }
      }

      loadingScreen.finish();
   }
}
