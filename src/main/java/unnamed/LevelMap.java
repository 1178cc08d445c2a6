/*
 * Builds and tears down the tile map for the current level. load decodes the level into a 10×9
 * grid, turns each nonzero cell into a tile on one of five TiledLayers and into a game object
 * through SceneFactory, and creates fresh LayerManagers for objects, bonuses, fire, balls and
 * effects. unload empties those managers and the shared lists and drops them; reset runs unload,
 * then clears the counters and puts the pipe back to its starting image. One instance, created
 * when the class loads, is shared through getInstance, and SceneFactory's add methods append to
 * its objectLayers, so they only work between load and unload.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public final class LevelMap {
	
	Image tileImage;
	Image bg;
	Image bonusImage;
	TiledLayer floorLayer;
	TiledLayer brickLayer;
	TiledLayer hazardLayer;
	TiledLayer pitLayer;
	TiledLayer spikeLayer;
	TiledLayer ironLayer;
	/**
	 * Grid handed from loadGrid to placeObjects; placeObjects nulls it when done.
	 */
	private int[] cells;
	private long startTime;
	static long loadTime;
	boolean loaded;
	LayerManager layers;
	LayerManager ballLayers;
	LayerManager objectLayers;
	LayerManager ballSprites;
	LayerManager bonusLayers;
	LayerManager fireLayers;
	LayerManager effectLayers;
	/**
	 * Running count across all kinds, which placeObjects uses as the next object index 0, 1, 2...
	 */
	int totalObjects;
	private int floorCount;
	int ironCount;
	int spikeCount;
	int pitCount;
	private int hazardCount;
	/**
	 * Number of 10-pixel cells across and down the screen, used only to size floorLayer; e.g.
	 * 240×320 gives 24 and 32.
	 */
	int cols;
	int rows;
	private int cellX;
	private int cellY;
	/**
	 * Built when the class loads, so the constructor reads GameScreen.screenWidth and screenHeight
	 * at that moment.
	 */
	private static LevelMap instance = new LevelMap();
	private int[] grid;
	int tileWidth;
	int tileHeight;
	
	public LevelMap() {
		this.loaded = false;
		this.tileWidth = 24;
		this.tileHeight = 24;
		try {
			// A failed load is ignored and leaves tileImage null, and the TiledLayer constructors
			// in load need that image.
			this.tileImage = Image.createImage("/sprites/brick-tiles1.png");
		}
		catch (IOException ex) {}
		this.cols = GameScreen.screenWidth / 10;
		this.rows = GameScreen.screenHeight / 10;
		this.layers = new LayerManager();
	}
	private int[] loadGrid() {
		System.gc();
		final LevelDecoder levelDecoder = new LevelDecoder();
		// Needs at least 90 bytes; index i is cell (i % 10, i / 10).
		final byte[] bData = levelDecoder.decode(GameScreen.getLevel());
		this.grid = new int[90];
		for (int i = 0; i < this.grid.length; ++i) {
			this.cellX = i % 10;
			// cellY * 10 + cellX rebuilds i, e.g. i 37 gives cellX 7, cellY 3 and index 37.
			this.cellY = (i - this.cellX) / 10;
			// Byte values 1..18 are copied; any other value leaves the cell 0, which placeObjects
			// skips.
			if (bData[i] == 1) {
				this.grid[this.cellY * 10 + this.cellX] = 1;
			}
			else if (bData[i] == 2) {
				this.grid[this.cellY * 10 + this.cellX] = 2;
			}
			else if (bData[i] == 3) {
				this.grid[this.cellY * 10 + this.cellX] = 3;
			}
			else if (bData[i] == 4) {
				this.grid[this.cellY * 10 + this.cellX] = 4;
			}
			else if (bData[i] == 5) {
				this.grid[this.cellY * 10 + this.cellX] = 5;
			}
			else if (bData[i] == 6) {
				this.grid[this.cellY * 10 + this.cellX] = 6;
			}
			else if (bData[i] == 7) {
				this.grid[this.cellY * 10 + this.cellX] = 7;
			}
			else if (bData[i] == 8) {
				this.grid[this.cellY * 10 + this.cellX] = 8;
			}
			else if (bData[i] == 9) {
				this.grid[this.cellY * 10 + this.cellX] = 9;
			}
			else if (bData[i] == 10) {
				this.grid[this.cellY * 10 + this.cellX] = 10;
			}
			else if (bData[i] == 11) {
				this.grid[this.cellY * 10 + this.cellX] = 11;
			}
			else if (bData[i] == 12) {
				this.grid[this.cellY * 10 + this.cellX] = 12;
			}
			else if (bData[i] == 13) {
				this.grid[this.cellY * 10 + this.cellX] = 13;
			}
			else if (bData[i] == 14) {
				this.grid[this.cellY * 10 + this.cellX] = 14;
			}
			else if (bData[i] == 15) {
				this.grid[this.cellY * 10 + this.cellX] = 15;
			}
			else if (bData[i] == 16) {
				this.grid[this.cellY * 10 + this.cellX] = 16;
			}
			else if (bData[i] == 17) {
				this.grid[this.cellY * 10 + this.cellX] = 17;
			}
			else if (bData[i] == 18) {
				this.grid[this.cellY * 10 + this.cellX] = 18;
			}
		}
		return this.grid;
	}
	
	public static LevelMap getInstance() {
		return LevelMap.instance;
	}
	
	public final void load() throws IOException {
		System.out.println("process");
		try {
			if (this.layers == null) {
				this.layers = new LayerManager();
			}
			this.totalObjects = 0;
			this.ironCount = 0;
			this.floorCount = 0;
			this.spikeCount = 0;
			this.pitCount = 0;
			this.hazardCount = 0;
			Runtime.getRuntime().gc();
			this.startTime = System.currentTimeMillis();
			this.loaded = false;
			int i = 0;
			this.bg = Image.createImage("/backgrounds240x320/transparent.png");
			this.objectLayers = new LayerManager();
			this.bonusLayers = new LayerManager();
			this.fireLayers = new LayerManager();
			this.ballLayers = new LayerManager();
			this.ballSprites = new LayerManager();
			this.effectLayers = new LayerManager();
			GameState.getState().clear();
			// floorLayer covers one extra column and row of 10-pixel cells, filled with tile 1 of
			// the transparent background; it is not appended to layers here.
			this.floorLayer = new TiledLayer(this.cols + 1, this.rows + 1, bg, 10, 10);
			this.floorLayer.fillCells(0, 0, this.cols + 1, this.rows + 1, 1);
			// Five 10×9 layers of 24-pixel tiles match the 90-cell grid, i.e. 240×216 pixels.
			this.brickLayer = new TiledLayer(10, 9, this.tileImage, tileWidth, tileHeight);
			this.spikeLayer = new TiledLayer(10, 9, this.tileImage, tileWidth, tileHeight);
			this.ironLayer = new TiledLayer(10, 9, this.tileImage, tileWidth, tileHeight);
			this.hazardLayer = new TiledLayer(10, 9, this.tileImage, tileWidth, tileHeight);
			this.pitLayer = new TiledLayer(10, 9, this.tileImage, tileWidth, tileHeight);
			// loadGrid returns grid itself, so cells and grid share one array; grid is dropped
			// here and cells is dropped by placeObjects.
			this.cells = this.loadGrid();
			this.grid = null;
			// Must run after the tiled layers and objectLayers are created, since it sets cells
			// and SceneFactory appends sprites to objectLayers.
			this.placeObjects();
			this.layers.append(this.brickLayer);
			this.layers.append(this.ironLayer);
			this.layers.append(this.spikeLayer);
			this.layers.append(this.pitLayer);
			this.layers.append(this.hazardLayer);
			// Requires balls to hold at least one element by now; elementAt(0) throws otherwise.
			this.ballSprites.append(((ActorSprite)GameState.getState().balls.elementAt(0)));
			// Always true here, because ballLayers was replaced a few lines up. Four extra sprites
			// are made at ball 0's position and kept both in its sprites vector and in ballLayers.
			if (this.ballLayers.getSize() == 0) {
				while (i < 4) {
					final Sprite sprite = new Sprite(SceneFactory.getInstance().spriteImage);
					sprite.setPosition(((ActorSprite)GameState.getState().balls.elementAt(0)).getX(), ((ActorSprite)GameState.getState().balls.elementAt(0)).getY());
					((ActorSprite)GameState.getState().balls.elementAt(0)).sprites.addElement(sprite);
					this.ballLayers.append((Sprite)((ActorSprite)GameState.getState().balls.elementAt(0)).sprites.elementAt(i));
					++i;
				}
			}
			// loaded becomes true only when every step above succeeds; an OutOfMemoryError is
			// swallowed by the catch below, which leaves loaded false and loadTime unchanged.
			this.loaded = true;
			LevelMap.loadTime = System.currentTimeMillis() - this.startTime;
			return;
		}
		catch (OutOfMemoryError ex) {
		}
	}
	private void placeObjects() {
		for (int i = 0; i < this.cells.length; ++i) {
			// j runs 1..21, but loadGrid stores only 0..18, so codes 19..21 never match.
			for (int j = 1; j < 22; ++j) {
				if (this.cells[i] == j) {
					this.cellX = i % 10;
					this.cellY = (i - this.cellX) / 10;

                    // Codes 1..14 are bricks drawn with tile j and object frame j - 1; 15 and 16
                    // both go through addSpike, each with its own kind counter; 17 is a pit and 18
                    // a hazard.
                    if (j > 0 && j <= 14) {
                        this.brickLayer.setCell(this.cellX, this.cellY, j);
                        ++this.totalObjects;
                        ++this.floorCount;
                        // totalObjects - 1 is the object's index in grid order, e.g. cells 0 = 3
                        // and 1 = 15 give brick 0 (kind 0, frame 2) at (0,0) and then object 1 via
                        // addSpike (kind 0, frame 14) at (1,0).
                        SceneFactory.getInstance().addBrick(this.totalObjects - 1, this.floorCount - 1, j - 1, this.cellX, this.cellY);
					}
					else if (j == 15) {
						this.ironLayer.setCell(this.cellX, this.cellY, j);
						++this.ironCount;
						++this.totalObjects;
						SceneFactory.getInstance().addSpike(this.totalObjects - 1, this.ironCount - 1, j - 1, this.cellX, this.cellY);
					}
					else if (j == 16) {
						this.spikeLayer.setCell(this.cellX, this.cellY, j);
						++this.spikeCount;
						++this.totalObjects;
						SceneFactory.getInstance().addSpike(this.totalObjects - 1, this.spikeCount - 1, j - 1, this.cellX, this.cellY);
					}
					else if (j == 17) {
						this.pitLayer.setCell(this.cellX, this.cellY, j);
						++this.pitCount;
						++this.totalObjects;
						SceneFactory.getInstance().addPit(this.totalObjects - 1, this.pitCount - 1, j - 1, this.cellX, this.cellY);
					}
					else if (j == 18) {
						this.hazardLayer.setCell(this.cellX, this.cellY, j);
						++this.hazardCount;
						++this.totalObjects;
						SceneFactory.getInstance().addHazard(this.totalObjects - 1, this.hazardCount - 1, j - 1, this.cellX, this.cellY);
					}
				}
			}
		}
		this.cells = null;
		System.out.println("all objects:" + this.totalObjects);
	}
	public final void unload() {
        int i;
        // Walks backwards so that removing a layer does not shift the ones still to visit;
        // Pipe.sprite stays in layers.
        for (i = this.layers.getSize() - 1; i >= 0; --i) {
            if (this.layers.getLayerAt(i) != Pipe.sprite) {
                this.layers.remove(this.layers.getLayerAt(i));
            }
        }
		for (i = this.objectLayers.getSize() - 1; i >= 0; --i) {
			this.objectLayers.remove(this.objectLayers.getLayerAt(i));
		}
		for (i = this.bonusLayers.getSize() - 1; i >= 0; --i) {
			this.bonusLayers.remove(this.bonusLayers.getLayerAt(i));
		}
		for (i = this.fireLayers.getSize() - 1; i >= 0; --i) {
			this.fireLayers.remove(this.fireLayers.getLayerAt(i));
		}
		for (i = this.effectLayers.getSize() - 1; i >= 0; --i) {
			this.effectLayers.remove(this.effectLayers.getLayerAt(i));
		}
		SceneFactory.getInstance().brickList.items.removeAllElements();
		GameState.getState().bricks.removeAllElements();
		GameState.getState().spikes.removeAllElements();
		GameState.getState().pits.removeAllElements();
		GameState.getState().coins.removeAllElements();
		SceneFactory.getInstance().fruitList.items.removeAllElements();
		SceneFactory.getInstance().hazardList.items.removeAllElements();
		SceneFactory.getInstance().breakImage = null;
		// Score is zeroed here, so reset zeroes it too.
		GameScreen.midlet.score.value = 0;
		// In low-memory mode everything goes, including Pipe.sprite from layers and all ball
		// layers.
		if (GameMidlet.lowMemory) {
			for (i = this.layers.getSize() - 1; i >= 0; --i) {
				this.layers.remove(this.layers.getLayerAt(i));
			}
			for (i = this.ballLayers.getSize() - 1; i >= 0; --i) {
				this.ballLayers.remove(this.ballLayers.getLayerAt(i));
			}
			for (i = this.ballSprites.getSize() - 1; i >= 0; --i) {
				this.ballSprites.remove(this.ballSprites.getLayerAt(i));
			}
		}
		// The managers stay null until load recreates them, so unload must not run twice without a
		// load in between.
		this.fireLayers = null;
		this.bonusLayers = null;
		this.objectLayers = null;
		this.ballLayers = null;
		this.ballSprites = null;
		this.effectLayers = null;
	}
	public final void reset() {
		// Calls unload, so reset carries the same precondition.
		this.unload();
		this.floorCount = 0;
		this.spikeCount = 0;
		this.ironCount = 0;
		this.pitCount = 0;
		this.hazardCount = 0;
		GameState.getState().levelState = 1;
		this.totalObjects = 0;
		// The pipe sprite goes back to boruImage in 40×16 frames, showing frame 0.
		Pipe.sprite.setImage(GameScreen.midlet.boruThread.boruImage, 40, 16);
		Pipe.sprite.setFrame(0);
		GameState.getState().setLevelStarted(true);
		this.brickLayer = null;
		this.ironLayer = null;
		this.spikeLayer = null;
		this.pitLayer = null;
		this.hazardLayer = null;
		this.cells = null;
		Runtime.getRuntime().gc();
	}
}
