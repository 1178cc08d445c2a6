/*
 * Runs a background loop, idle until ready is set, that updates the scene and the bonus timer
 * about every 45 ms while GameMidlet.running holds. scroll moves the Pipe sideways by a fixed step
 * on request; before launch it drags the balls and the midlet's start X along with it.
 */
package unnamed;

public final class ScrollThread implements  Runnable {
    boolean ready;
    Thread thread;
    private long frameStart;
    private long frameDelay; 
    int bulletCount = 0;
    private int frameCount = 0;


    /**
     * Pixels moved per scroll call.
     */
    int scrollStep =4; 

    public ScrollThread() {
        ready = false;
        thread = new Thread(this);
        thread.start();
    }

    public final void scroll(boolean left) {
    	
    	// Paused or finished games ignore scrolling entirely.
    	if(GameScreen.midlet.paused || GameScreen.midlet.finished){
    		return;
    	}
    	
        if(left)
        {
            Pipe.sprite.setPosition(Pipe.sprite.getX()-scrollStep,Pipe.sprite.getY());

	    // Only before launch do balls follow the Pipe. Each call sets start X to each ball's new
	    // X, so the last ball's value wins.
	    if (!GameState.isLaunched()) {
		for(int i=0;i< GameState.getInstance().balls.size();i++)
		    {

			((ActorSprite)GameState.getInstance().balls.elementAt(i)).setX(((ActorSprite)GameState.getInstance().balls.elementAt(i)).getX()-scrollStep);
			GameScreen.midlet.setStartX(((ActorSprite)GameState.getInstance().balls.elementAt(i)).getX());	
		    } 
	    }
        }else
        {
            Pipe.sprite.setPosition(Pipe.sprite.getX()+scrollStep,Pipe.sprite.getY());
	    if (!GameState.isLaunched()) {
		for(int i=0;i< GameState.getInstance().balls.size();i++)
		    {
			((ActorSprite)GameState.getInstance().balls.elementAt(i)).setX(((ActorSprite)GameState.getInstance().balls.elementAt(i)).getX()+scrollStep);
			GameScreen.midlet.setStartX(((ActorSprite)GameState.getInstance().balls.elementAt(i)).getX());	
		    }
	    }
        }
    }




    public final void run()
    {

        while (GameMidlet.running) {

            while ((!ready) && GameMidlet.running) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {}
            }

		if (ready) {
		    frameStart = System.currentTimeMillis();
		    frameCount++;

		    GameScreen.midlet.scene.update();

			// The timer ticks only while its sprite exists and is visible and a bonus is active.
			if ((GameState.getInstance().bonusTimer!=null) &&
					(GameState.getInstance().bonusTimer.sprite!= null) &&
					(GameState.getInstance().bonusTimer.sprite.isVisible())
			    && (GameState.getInstance().bonusActive)) {
			    GameState.getInstance().bonusTimer.tick();

			    // 200 ticks at about 45 ms is roughly 9 seconds. Expiry is skipped after game
			    // over.
			    if ((GameState.getInstance().bonusTimer.getTicks()>=200) &&
				    (!GameState.getInstance().gameOver)) {
				GameState.getInstance().bonusTimer.expire();
			    }
			}

			try {

			    // Sleeps what is left of a 45 ms frame, clamped to 0 when the update overruns.
			    frameDelay= 45-(System.currentTimeMillis()-frameStart);
			    frameDelay = frameDelay< 0 ? 0 : frameDelay;
			    Thread.sleep(frameDelay);
			} catch (InterruptedException ie) {};
	
		}
	}
    }
}
