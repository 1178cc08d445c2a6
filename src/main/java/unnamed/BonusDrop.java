/*
 * Models one falling bonus. The constructor draws a random bonus frame from a good set (frames
 * 5..13) or a bad set (frames 0..4), fallDown moves the sprite down the screen, and checkCatch
 * tests it against Pipe.sprite and, on contact, applies that bonus's effect and score. The chosen
 * frame lives in GameState.bonusFrame rather than in the instance, and choose, applyBonus and
 * checkCatch all read and write the shared GameState singleton (bonusFrame, lastFrame, tickCount,
 * bonusType, dirty). applyBonus reads bonusFrame at catch time, not a copy held by this object.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BonusDrop {
	
	/**
	 * Frames are 20×20 cells of LevelMap's bonusImage; it must exist before choose runs, since
	 * choose sets its frame.
	 */
	Sprite sprite;
	
	static int capsule = -1;
	/**
	 * Which set the last choose call drew from; a re-roll flips it, so a repeat is redrawn from
	 * the other set.
	 */
	private boolean goodBonus;
	/**
	 * baseVal, goodBand and badBand are fixed at 4, 12 and 16 by the constructor and only set the
	 * band edges in choose.
	 */
	private int baseVal;
	private int goodBand;
	/**
	 * Percent threshold for the good set. A first roll of 1..67 picks the frame 5..13 set,
	 * 68..100 picks the frame 0..4 set.
	 */
	static int range = 67;
	private int badBand;
	
	public BonusDrop(final int x, final int y) {
		sprite = null;
		goodBonus = true;
		baseVal = 4;
		goodBand = 12;
		badBand = 16;
		sprite = new Sprite(LevelMap.getInstance().bonusImage, 20, 20);
		GameState.getState().dirty = true;
		choose(false);
		sprite.setPosition(x, y);
	}
	public final boolean isGoodBonus() {
		return this.goodBonus;
	}
	
	/**
	 * Picks the bonus frame and writes it to both the sprite and GameState.bonusFrame. With reroll
	 * set, the call is a re-roll: it flips the set instead of rolling for it. Every call, including
	 * each re-roll, increments tickCount.
	 */
	private void choose(final boolean reroll) {
		// On the first call (tickCount 0) lastFrame is left as it was, so the repeat check
		// compares against whatever it held before.
		if (GameState.getState().tickCount > 0) {
			GameState.getState().lastFrame = GameState.getState().bonusFrame;
		}
		// nextInt() % 100 lies in -99..99; the adjustment below maps it to 1..100, e.g. -67
		// becomes 33 (good set) and 0 becomes 100 (bad set).
		int roll = new Random(System.currentTimeMillis()).nextInt() % 100;
		if (roll <= 0 && roll >= -99) {
			roll += 100;
		}
		int seed;
		if (reroll) {
			// The extra seed terms keep a re-roll in the same millisecond from repeating the first
			// roll, and tickCount from repeating an earlier re-roll. seed is used only as part of
			// the next Random's seed.
			seed = new Random(roll + GameScreen.midlet.score.getValue() + System.currentTimeMillis() + GameState.getState().tickCount).nextInt(101);
			// nextInt(101) gives 0..100; 0 is bumped to 1.
			if (seed == 0) {
				seed = seed + 1;
			}
			this.goodBonus = !this.goodBonus;
		}
		else {
			if (range - roll >= 0) {
				this.goodBonus = true;
			}
			else {
				this.goodBonus = false;
			}
			seed = roll;
		}
		// Same mapping as roll: e.g. 8 stays 8 and -92 becomes 8, both giving frame 12 in the good
		// set.
		int bandRoll = new Random(seed + System.currentTimeMillis()).nextInt() % 100;
		if (bandRoll <= 0 && bandRoll >= -99) {
		    bandRoll += 100;
		}
		// Bands for bandRoll (1..100) with baseVal 4 and goodBand 12: 1..8→12, 9..18→5,
		// 19..26→6, 27..36→7, 37..48→8, 49..62→9, 63..74→10, 75..88→11, 89..100→13. Changing
		// either field moves every band edge.
		if (this.goodBonus) {
			if (bandRoll <= 0 || bandRoll > this.baseVal + 4) {
				if (bandRoll <= this.baseVal + 2 + this.goodBand && bandRoll > this.baseVal + 4) {
					this.sprite.setFrame(5);
					GameState.getState().bonusFrame = 5;
				}
				else if (bandRoll <= this.baseVal - 2 + 2 * this.goodBand && bandRoll > this.baseVal + 2 + this.goodBand) {
					this.sprite.setFrame(6);
					GameState.getState().bonusFrame = 6;
				}
				else if (bandRoll <= this.baseVal - 4 + 3 * this.goodBand && bandRoll > this.baseVal - 2 + 2 * this.goodBand) {
					this.sprite.setFrame(7);
					GameState.getState().bonusFrame = 7;
				}
				else if (bandRoll <= this.baseVal - 4 + 4 * this.goodBand && bandRoll > this.baseVal - 4 + 3 * this.goodBand) {
					this.sprite.setFrame(8);
					GameState.getState().bonusFrame = 8;
				}
				else if (bandRoll <= this.baseVal - 2 + 5 * this.goodBand && bandRoll > this.baseVal - 4 + 4 * this.goodBand) {
					this.sprite.setFrame(9);
					GameState.getState().bonusFrame = 9;
				}
				else if (bandRoll <= this.baseVal - 2 + 6 * this.goodBand && bandRoll > this.baseVal - 2 + 5 * this.goodBand) {
					this.sprite.setFrame(10);
					GameState.getState().bonusFrame = 10;
				}
				else if (bandRoll <= this.baseVal + 7 * this.goodBand && bandRoll > this.baseVal - 2 + 6 * this.goodBand) {
					this.sprite.setFrame(11);
					GameState.getState().bonusFrame = 11;
				}
				else if (bandRoll <= this.baseVal + 8 * this.goodBand && bandRoll > this.baseVal + 7 * this.goodBand) {
					this.sprite.setFrame(13);
					GameState.getState().bonusFrame = 13;
				}
			}
			else {
				this.sprite.setFrame(12);
				GameState.getState().bonusFrame = 12;
			}
		}
		else if (bandRoll <= 0 || bandRoll > this.baseVal) {
			if (bandRoll <= this.baseVal + this.badBand && bandRoll > this.baseVal) {
				this.sprite.setFrame(0);
				GameState.getState().bonusFrame = 0;
			}
			else if (bandRoll <= this.baseVal + 2 * this.badBand && bandRoll > this.baseVal + this.badBand) {
				this.sprite.setFrame(1);
				GameState.getState().bonusFrame = 1;
			}
			else if (bandRoll <= this.baseVal + 3 * this.badBand && bandRoll > this.baseVal + 2 * this.badBand) {
				this.sprite.setFrame(2);
				GameState.getState().bonusFrame = 2;
			}
			else if (bandRoll <= this.baseVal + 4 * this.badBand && bandRoll > this.baseVal + 3 * this.badBand) {
				this.sprite.setFrame(3);
				GameState.getState().bonusFrame = 3;
			}
		}
		else {
			this.sprite.setFrame(4);
			GameState.getState().bonusFrame = 4;
		}
		// Counted before the repeat check, so the re-roll's seed differs from the one used by the
		// call before it.
		++GameState.getState().tickCount;
		// avoid repeating the previous bonus, and never follow grow with fire or fire with grow
		if (GameState.getState().lastFrame == GameState.getState().bonusFrame || (GameState.getState().lastFrame == 5 && GameState.getState().bonusFrame == 9) || (GameState.getState().lastFrame == 9 && GameState.getState().bonusFrame == 5)) {
			// The re-roll recurses; on entry it stores the frame just chosen as lastFrame, because
			// tickCount is now positive.
			choose(true);
		}
	}
	
	private void applyBonus() {
		// Labeled block: frames 4 and 9 break out after their branch. Every other frame falls
		// through the remaining tests, which cannot match again, and every path ends at the dirty
		// flag below.
		bonusSwitch: {
			if (GameState.getState().bonusFrame == 0) {
				try {
					// HUD images load lazily, once; an IOException is ignored and leaves the field
					// null, while the mode change and score still apply.
					if (GameScreen.midlet.hudImages.boruSmallImage == null) {
						GameScreen.midlet.hudImages.boruSmallImage = Image.createImage("/sprites/borukuculme.png");
					}
				}
				catch (IOException e) {}
				// Pipe modes 0 or 3 go to 1; mode 2 goes back to 0 and raises largeBoruFlag; mode
				// 1 is left unchanged.
				if (Pipe.getMode()==0 || Pipe.getMode()==3)
					Pipe.setMode(1);
				else if (Pipe.getMode()==2) {
				  Pipe.setMode(0);
				  BoruAnimationThread.largeBoruFlag = true;
				}
				GameScreen.midlet.score.add(20);
				GameState.getState().bonusType = 0;
			}
			if (GameState.getState().bonusFrame == 5) {
				try {
					if (GameScreen.midlet.hudImages.boruGrowImage == null) {
						GameScreen.midlet.hudImages.boruGrowImage = Image.createImage("/sprites/borubuyume.png");
					}
				}
				catch (IOException e) {}
				// Modes 0 or 3 go to 2; mode 1 goes to 0 and raises smallBoruFlag; mode 2 is left
				// unchanged.
				if (Pipe.getMode()==0 || Pipe.getMode()==3) {
				   Pipe.setMode(2);
					System.out.println("normal buyume");
				 }
				else if (Pipe.getMode()==1) {
				  Pipe.setMode(0);
				  BoruAnimationThread.smallBoruFlag = true;
				}
				GameScreen.midlet.score.add(15);
				GameState.getState().bonusType = 5;
			}
			if (GameState.getState().bonusFrame == 1) {
				// Each ball gets setLarge(false) and then a scale cut of 0.5, e.g. scale 1.0
				// becomes 0.5 and a 20-pixel ball becomes 10.
				for (int i = 0; i < GameState.getState().balls.size(); ++i) {
					((ActorSprite)GameState.getState().balls.elementAt(i)).setLarge(false);
				}
				scaleBalls(true, 0.5);
				GameScreen.midlet.score.add(20);
				GameState.getState().bonusType = 1;
				System.out.println("Bonus 2 : small ball ");
			}
			if (GameState.getState().bonusFrame == 6) {
				for (int i = 0; i < GameState.getState().balls.size(); ++i) {
					((ActorSprite)GameState.getState().balls.elementAt(i)).setLarge(true);
				}
				scaleBalls(false, 0.5);
				GameScreen.midlet.score.add(15);
				GameState.getState().bonusType = 6;
				System.out.println("Bonus 3: large ball");
			}
			if (GameState.getState().bonusFrame == 7) {
				// Shifts scale down by 1.0; a ball at scale 1.0 would reach 0, so scaleBalls skips
				// it and its size stays the same.
				scaleBalls(true, 1.0);
				GameScreen.midlet.score.add(15);
				GameState.getState().bonusType = 7;
                System.out.println("Bonus 4: slow ball ");
			}
			if (GameState.getState().bonusFrame == 8) {
				System.out.println("Bonus 5: STICKY");
				GameState.getState().sticky = true;
				GameScreen.midlet.score.add(20);
				GameState.getState().bonusType = 8;
			}
			if (GameState.getState().bonusFrame == 2) {
				System.out.println("Bonus 6: Tile Down");
				GameScreen.midlet.score.add(20);
				GameState.getState().bonusType = 2;
			}
			if (GameState.getState().bonusFrame == 3) {
				// Scale rises by 1.0, e.g. from 1.0 to 2.0, doubling width and height.
				scaleBalls(false, 1.0);
				GameScreen.midlet.score.add(20);
				GameState.getState().bonusType = 3;
                System.out.println("Bonus 7: fast ball");
			}
			if (GameState.getState().bonusFrame == 4) {
				System.out.println("Bonus 8: ");
				GameScreen.midlet.score.add(0);
				GameState.getState().bonusType = 4;
				break bonusSwitch;
			}
			if (GameState.getState().bonusFrame == 9) {
				System.out.println("Bonus 9: FIRE");
				try {
					if (GameScreen.midlet.hudImages.fireImage == null) {
						GameScreen.midlet.hudImages.fireImage = Image.createImage("/sprites/fire.png");
					}
					if (GameScreen.midlet.hudImages.boruFireImage == null) {
						GameScreen.midlet.hudImages.boruFireImage = Image.createImage("/sprites/boruateseden.png");
					}
				}
				catch (IOException e) {}
				// Sets mode 3 whatever the current mode, unlike frames 0 and 5.
				Pipe.setMode(3);
				GameScreen.midlet.score.add(10);
				GameState.getState().bonusType = 9;
				break bonusSwitch;
			}
			if (GameState.getState().bonusFrame == 10) {
				try {
					// Reloaded on every catch of this frame, replacing any earlier fireballImage;
					// a failed load leaves the old image in place.
					SceneFactory.getInstance().fireballImage = Image.createImage("/sprites/fireball.png");
				} catch (IOException e) {}
				for (int fb=0;fb<GameState.getState().balls.size();fb++){
					ActorSprite ball = (ActorSprite)GameState.getState().balls.elementAt(fb);
					ball.fireEnabled = true;
				}
				GameScreen.midlet.score.add(12);
				GameState.getState().bonusType = 10;
			}
			else if (GameState.getState().bonusFrame == 11) {
				// Outside levelState 1 this frame adds no score and leaves bonusType at its
				// previous value.
				if (GameState.getState().levelState == 1) {
					GameScreen.midlet.score.add(20);
					GameState.getState().bonusType = 11;
					GameState.getState().bonusActive = true;
				}
			}
			else if (GameState.getState().bonusFrame == 12) {
				GameScreen.midlet.score.add(0);
				GameState.getState().bonusType = 12;
			}
			else if (GameState.getState().bonusFrame == 13) {
				GameScreen.midlet.score.add(30);
				GameState.getState().bonusType = 13;
				// Only this frame calls release on the HUD images.
				GameScreen.midlet.hudImages.release();
			}
		}
		// Reached on every path, including both breaks.
		GameState.getState().dirty = true;
	}
	
	public final int getSpriteY() {
		return this.sprite.getY();
	}
	
	/**
	 * Shifts every ball's scale by amount, or by -amount when decrease is set, and resizes the ball in proportion.
	 * Example: scaled width 20 at scale 1.0 has base width 20. With amount 0.5 the scale becomes 1.5
	 * and the width 30. A shift that would take a scale to zero or below is skipped, so the
	 * division always has a nonzero scale.
	 */
	public static void scaleBalls(final boolean decrease, double amount) {
		if (decrease) {
			amount = -amount;
		}
		for (int i = 0; i < GameState.getState().balls.size(); ++i) {
			final ActorSprite ball = (ActorSprite)GameState.getState().balls.elementAt(i);
			// Taken at the old scale, so these must come before the scale update.
			final double baseWidth = ball.getScaledWidth() / ball.scale;
			final double baseHeight = ball.getScaledHeight() / ball.scale;
			if (ball.scale + amount > 0.0) {
				ball.scale += amount;
			}
			// Runs even when the shift was skipped, so the ball is reset to base size times its
			// unchanged scale, which is the same size.
			ball.setWidth(baseWidth * ball.scale);
			ball.setHeight(baseHeight * ball.scale);
		}
	}
	
	/**
	 * Steps 4 pixels per call while y <= screenHeight; e.g. with screenHeight 320, y 318 moves to
	 * 322 and the second test hides it in the same call.
	 */
	public final void fallDown() {
		if (this.sprite != null) {
			if (this.sprite.getY() <= GameScreen.screenHeight) {
				this.sprite.setPosition(this.sprite.getX(), this.sprite.getY() + 4);
			}
		}
		if (this.sprite.getY() > GameScreen.screenHeight) {
			this.sprite.setVisible(false);
			GameState.getState().dirty = false;
		}
	}
	
	/**
	 * Rectangles (left,top)-(right,bottom) and (otherLeft,otherTop)-(otherRight,otherBottom). The comparisons are strict, so boxes that
	 * only touch edges do not overlap.
	 */
	public static boolean overlaps(final int left, final int top, final int right, final int bottom, final int otherLeft, final int otherTop, final int otherRight, final int otherBottom) {
		return otherLeft < right && otherTop < bottom && otherRight > left && otherBottom > top;
	}
	
	public final void checkCatch() {
		// The pipe box is trimmed 5 pixels at top and bottom, and the bonus box is stretched 10 up
		// and 5 down, so a catch registers slightly before the sprites visibly meet.
		if (overlaps(Pipe.sprite.getX(), Pipe.sprite.getY() + 5, Pipe.sprite.getX() + Pipe.sprite.getWidth(), Pipe.sprite.getY() + Pipe.sprite.getHeight() - 5, this.sprite.getX(), this.sprite.getY() - 10, this.sprite.getX() + this.sprite.getWidth(), this.sprite.getY() + this.sprite.getHeight() + 5)) {
			// bonusType still holds the previously caught bonus (-1 when there is none), so it is
			// saved to erasedBonus before applyBonus overwrites it; a previous frame 11 also has
			// its bonusActive cleared here.
			if (GameState.getState().bonusType != -1) {
				GameState.getState().erasedBonus = GameState.getState().bonusType;
				System.out.println("Bonus to be erased : " + GameState.getState().erasedBonus);
				if (GameState.getState().erasedBonus == 11) {
					GameState.getState().bonusActive = false;
				}
			}
			System.out.println("BONUSSSSSSSSSSS");
			this.applyBonus();
			if (com.jarbull.jbf.b.a().a_7.a("M2-vibration").equals("ON")) {
				GameScreen.midlet.display.vibrate(150);
			}
			this.sprite.setVisible(false);
			GameState.getState().dirty = true;
		}
		// Once the sprite is hidden, by the catch above or by fallDown, every call clears dirty
		// and returns.
		if (!this.sprite.isVisible()) {
			GameState.getState().dirty = false;
			return;
		}
	}
}
