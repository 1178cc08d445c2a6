package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A falling bonus capsule. choose() picks its frame, which is also the bonus type, and
 * checkCatch() applies it when the player sprite catches it.
 */
public final class BonusDrop {
	
	Sprite sprite;
	
	static int capsule = -1;
	private boolean directDir;
	private int baseVal;
	private int variedVal;
	/**
	 * Percent threshold for the face-up set. A first roll of 1..67 picks the frame 5..13 set,
	 * 68..100 picks the frame 0..4 set.
	 */
	static int range = 67;
	private int totalVal;
	
	public BonusDrop(final int x, final int y) {
		sprite = null;
		directDir = true;
		baseVal = 4;
		variedVal = 12;
		totalVal = 16;
		// The sprite sheet is cut into 20x20 frames and must hold frames 0..13, one per bonus.
		sprite = new Sprite(LevelMap.getInstance().borderImage, 20, 20);
		GameState.getState().dirty = true;
		choose(false);
		sprite.setPosition(x, y);
	}
	public final boolean isFacingRight() {
		return this.directDir;
	}
	
	/**
	 * Picks the bonus frame and writes it to both the sprite and GameState.bonusFrame. With b set,
	 * the call is a re-roll: it flips the set instead of rolling for it. Every call, including
	 * each re-roll, increments tickCount.
	 */
	private void choose(final boolean b) {
		// Before the first drop there is no previous bonus to compare against.
		if (GameState.getState().tickCount > 0) {
			GameState.getState().lastFrame = GameState.getState().bonusFrame;
		}
		final double n = range;
		final Random random = new Random(System.currentTimeMillis());
		int n2;
		// nextInt() % 100 lies in -99..99. Adding 100 to the non-positive values maps them to
		// 1..100, so 0 becomes 100 and -99 becomes 1.
		if ((n2 = random.nextInt() % 100) <= 0 && n2 >= -99) {
			n2 += 100;
		}
		int n3;
		if (b) {
			// The extra seed terms keep a re-roll in the same millisecond from repeating the first
			// roll, and tickCount from repeating an earlier re-roll. The value of n3 is used only as
			// part of the next seed.
			final Random random2 = new Random(n2 + GameScreen.midlet.score.getValue() + System.currentTimeMillis() + GameState.getState().tickCount);
			if ((n3 = random2.nextInt(101)) == 0) {
				n3 = n3 + 1;
			}
			this.directDir = !this.directDir;
		}
		else {
			if (n - n2 >= 0.0) {
				this.directDir = true;
			}
			else {
				this.directDir = false;
			}
			n3 = n2;
		}
		final Random random4;
		int n4;
		if ((n4 = (random4 = new Random(n3 + System.currentTimeMillis())).nextInt() % 100) <= 0 && n4 >= -99) {
		    n4 += 100;
		}
		// Bands for n4 (1..100) with baseVal 4 and variedVal 12: 1..8→12, 9..18→5, 19..26→6,
		// 27..36→7, 37..48→8, 49..62→9, 63..74→10, 75..88→11, 89..100→13. Changing either field
		// moves every band edge.
		if (this.directDir) {
			if (n4 <= 0 || n4 > this.baseVal + 4) {
				if (n4 <= this.baseVal + 2 + this.variedVal && n4 > this.baseVal + 4) {
					this.sprite.setFrame(5);
					GameState.getState().bonusFrame = 5;
				}
				else if (n4 <= this.baseVal - 2 + 2 * this.variedVal && n4 > this.baseVal + 2 + this.variedVal) {
					this.sprite.setFrame(6);
					GameState.getState().bonusFrame = 6;
				}
				else if (n4 <= this.baseVal - 4 + 3 * this.variedVal && n4 > this.baseVal - 2 + 2 * this.variedVal) {
					this.sprite.setFrame(7);
					GameState.getState().bonusFrame = 7;
				}
				else if (n4 <= this.baseVal - 4 + 4 * this.variedVal && n4 > this.baseVal - 4 + 3 * this.variedVal) {
					this.sprite.setFrame(8);
					GameState.getState().bonusFrame = 8;
				}
				else if (n4 <= this.baseVal - 2 + 5 * this.variedVal && n4 > this.baseVal - 4 + 4 * this.variedVal) {
					this.sprite.setFrame(9);
					GameState.getState().bonusFrame = 9;
				}
				else if (n4 <= this.baseVal - 2 + 6 * this.variedVal && n4 > this.baseVal - 2 + 5 * this.variedVal) {
					this.sprite.setFrame(10);
					GameState.getState().bonusFrame = 10;
				}
				else if (n4 <= this.baseVal + 7 * this.variedVal && n4 > this.baseVal - 2 + 6 * this.variedVal) {
					this.sprite.setFrame(11);
					GameState.getState().bonusFrame = 11;
				}
				else if (n4 <= this.baseVal + 8 * this.variedVal && n4 > this.baseVal + 7 * this.variedVal) {
					this.sprite.setFrame(13);
					GameState.getState().bonusFrame = 13;
				}
			}
			else {
				this.sprite.setFrame(12);
				GameState.getState().bonusFrame = 12;
			}
		}
		else if (n4 <= 0 || n4 > this.baseVal) {
			if (n4 <= this.baseVal + this.totalVal && n4 > this.baseVal) {
				this.sprite.setFrame(0);
				GameState.getState().bonusFrame = 0;
			}
			else if (n4 <= this.baseVal + 2 * this.totalVal && n4 > this.baseVal + this.totalVal) {
				this.sprite.setFrame(1);
				GameState.getState().bonusFrame = 1;
			}
			else if (n4 <= this.baseVal + 3 * this.totalVal && n4 > this.baseVal + 2 * this.totalVal) {
				this.sprite.setFrame(2);
				GameState.getState().bonusFrame = 2;
			}
			else if (n4 <= this.baseVal + 4 * this.totalVal && n4 > this.baseVal + 3 * this.totalVal) {
				this.sprite.setFrame(3);
				GameState.getState().bonusFrame = 3;
			}
		}
		else {
			this.sprite.setFrame(4);
			GameState.getState().bonusFrame = 4;
		}
		final GameState state = GameState.getState();
		++state.tickCount;
		// avoid repeating the previous bonus, and never follow grow with fire or fire with grow
		if (GameState.getState().lastFrame == GameState.getState().bonusFrame || (GameState.getState().lastFrame == 5 && GameState.getState().bonusFrame == 9) || (GameState.getState().lastFrame == 9 && GameState.getState().bonusFrame == 5)) {
			// The recursion has no depth limit. It stops only once a roll passes the check.
			choose(true);
		}
	}
	
	/**
	 * Applies the effect of bonusFrame and records it in bonusType. checkCatch() has already saved
	 * the previous bonusType in erasedBonus. Each frame value matches exactly one branch, and
	 * state.dirty is set afterwards in every case.
	 */
	private void applyBonus() {
		bonusSwitch: {
			if (GameState.getState().bonusFrame == 0) {
				try {
					if (GameScreen.midlet.hudImages.boruSmallImage == null) {
						GameScreen.midlet.hudImages.boruSmallImage = Image.createImage("/sprites/borukuculme.png");
					}
				}
				catch (IOException Ioe) {}
				// The shrink and grow bonuses cancel each other. Shrinking from mode 2 returns to
				// mode 0, and mode 1 stays unchanged.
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
				catch (IOException Ioe2) {}
				// Mirror of frame 0: mode 0 or 3 goes to 2, and mode 1 returns to 0.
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
				scaleBalls(false, 1.0);
				GameScreen.midlet.score.add(20);
				GameState.getState().bonusType = 3;
                System.out.println("Bonus 7: fast ball");
			}
			if (GameState.getState().bonusFrame == 4) {
				System.out.println("Bonus 8: ");
				GameScreen.midlet.score.add(0);
				GameState.getState().bonusType = 4;
				// Leaves the block. The dirty flag below is still set.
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
				catch (IOException Ioe) {}
				Pipe.setMode(3);
				GameScreen.midlet.score.add(10);
				GameState.getState().bonusType = 9;
				break bonusSwitch;
			}
			if (GameState.getState().bonusFrame == 10) {
				try {
					// Reloaded on every pick, unlike the images above, which load only when null.
					SceneFactory.getInstance().fireballImage = Image.createImage("/sprites/fireball.png");
				} catch (IOException Ioe) {}
				for (int fb=0;fb<GameState.getState().balls.size();fb++){
					ActorSprite ball = (ActorSprite)GameState.getState().balls.elementAt(fb);
					ball.fireEnabled = true;
				}
				GameScreen.midlet.score.add(12);
				GameState.getState().bonusType = 10;
			}
			else if (GameState.getState().bonusFrame == 11) {
				// Outside levelState 1, this bonus changes neither the score nor bonusType.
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
				GameScreen.midlet.hudImages.release();
			}
		}
		final GameState state = GameState.getState();
		state.dirty = true;
	}
	
	public final int getSpriteY() {
		return this.sprite.getY();
	}
	
	/**
	 * Shifts every ball's scale by n, or by -n when b is set, and resizes the ball in proportion.
	 * Example: scaled width 20 at scale 1.0 has base width 20. With n 0.5 the scale becomes 1.5
	 * and the width 30. A shift that would take a scale to zero or below is skipped, so the
	 * division always has a nonzero scale.
	 */
	public static void scaleBalls(final boolean b, double n) {
		if (b) {
			n = -n;
		}
		for (int i = 0; i < GameState.getState().balls.size(); ++i) {
			final double n2 = ((ActorSprite)GameState.getState().balls.elementAt(i)).getScaledWidth() / ((ActorSprite)GameState.getState().balls.elementAt(i)).scale;
			final double n3 = ((ActorSprite)GameState.getState().balls.elementAt(i)).getScaledHeight() / ((ActorSprite)GameState.getState().balls.elementAt(i)).scale;
			final ActorSprite monster = (ActorSprite)GameState.getState().balls.elementAt(i);
			if (monster.scale + n > 0.0) {
				monster.scale += n;
			}
			((ActorSprite)GameState.getState().balls.elementAt(i)).setWidth(n2 * ((ActorSprite)GameState.getState().balls.elementAt(i)).scale);
			((ActorSprite)GameState.getState().balls.elementAt(i)).setHeight(n3 * ((ActorSprite)GameState.getState().balls.elementAt(i)).scale);
		}
	}
	
	/**
	 * Moves 4 px per call until the top edge passes the screen bottom, then hides the drop.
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
	 * Rectangles (n,n2)-(n3,n4) and (n5,n6)-(n7,n8). The comparisons are strict, so boxes that
	 * only touch edges do not overlap.
	 */
	public static boolean overlaps(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
		return n5 < n3 && n6 < n4 && n7 > n && n8 > n2;
	}
	
	public final void checkCatch() {
		// The player box is trimmed 5 px at top and bottom. The drop box is stretched 10 px up and
		// 5 px down.
		if (overlaps(Pipe.sprite.getX(), Pipe.sprite.getY() + 5, Pipe.sprite.getX() + Pipe.sprite.getWidth(), Pipe.sprite.getY() + Pipe.sprite.getHeight() - 5, this.sprite.getX(), this.sprite.getY() - 10, this.sprite.getX() + this.sprite.getWidth(), this.sprite.getY() + this.sprite.getHeight() + 5)) {
			// Must run before applyBonus() overwrites bonusType, so the previous effect stays
			// known as erasedBonus.
			if (GameState.getState().bonusType != -1) {
				GameState.getState().erasedBonus = GameState.getState().bonusType;
				System.out.println("Bonus to be erased : " + GameState.getState().erasedBonus);
				if (GameState.getState().erasedBonus == 11) {
					GameState.getState().bonusActive = false;
				}
			}
			System.out.println("BONUSSSSSSSSSSS");
			this.applyBonus();
			final boolean equals = com.jarbull.jbf.b.a().a_7.a("M2-vibration").equals("ON");
			// Vibrates for 150 ms, and only when the value under "M2-vibration" equals "ON".
			if (equals) {
				GameScreen.midlet.display.vibrate(150);
			}
			this.sprite.setVisible(false);
			GameState.getState().dirty = true;
		}
		if (!this.sprite.isVisible()) {
			GameState.getState().dirty = false;
			return;
		}
	}
}
