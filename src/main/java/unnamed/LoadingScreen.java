/*
 * Shows a full-screen canvas in one of three modes: 0 is the intro with control help, 1 is the
 * level-end score screen, and 2 is game over. The constructor frees images held here and in shared
 * holders, then renders the text lines for its mode into images. It also updates static game state
 * such as the total score, the level score and the background index. Each paint draws the
 * background and bottom tiles, then the texts for the mode. Key and pointer presses leave the
 * screen: mode 0 returns to the game screen, mode 1 reloads the level through resumeGame, and any
 * other mode opens score submission.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen extends com.jarbull.jbf.c
{
    private Image gameOverImage;
    private Image levelCountText;
    private Image nextLevelText;
    private Image launchText;
    private Image hittingText;
    private Image livesText;
    private Image pressKeyText;
    private Image fireKeyText;
    // holds the left key help line on the intro, the level score on the level end screen
    private Image leftKeyOrLevelScore;
    // holds the star key help line on the intro, the total score on the level end screen
    private Image starKeyOrTotalScore;
    private Image rightKeyText;
    private Image hintText;
    private Image hintRevealText;
    /**
     * 0 shows the help texts; the first key press on the intro sets it to 1, and the next key
     * press leaves the screen.
     */
    private int introStep = 0;
    /**
     * Static, so it carries over between instances; it picks the file /backgrounds240x320/<n>.jpg
     * and starts at image 1.
     */
    static int backgroundIndex = 1;
    /**
     * Once set, every later key or pointer press on this instance is ignored.
     */
    private boolean inputLocked;
    /**
     * Milliseconds the constructor took, measured from startTime.
     */
    long constructionTime;
    /**
     * Read by the constructor, paint and both input handlers; keyPressed can switch it from 0 to
     * 1.
     */
    private int mode;
    private int elapsedTime;

    public LoadingScreen(int mode)
    {
         long startTime = System.currentTimeMillis();
         setFullScreenMode(true);
         // Drops the text images and the shared menu and sprite images before new text images are
         // made.
         releaseImages();
	     com.jarbull.jbf.b.a().a(new com.jarbull.jbf.f(this,"clearti"));
	     this.mode = mode;
	     inputLocked = false;
	     com.jarbull.jbf.b.a().a_2();
	     if(this.mode == 0)
	     {
	        // Each help line becomes an image drawn in the font "font-oyun"; mode 0 fills all
	        // twelve text fields.
	        launchText = com.jarbull.jbf.b.a().a("Launch the ball to break the fruits.", "font-oyun");
	        hittingText = com.jarbull.jbf.b.a().a("Hitting all fruits results in completing", "font-oyun");
	        nextLevelText = com.jarbull.jbf.b.a().a("the level and going to the next.", "font-oyun");
	        levelCountText = com.jarbull.jbf.b.a().a("There are 30 levels to complete.", "font-oyun");
	        fireKeyText = com.jarbull.jbf.b.a().a("[Fire]/[5] = Launch Ball or Fire", "font-oyun");
	        rightKeyText = com.jarbull.jbf.b.a().a("[Right]/[6] = Move Paddle to Right", "font-oyun");
	        leftKeyOrLevelScore = com.jarbull.jbf.b.a().a("[Left]/[4] = Move Paddle to Left", "font-oyun");
	        starKeyOrTotalScore = com.jarbull.jbf.b.a().a("[Star]/[*] = To Fire Again", "font-oyun");
	        livesText = com.jarbull.jbf.b.a().a("You have 3 lives to complete the game.", "font-oyun");
	        hintText = com.jarbull.jbf.b.a().a("Hint - A new picture of Angelina will be", "font-oyun");
	        hintRevealText = com.jarbull.jbf.b.a().a("revealed at the end of even levels. ", "font-oyun");
	        pressKeyText = com.jarbull.jbf.b.a().a("PRESS ANY KEY TO START" ,"font-oyun");
	        // Sets the game parts ready and visible while the intro is still shown.
	        GameMidlet.started = true;
	        GameScreen.midlet.scrollThread.ready = true;
	        GameScreen.midlet.hudImages.enabled = true;
            GameScreen.midlet.overlay.visible = true;
            GameScreen.gameRunning = true;
	     }
	     else if (mode == 1 || mode == 2)
	     {
	         // In a new instance elapsedTime is still 0 here, so it takes the timer's current
	         // value.
	         elapsedTime = GameScreen.midlet.timer.getTime() - elapsedTime;
	         // Drops the level's bar, HUD and background images before the score images are made.
	         GameScreen.midlet.gameScreen.topBar = null;
	         GameScreen.midlet.hudImages.hudImage = null;
	         EntityManager.getInstance().background = null;
	         LevelMap.getInstance().bg = null;
	         com.jarbull.jbf.b.a().a_2();
	         // The level bonus is added each time this screen is built.
	         Score.totalScore += Score.getLevelBonus(GameScreen.getLevel());
	         // Narrow screens get the label inside the text, because paint only draws the separate
	         // label images at 240 px and wider.
	         if(GameScreen.screenWidth < 240)
	         {
	             leftKeyOrLevelScore = com.jarbull.jbf.b.a().a("Level Score= "+Score.getLevelScore(),"font-score");
	             starKeyOrTotalScore = com.jarbull.jbf.b.a().a("Total Score= "+Score.totalScore,"font-score");
	         }
	         else
	         {
	             leftKeyOrLevelScore = com.jarbull.jbf.b.a().a(""+Score.getLevelScore(),"font-oyun");
	         	 starKeyOrTotalScore = com.jarbull.jbf.b.a().a(""+ Score.totalScore,"font-oyun");
	         }
	         // Cleared after its value has gone into the image, so the next level counts from
	         // zero.
	         Score.levelScore = 0;
	         EntityManager.getInstance().active = false;
	         // Only the level-end screen after an odd level above 1 moves to the next background.
	         // For example, level 3 raises the index by one, while levels 1 and 2 leave it as it
	         // is.
	         if(mode == 1 && GameScreen.getLevel()%2==1&&GameScreen.getLevel()!=0&&GameScreen.getLevel()!=1)
	             backgroundIndex=backgroundIndex+1;

	         if(this.mode ==2)
	         {
	             try
	             {
	                 // Loaded only for game over; if the load fails, the field stays null.
	                 gameOverImage = Image.createImage("/icons/gameover.png");
	             }
	             catch (IOException e)
	             {
	             }
	         }
	     }
         com.jarbull.jbf.b.a().a(new com.jarbull.jbf.f(this,"clearti"));
         // startTime was taken before the first step, so this covers all the loading above.
         constructionTime = System.currentTimeMillis() - startTime;
    }

    public final void paint(Graphics g)
    {
    	// Collects garbage before the full background JPEG is read again; it is loaded on every
    	// paint and not kept.
    	System.gc();
        com.jarbull.jbf.b.a().a(new com.jarbull.jbf.f(this,"clearti"));
        com.jarbull.jbf.b.a().a_2();

    	Image background = null;
    	// top is the base y of the text block; narrow screens move it to 15, and shift is used
    	// only by the game-over image.
    	int top = 50;
    	// The x indent of the key help lines: 25 px on wide screens, 5 px on screens under 240 px.
    	int indent = 25;
    	int shift = 0;

    	if(GameScreen.screenWidth<240)
    	{
    		top = 15;
    		indent = 5;
    		shift = - 25;
    	}
    	// releases one cached image per repaint on the level end screen
    	if(mode == 1 && SceneFactory.getInstance().bg11!=null)
    	{
    		SceneFactory.getInstance().bg11 = null;
    	}
        else if(mode == 1 && SceneFactory.getInstance().bg12!=null)
        {
            SceneFactory.getInstance().bg12 = null;
        }
        else if (mode == 1 && SceneFactory.getInstance().bg13 != null)
        {
            SceneFactory.getInstance().bg13 = null;
        }
        else if (mode == 1 && SceneFactory.getInstance().bg14 != null)
        {
            SceneFactory.getInstance().bg14 = null;
        }
        try
        {
           Runtime.getRuntime().gc();
           // If the read fails, background stays null and is skipped below.
           background  = Image.createImage("/backgrounds240x320/" + backgroundIndex + ".jpg" );
        }
        catch (IOException ioe) {}

        // 15 tiles of 16 px cover 240 px, with their top 14 px above the bottom edge.
        for(int k = 0; k < 15; k++)
        {
        	g.drawImage(GameScreen.midlet.gameScreen.altBar, GameScreen.offsetX+k * 16, GameScreen.screenHeight - 14, Graphics.TOP | Graphics.LEFT);
        }
        // A background that failed to load is left out.
        if(background != null)
            g.drawImage(background, GameScreen.offsetX, 0, 0);
        if (mode==0)
        {
        	if(introStep==0)
        	{
        			// The floor layer is drawn over the background but under the texts.
        			LevelMap.getInstance().floorLayer.paint(g);
        		// The first three lines appear only on screens wider than 220 px.
        		if(GameScreen.screenWidth>220)
        		{
            		g.drawImage(launchText, GameScreen.offsetX+8, top-10, Graphics.TOP | Graphics.LEFT);
            		g.drawImage(hittingText, GameScreen.offsetX+8, top+5, Graphics.TOP | Graphics.LEFT);
            		g.drawImage(nextLevelText, GameScreen.offsetX+8, top+20, Graphics.TOP | Graphics.LEFT);
        		}
        		// Rows are 15 px apart with gaps. With top 50, levelCount is at 85, fire at 115,
        		// right at 130, left at 145, star at 160, lives at 175, hint at 205, reveal at 220
        		// and the prompt at 260. Draw order does not change these positions.
        		g.drawImage(levelCountText, GameScreen.offsetX+8, top+35, Graphics.TOP | Graphics.LEFT);
        		g.drawImage(fireKeyText, GameScreen.offsetX+indent, top+65, Graphics.TOP | Graphics.LEFT);
        		g.drawImage(rightKeyText, GameScreen.offsetX+indent, top+80, Graphics.TOP | Graphics.LEFT);
        		g.drawImage(livesText, GameScreen.offsetX+indent, top+125, Graphics.TOP | Graphics.LEFT);
        		g.drawImage(leftKeyOrLevelScore, GameScreen.offsetX+indent, top+95, Graphics.TOP | Graphics.LEFT);
        		g.drawImage(starKeyOrTotalScore, GameScreen.offsetX+indent, top+110, Graphics.TOP | Graphics.LEFT);
        		g.drawImage(hintText, GameScreen.offsetX+8, top+155, Graphics.TOP | Graphics.LEFT);
        		g.drawImage(hintRevealText, GameScreen.offsetX+8, top+170, Graphics.TOP | Graphics.LEFT);
        		// The prompt sits 28 px further right than the key help lines.
        		g.drawImage(pressKeyText, GameScreen.offsetX+indent+28, top+210, Graphics.TOP | Graphics.LEFT);
        	}
        }
        else if(mode == 1 || mode == 2)
        {
            // Fire layers and particles are cleared again on every repaint of the end screens.
            clearLevelLayers();
            com.jarbull.jbf.b.a().a(new com.jarbull.jbf.f(this,"clearti"));
            com.jarbull.jbf.b.a().a_2();
            Runtime.getRuntime().gc();
            if(mode==2)
            {
                // x offsetX+120 centres the image in a 240 px width; y is 95 on wide screens and 35
                // on narrow ones (15+45-25).
                g.drawImage(gameOverImage, GameScreen.offsetX+120, top+45+shift, Graphics.HCENTER | Graphics.VCENTER);
                // The game is marked as stopped once the game-over image has been drawn.
                GameScreen.gameRunning = false;
            }
            else
            {
                // Turns the entity manager back on after the constructor switched it off.
                EntityManager.getInstance().setActive(true);
            }
    	    // The level score starts right where the level label's width ends.
    	    g.drawImage(leftKeyOrLevelScore, HudImages.levelScoreLabel.getWidth()+GameScreen.offsetX, GameScreen.screenHeight-11, Graphics.TOP | Graphics.LEFT);
      		// The total ends at the right screen edge.
      		g.drawImage(starKeyOrTotalScore, GameScreen.offsetX+GameScreen.screenWidth, GameScreen.screenHeight-11, Graphics.TOP | Graphics.RIGHT);
    		// Narrow screens have the labels in their score texts already.
    		if(GameScreen.screenWidth >= 240)
    		{
	    		g.drawImage(HudImages.levelScoreLabel, GameScreen.offsetX, GameScreen.screenHeight-11, Graphics.TOP | Graphics.LEFT);
	    		// The label's right edge is placed at the total score's left edge, so the two sit
	    		// side by side.
	    		g.drawImage(HudImages.totalScoreLabel, GameScreen.offsetX+GameScreen.screenWidth-starKeyOrTotalScore.getWidth(), GameScreen.screenHeight-11, Graphics.TOP | Graphics.RIGHT);
    		}
        }
        com.jarbull.jbf.b.a().a(new com.jarbull.jbf.f(this,"clearti"));
        Runtime.getRuntime().gc();
    }

    /**
     * Resets and reloads the level and waits LevelMap.loadTime plus 50 ms. Only if the loaded flag
     * is then set does it show the game screen and restart play. Load errors are swallowed, so the
     * flag alone decides; if it is not set, the display does not change.
     */
    private void resumeGame()
    {
        com.jarbull.jbf.b.a().a(new com.jarbull.jbf.f(this,"clearti"));
        LevelMap.getInstance().reset();
        try
        {
            // The break sprite is reloaded because releaseImages and clearLevelLayers may have
            // dropped shared images.
            SceneFactory.getInstance().breakImage = Image.createImage("/sprites/kirilma.png");
        }
        catch (IOException ioe) {}
        try
        {
            LevelMap.getInstance().load();
        }
        catch (IOException ioe) {}
        try
        {
            Thread.sleep(LevelMap.loadTime + 50);
        }
        catch (InterruptedException ex)
        {
        }
        if (LevelMap.getInstance().loaded)
        {
            GameScreen.midlet.display = Display.getDisplay(GameScreen.midlet);
            GameScreen.midlet.display.setCurrent(GameScreen.midlet.gameScreen);
            GameScreen.gameRunning = true;
            GameScreen.midlet.scrollThread.ready = true;
            GameScreen.midlet.hudImages.enabled = true;
            GameScreen.midlet.overlay.visible = true;
            // The game timer restarts from zero for the new level.
            GameScreen.midlet.timer.setTime(0);
            // put every sprite back on the paddle and hide it
            for (int i = 0; i < GameState.getInstance().balls.size(); i++)
            {
                ((ActorSprite) GameState.getInstance().balls.elementAt(i)).setY(
                        Pipe.sprite.getY());

                ((ActorSprite) GameState.getInstance().balls.elementAt(i)).setX(
                        Pipe.sprite.getX() + (Pipe.sprite.getWidth() / 2));

                ((ActorSprite) GameState.getInstance().balls.elementAt(i)).setVisible(false);
            }

            // Runs after the switch, so this screen's images are no longer needed.
            releaseImages();
            com.jarbull.jbf.b.a().a(new com.jarbull.jbf.f(this,"clearti"));
            com.jarbull.jbf.b.a().a_2();
            Runtime.getRuntime().gc();
        }
    }

    protected final void keyPressed(int keyCode)
    {
    	// All keys are ignored once input is locked.
    	if(!inputLocked)
    	{
    	// The second key on the intro goes back to the game screen and sets mode to 1. Input stays
    	// unlocked here, so a later key on this instance takes the mode 1 branch.
    	if(mode == 0 && introStep == 1)
    	{
    		introStep=0;
            GameScreen.midlet.display.setCurrent(GameScreen.midlet.gameScreen);
            GameScreen.midlet.needsRedraw = true;
            EntityManager.getInstance().launched = true;
            mode=1;
			GameScreen.gameRunning = true;
            try
            {
                // A 50 ms pause comes before the paddle is reset.
                Thread.sleep(50);
            }
            catch (InterruptedException ex)
            {
            }
     		Pipe.reset();
            GameScreen.midlet.hudImages.enabled = true;
            GameScreen.midlet.timer.resume();
           	return;
    	}
    	else if(mode == 0 && introStep == 0)
        {
            // The first key only advances the step; the repaint then draws no help texts.
            introStep=introStep+1;
            this.repaint();
            return;
        }
                
    	// On the level-end screen a key locks input before reloading, so the level is loaded only
    	// once.
    	if(mode == 1)
    	{
            inputLocked = true;
            resumeGame();
            GameScreen.midlet.needsRedraw = true;
            GameScreen.midlet.timer.resume();
            return;
    	}
        else
        {
            // Game over, or any mode other than 0 and 1, goes to score submission and clears the
            // started flag; input is not locked.
            GameScreen.midlet.initializeSubmitScoreScreen();
            GameMidlet.started = false;
            return;
        }
    	}
    }
    
       /**
        * A tap on the intro skips the two-key sequence and locks input at once; mode stays 0.
        */
       protected final void pointerPressed(int x, int y)
       {
    	   if(!inputLocked)
    	    	{
    	    	if(mode == 0)
    	    	{
    	    		inputLocked = true;
    	    		GameScreen.midlet.display.setCurrent(GameScreen.midlet.gameScreen);
    	            GameScreen.midlet.needsRedraw = true;
    	            EntityManager.getInstance().launched = true;

    				GameScreen.gameRunning = true;
    	            try
    	            {
    	                Thread.sleep(50);
    	            }
    	            catch (InterruptedException ex)
    	            {
    	            }
    	     		Pipe.reset();
    	            GameScreen.midlet.hudImages.enabled = true;
    	            GameScreen.midlet.timer.resume();
    	           	return;
    	    	}
    	    	if(mode == 1)
    	    	{
    	            inputLocked = true;
    	            resumeGame();
    	            GameScreen.midlet.needsRedraw = true;
    	            GameScreen.midlet.timer.resume();
    	            return;
    	    	}
    	        else
    	        {
    	            // Taps outside modes 0 and 1 open score submission just as keys do.
    	            GameScreen.midlet.initializeSubmitScoreScreen();
    	            GameMidlet.started = false;
    	            return;
    	        }
    	    	}
       }
    /**
     * Clears every text image of this screen and several shared images. A NullPointerException
     * from a missing holder is caught and printed, but assignments after the failing one are
     * skipped. For example, if resources is null, the SceneFactory images are kept.
     */
    public final void releaseImages()
    {
        try
        {
            leftKeyOrLevelScore = null;
            starKeyOrTotalScore = null;
            levelCountText = null;
            launchText = null;
            hittingText = null;
            nextLevelText = null;
            livesText = null;
            fireKeyText = null;
            rightKeyText = null;
            pressKeyText = null;
            hintText = null;
            hintRevealText = null;
            gameOverImage = null;
            GameScreen.midlet.resources.menuImage = null;
            GameScreen.midlet.resources.menuBackground = null;
            GameScreen.midlet.resources.menuSelector = null;
            GameScreen.midlet.resources.logoImage = null;
            SceneFactory.getInstance().bgUnused = null;
            SceneFactory.getInstance().fireImage = null;
            SceneFactory.getInstance().ballImage = null;
        }
        catch (NullPointerException ex)
        {
            System.out.println("image cleanerda null pointer");
        }
    }

    /**
     * Empties the particles, removes every fire layer and drops the same shared images as
     * releaseImages. A NullPointerException ends the work silently at that point.
     */
    private static void clearLevelLayers()
    {
        try
        {
        	
            EntityManager.getInstance().particles.removeAllElements();
            // Goes from the last index down, because removing a layer moves the later ones down;
            // counting up would skip layers.
            for (int i = LevelMap.getInstance().fireLayers.getSize() - 1; i >= 0; i--)
            {
            	LevelMap.getInstance().fireLayers.remove(LevelMap.getInstance().fireLayers.getLayerAt(i));
            }
            GameScreen.midlet.resources.menuImage = null;
            GameScreen.midlet.resources.menuBackground = null;
            GameScreen.midlet.resources.menuSelector = null;
            GameScreen.midlet.resources.logoImage = null;
            SceneFactory.getInstance().bgUnused = null;
            SceneFactory.getInstance().fireImage = null;
            SceneFactory.getInstance().ballImage = null;
        }
        catch (NullPointerException npe)
        {
        }
    }

	/**
	 * Paints once, straight onto the Graphics returned by getGraphics().
	 */
	public final void run()
	{
		this.paint(getGraphics());
	}
}
