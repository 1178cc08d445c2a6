/*
 * A single shared factory that creates level objects and loads level backgrounds.
 * LevelMap.placeObjects calls the add methods in grid order. Each builds one object, inserts it
 * into brickList at its object index, may also list it in fruitList or hazardList, and appends its
 * sprite to LevelMap's objectLayers, so LevelMap.load must have created that manager first.
 * LevelMap.unload empties the lists.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class SceneFactory {
	
	Image bg11;
	Image bg12;
	Image bg13;
	Image bg14;
	ObjectList brickList = new ObjectList();
	ObjectList hazardList = new ObjectList();
	ObjectList fruitList = new ObjectList();
	Image bgUnused;
	Image spriteImage;
	Image ballImage;
	Image fireImage;
	Image fireballImage;
	Image breakImage;
	private static SceneFactory instance;
	
	private SceneFactory() {
	}
	
	/**
	 * Picks by level % 4: 0→bg12, 1→bg11, 2→bg13, 3→bg14, e.g. level 6 gives bg13. Each image
	 * loads lazily, and a failed load returns null and is retried on the next call. Loading bg11,
	 * bg13 or bg14 drops the other three, while loading bg12 drops none. A negative level fits no
	 * branch and falls to the final return.
	 */
	public final Image getBackground() {
		if (GameScreen.getLevel() % 4 == 0){
			if (bg12 == null) {
				try {
					bg12 = Image.createImage("/backgrounds240x320/bg12.png");
				} catch (IOException ex) {
				}
			}
			return bg12;
		}else if (GameScreen.getLevel() % 4 == 1) {
			if (bg11 == null) {
				try {
					bg11 = Image.createImage("/backgrounds240x320/bg11.png");
				} catch (IOException ex) {
				}
				bg14 = null;
				bg12 = null;
				bg13 = null;
			}
			return bg11;
		}else if (GameScreen.getLevel() % 4 == 2) {
			if (bg13 == null) {
				try {
					bg13 = Image.createImage("/backgrounds240x320/bg13.png");
				} catch (IOException ex) {
				}
				bg11 = null;
				bg12 = null;
				bg14 = null;
			}
			return bg13;
		}else if (GameScreen.getLevel() % 4 == 3) {
			if (bg14 == null) {
				try {
					bg14 = Image.createImage("/backgrounds240x320/bg14.png");
				} catch (IOException ex) {
				}
				bg11 = null;
				bg12 = null;
				bg13 = null;
			}
			return bg14;
		}else return bg14;
	}
	
	/**
	 * Inserting at index keeps each object's brickList position equal to its object number, so get(index)
	 * returns the object just added. This holds only while objects arrive in order 0, 1, 2... into
	 * an empty list. Bricks are also added to fruitList, and coins to hazardList.
	 */
	public final void addBrick(final int index, final int kindIndex, final int frame, final int col, final int row) {
		final Brick brick = new Brick(index, kindIndex, frame, col, row);
		this.brickList.insert(brick, index);
		this.fruitList.add(brick);
		LevelMap.getInstance().objectLayers.append(this.brickList.get(index).sprite);
	}
	/**
	 * Used for both grid codes 15 and 16.
	 */
	public final void addSpike(final int index, final int kindIndex, final int frame, final int col, final int row) {
		final Spike spike = new Spike(index, kindIndex, frame, col, row);
		this.brickList.insert(spike, index);
		LevelMap.getInstance().objectLayers.append(this.brickList.get(index).sprite);
	}
	public final void addHazard(final int index, final int kindIndex, final int frame, final int col, final int row) {
		final Coin coin = new Coin(index, kindIndex, frame, col, row);
		this.brickList.insert(coin, index);
		this.hazardList.add(coin);
		LevelMap.getInstance().objectLayers.append(this.brickList.get(index).sprite);
	}
	public final void addPit(final int index, final int kindIndex, final int frame, final int col, final int row) {
		final Pit pit = new Pit(index, kindIndex, frame, col, row);
		this.brickList.insert(pit, index);
		LevelMap.getInstance().objectLayers.append(this.brickList.get(index).sprite);
	}
	public static SceneFactory getInstance() {
		return SceneFactory.instance;
	}
	static {
		SceneFactory.instance = new SceneFactory();
	}
}
