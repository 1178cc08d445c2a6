/*
 * Runs a background loop, started by the constructor and idle until ready is set, that advances
 * animations about every 50 ms while GameMidlet.running holds. On even ticks it cycles brick
 * sprites, plays hazard explosions and ring animations, and steps updateBoruFrames while
 * Pipe.animating. On those ticks it also drives the Pipe's bonus transitions: it rewinds the
 * current strip to frame 0, drops to state 0, and at frame 3 in state 0 switches to a state chosen
 * from pendingBonus, bonusType and the two flags. Every tick it also handles the game-over
 * sequence. Bullet frames advance on even ticks, and all coordination goes through static fields
 * and singletons.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BoruAnimationThread implements   Runnable {
    boolean ready;
    Thread thread;
    private long frameStart;
    private long frameDelay; 
    /**
     * Counts calls to updateBoruFrames since the last state switch; zero makes the next call load
     * the image strip for the Pipe's state first.
     */
    static int animationTick=0;
    /**
     * Both flags are only read here, in the state-0 switch: with pendingBonus 0, smallBoruFlag
     * selects state 2, and with pendingBonus 5, largeBoruFlag selects state 1.
     */
    static boolean largeBoruFlag=false;
    static boolean smallBoruFlag=false;

    private int frameCounter = 0;
    Image boruImage =null;
    Image altImage =null;
    Sprite boruSprite;
    /**
     * Both set together once the game-over strip reaches frame 14.
     */
    static boolean animationDone=false;

    static boolean animationComplete =false;


    public BoruAnimationThread() {
    	
	    	try {
	    		// A failed load is swallowed, so boruImage stays null.
	    		boruImage=Image.createImage("/sprites/alt-boru-animasyon.png");
	    	} catch (IOException ioe) {
	    	}
	    	// Cuts the strip into 40x16 frames.
	    	Pipe.sprite.setImage(boruImage, 40, 16);

        ready = false;
        thread = new Thread(this);
        thread.start(); 
    }

    /**
     * On the first call after a switch (tick 0), loads the strip for the state: 54-wide frames for
     * 1, 80 for 2, 40 for 3, and the base strip at frame 14 for 0, which also clears pendingBonus.
     * It then moves one frame. States 1 and 2 play forward and stop animating at frame 8, and
     * state 3 stops at frame 4. State 0 steps backward and resets the tick at frame 0.
     */
    private void updateBoruFrames() {
    	
    	
     
        if (animationTick==0) {
            if (Pipe.getState()==1) {
            	Pipe.sprite.setImage(GameScreen.midlet.hudImages.boruGrowImage, 54,16);
            } else if (Pipe.getState()==2) {
            	Pipe.sprite.setImage(GameScreen.midlet.hudImages.boruFireImage, 80,16);
            }else if (Pipe.getState()==3) {
            	Pipe.sprite.setImage(GameScreen.midlet.hudImages.boruSmallImage, 40,16);
            }else if (Pipe.getState()==0) {
            	Pipe.sprite.setImage(boruImage, 40,16);
            	Pipe.sprite.setFrame(14);
		GameState.getInstance().pendingBonus = -1;	
		
            }
            
           
        }
        
        animationTick++;
        if (Pipe.getState()==1) {
            if ((Pipe.sprite.getFrame()<9)&& (Pipe.animating)) {
                Pipe.sprite.nextFrame();
            }

            if (Pipe.sprite.getFrame()==8) {
            	Pipe.animating=false;
            }
        }else if (Pipe.getState()==2) {
            if ((Pipe.sprite.getFrame()<9)&& (Pipe.animating)) {
                Pipe.sprite.nextFrame();
            }

            if (Pipe.sprite.getFrame()==8) {
            	Pipe.animating=false;
            }
        }else if (Pipe.getState()==3) {
            if ((Pipe.sprite.getFrame()<5)&&(Pipe.animating)) {
                Pipe.sprite.nextFrame();
            }

            if (Pipe.sprite.getFrame()==4) {
            	Pipe.animating=false;
            }
        }else if (Pipe.getState()==0) {
        	if(Pipe.animating)
        	{
        		if(GameState.getInstance().pendingBonus==0)
        		{
        			// With pendingBonus 0 the strip only steps back once, from frame 8.
        			if(Pipe.sprite.getFrame() == 8)
        			Pipe.sprite.prevFrame();
        			
		            if(Pipe.sprite.getFrame() == 0){
		            	animationTick=0;
		            }
        		}else if(GameState.getInstance().pendingBonus==5 || GameState.getInstance().pendingBonus==9)
        		{
        			if (Pipe.sprite.getFrame()>0) {
	                    Pipe.sprite.prevFrame();
	                }
	                if (Pipe.sprite.getFrame()==0) {
	                	animationTick=0;
	                }
        		}
        	}
        }
    }



    public final void run() {

        while (GameMidlet.running) {
            // Polls every 100 ms until ready, so the thread can exist before the scene is built.
            while ((!ready) && GameMidlet.running) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {}
            }
            if (ready) {
                frameStart=System.currentTimeMillis();
                // Even frames only, so these animations run at half the loop rate, about 10 steps
                // a second.
                if (frameCounter%2==0 ) {

	// Only bricks whose frame field is 17 animate.
	for (int i=0; i<SceneFactory.getInstance().brickList.items.size(); i++) {
	    	if( SceneFactory.getInstance().brickList.get(i).frame ==17 ) { 
			SceneFactory.getInstance().brickList.get(i).sprite.nextFrame();
		}
	}                    
                    	// Runs while a bonus change is pending and the game is not paused. The
                    	// second clause also lets a pending 9 proceed while paused when bonusType
                    	// is not 9 and the Pipe is in state 3.
                    	if((GameState.getInstance().pendingBonus!=-1 && !GameState.getInstance().paused) ||
                    			(((GameState.getInstance().pendingBonus==9) && (GameState.getInstance().bonusType!=9) && (Pipe.getState()==3)))){
                    		if(GameState.getInstance().pendingBonus==0 && (Pipe.getState()==1)   ){
                             			if (Pipe.sprite.getFrame()>0) {
                    				
                                        Pipe.sprite.prevFrame();
                                    }
                             		
                    		}
                    		else if(GameState.getInstance().pendingBonus==5  && (Pipe.getState()==2)   ){
                    			if (Pipe.sprite.getFrame()>0) {
                    				
                                        Pipe.sprite.prevFrame();
                                        
                                    }

                    		}else if(GameState.getInstance().pendingBonus==9  && (Pipe.getState()==3)   ){
                    			if (Pipe.sprite.getFrame()>0) {
                    				
                                        Pipe.sprite.prevFrame();
                                    }

                    		}else if(GameState.getInstance().pendingBonus==5  && (Pipe.getState()==3)   ){
                    			System.out.println("animation handler large boru ");
                    			if (Pipe.sprite.getFrame()>0) {
                    				
			                        Pipe.sprite.prevFrame();
			                    	
			                    }
                    		}
                    		// Any non-zero state, once rewound to frame 0, falls back to state 0
                    		// and clears the pending bonus. This ends this block until a new bonus
                    		// is set.
                    		if (Pipe.getState()!=0) {
			                    if(Pipe.sprite.getFrame() == 0){
			                    	Pipe.setState(0);
			                    	GameState.getInstance().pendingBonus = -1;
			                    }
			                    }
			                    else if(Pipe.getState()==0 && Pipe.sprite.getFrame() == 3){
			                    	if(GameState.getInstance().pendingBonus==0 && smallBoruFlag){
			                    		Pipe.setState(2);
			                    		animationTick=0;
			                    		Pipe.animating=true;
			                    		updateBoruFrames();
			                    	}else if(GameState.getInstance().pendingBonus==5 && largeBoruFlag){
			                    		Pipe.setState(1);
			                    		animationTick=0;
			                    		Pipe.animating=true;
			                    		updateBoruFrames();
			                    	}else if(GameState.getInstance().pendingBonus==5 &&
			                    			(GameState.getInstance().bonusType==9)){
			                    		Pipe.setState(3);
			                    		animationTick=0;
			                    		Pipe.animating=true;
			                    		updateBoruFrames();
			                    	}else if(GameState.getInstance().pendingBonus==9 ){
			                    		Pipe.setState(3);
			                    		animationTick=0;
			                    		Pipe.animating=true;
			                    		updateBoruFrames();
			                    	}
			                    }

                    }
                    
                    // Skipped while paused, so a running transition freezes in place.
                    if ((Pipe.animating) && (!GameState.getInstance().paused) ) {
                        updateBoruFrames();
                    }    


		   for (int i=0; i<SceneFactory.getInstance().hazardList.items.size(); i++) {
				 if (SceneFactory.getInstance().hazardList.get(i) !=null) { 
				// Explosions play frames 0 to 7. On reaching 7, the hazard is hidden and reset to
				// frame 0, counted as destroyed, and scored 279 points once, because exploding is
				// cleared at the same time.
				if (((Coin)SceneFactory.getInstance().hazardList.get(i)).exploding) {
				    	// animate the explosion
				    
				    	if (((Coin)SceneFactory.getInstance().hazardList.get(i)).sprite.getFrame()<7) {
					((Coin)SceneFactory.getInstance().hazardList.get(i)).sprite.nextFrame();
				    }
				    if (((Coin)SceneFactory.getInstance().hazardList.get(i)).sprite.getFrame()==7) {
					((Coin)SceneFactory.getInstance().hazardList.get(i)).exploding=false;
					((Coin)SceneFactory.getInstance().hazardList.get(i)).sprite.setVisible(false);
					((Coin)SceneFactory.getInstance().hazardList.get(i)).sprite.setFrame(0);
					GameState.destroyedCount++;
					Score.levelScore += 279;
                    Score.totalScore += 279;
				}
				}
			    }
		    }	



		   for (int i=0; i<SceneFactory.getInstance().fruitList.items.size(); i++) {
			
				if (SceneFactory.getInstance().fruitList.get(i) !=null) { 
				// Rings play frames 0 to 6 and are then hidden and reset to frame 0.
				if (((Brick)SceneFactory.getInstance().fruitList.get(i)).ringActive) {
				    // animate the ring

				    if (((Brick)SceneFactory.getInstance().fruitList.get(i)).sprite.getFrame()<6) {
					((Brick)SceneFactory.getInstance().fruitList.get(i)).sprite.nextFrame();
				    }

				    
				    if (((Brick)SceneFactory.getInstance().fruitList.get(i)).sprite.getFrame()==6) {
					((Brick)SceneFactory.getInstance().fruitList.get(i)).ringActive=false;
					((Brick)SceneFactory.getInstance().fruitList.get(i)).sprite.setVisible(false);
					((Brick)SceneFactory.getInstance().fruitList.get(i)).sprite.setFrame(0);
				}
				}
			    	}
		    }	
                }
            
		    // Checked every tick. After game over the Pipe plays up to frame 14, then the pending
		    // flag is cleared and both completion flags are set.
		    if (GameState.getInstance().gameOver) {
			
			    
			    if (GameScreen.midlet.animationPending) {
		                
                    if (Pipe.sprite.getFrame()<14) {
						Pipe.sprite.nextFrame();
					} else if (Pipe.sprite.getFrame()==14) {
						GameScreen.midlet.animationPending=false;
                        animationDone=true;
                        animationComplete=true;
					}
					
		            
			    }
			    
		     } else if ((!GameState.getInstance().gameOver) &&
		         (!GameScreen.midlet.animationPending)) {
				if(!(GameState.getInstance().paused))
					GameScreen.midlet.animationPending=true;
			    
			}
                    
			
		    // A bullet plays frames 0 to 8 on even ticks; reaching 8 marks it moving.
		    if (!GameState.getInstance().bullets.isEmpty()
			    && (frameCounter%2==0)) {

	    		for (int i=0; i<GameState.getInstance().bullets.size(); i++) {
			    if (((Bullet)GameState.getInstance().bullets.elementAt(i))
				    .sprite.getFrame()<8) {
				((Bullet)GameState.getInstance().bullets
					.elementAt(i)).sprite.nextFrame();
			    }
			    
			    if (((Bullet)GameState.getInstance().bullets
				    .elementAt(i)).sprite.getFrame()==8) {
				
				((Bullet)GameState.getInstance().bullets
					.elementAt(i)).moving=true;
			    }

			}

		    }
		   
		    
                    
                    try {

                        // Sleeps what is left of a 50 ms frame; 12 ms of work gives a 38 ms sleep,
                        // and overruns clamp to 0.
                        frameDelay= 50-(System.currentTimeMillis()-frameStart);
			frameDelay = frameDelay< 0 ? 0 : frameDelay;
                        Thread.sleep(frameDelay);
                    } catch (InterruptedException ie) {}
                  	
                    frameCounter++;
            }
        }
    }
}
