/*
 * Places one bonus tile sprite on the level map grid. When collected, it hides the sprite, bumps
 * the shared collected counter and adds points to both the level and total score, picked by its
 * frame and the bonus timer state.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public class  BonusSprite {

	Sprite sprite = null; // Bonus Sprite
	int frame = 0;
	int col;
	int row;
	
	boolean collected = false;
	boolean active;

	/**
	 * Creates the bonus sprite at the given map cell.
	 */

	public BonusSprite(int index, int kindIndex, int frameindex, int mapX, int mapY) {
		frame = frameindex;
		col = mapX;
		row = mapY;

		sprite = new Sprite(LevelMap.getInstance().tileImage, LevelMap.getInstance().tileWidth,
				LevelMap.getInstance().tileHeight);
		sprite.setFrame(frameindex);
		// Pixel position is cell index times tile size; with 16-pixel tiles, column 3 lands at x
		// 48.
		sprite.setPosition(mapX * LevelMap.getInstance().tileWidth, mapY * LevelMap.getInstance().tileHeight);
		active = false;
	}
	
	
	public final void collect() {
		
		sprite.setVisible(false);
		GameState.getInstance().collectedCount++;
		// Frames 0–15 give 100 points with no bonus running (bonusType -1), 50 once the bonus
		// timer is halved, and 200 before that. Frame 16 doubles each tier, and any other frame
		// only hides the sprite and counts it.
		if(frame >= 0 && frame <= 15)
		{
			if(GameState.getInstance().bonusType == -1)
			{	
				Score.levelScore	+= 100;
				Score.totalScore	+= 100;
				
			}
			else if(GameState.getInstance().bonusTimer.isHalved())
			{
				Score.levelScore	+= 50;
				Score.totalScore	+= 50;
				
			}
			else if(!GameState.getInstance().bonusTimer.isHalved())
			{
				Score.levelScore	+= 200;
				Score.totalScore	+= 200;
				
			}
		}
		else if(frame == 16)
		{
			if(GameState.getInstance().bonusType == -1)
			{	
				Score.levelScore	+= 200;
				Score.totalScore	+= 200;
				
			}
			else if(GameState.getInstance().bonusTimer.isHalved())
			{
				Score.levelScore	+= 100;
				Score.totalScore	+= 100;
				
			}
			else if(!GameState.getInstance().bonusTimer.isHalved())
			{
				Score.levelScore	+= 400;
				Score.totalScore	+= 400;
				
			}
		}
		
		
	}
}
