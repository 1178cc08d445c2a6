package unnamed;

import java.util.Random;

import javax.microedition.lcdui.game.TiledLayer;

/**
 * The world tick ScrollThread runs every 45 ms: capsules fall and are caught, broken fruits play
 * their animation, balls move and bounce off the walls, the paddle and the tiles. A lost last ball
 * costs a life; no tile left ends the level; no life left ends the game.
 */
public final class Scene {
    /** Percent of broken fruits that release a capsule. */
    static final int DROP_CHANCE = 25;
    private final Random random = new Random();

    public final void update() {
        GameState state = GameState.getInstance();
        if (!GameScreen.gameRunning || state.paused || state.gameOver || !LevelMap.getInstance().loaded) {
            return;
        }
        updateDrops(state);
        if (state.paddleLocked) {
            return;
        }
        boolean inPlay = false;
        for (int i = 0; i < state.balls.size(); ++i) {
            ActorSprite ball = (ActorSprite) state.balls.elementAt(i);
            if (ball.released) {
                ball.setStartX(ball.getX() + 5);
                ball.setStartY(Pipe.sprite.getY() + 5);
                ball.launch();
                state.ballAttached = false;
            }
            if (GameState.isLaunched() && !state.ballAttached && ball.inPlay()) {
                ball.showFire();
                move(state, ball);
            }
            inPlay |= !ball.inPlay() || ball.getY() <= GameScreen.screenHeight - 40;
        }
        if (!inPlay) {
            loseBall(state);
        } else if (state.collectedCount >= LevelMap.getInstance().totalObjects && !GameScreen.levelCleared) {
            GameScreen.levelCleared = true;
        }
    }

    private void updateDrops(GameState state) {
        for (int i = state.drops.size() - 1; i >= 0; --i) {
            BonusDrop drop = (BonusDrop) state.drops.elementAt(i);
            drop.fallDown();
            state.bonusFrame = drop.sprite.getFrame();
            drop.checkCatch();
            if (!drop.sprite.isVisible()) {
                if (drop.getSpriteY() <= GameScreen.screenHeight) {
                    BonusDrop.capsule = state.bonusFrame;
                }
                LevelMap.getInstance().bonusLayers.remove(drop.sprite);
                state.drops.removeElementAt(i);
            }
        }
        // A new bonus ends the one before it.
        if (state.erasedBonus == 8) {
            state.sticky = false;
        } else if (state.erasedBonus == 10) {
            for (int i = 0; i < state.balls.size(); ++i) {
                ((ActorSprite) state.balls.elementAt(i)).fireEnabled = false;
            }
        }
        state.erasedBonus = -1;
        if (state.bonusActive && !state.bonusTimer.sprite.isVisible()) {
            state.bonusTimer.start();
        }
        ObjectList list = SceneFactory.getInstance().brickList;
        for (int i = 0; i < list.items.size(); ++i) {
            Brick brick = list.get(i) instanceof Brick ? (Brick) list.get(i) : null;
            if (brick != null && brick.active) {
                if (brick.dropSprite.getFrame() < brick.dropSprite.getFrameSequenceLength() - 1) {
                    brick.dropSprite.nextFrame();
                } else {
                    brick.dropSprite.setVisible(false);
                    brick.active = false;
                }
            }
        }
    }

    /**
     * Moves the ball along x, then along y; a wall, the paddle or a tile in the way turns it back
     * on that axis. A fireball breaks tiles without turning.
     */
    private void move(GameState state, ActorSprite ball) {
        for (int axis = 0; axis < 2; ++axis) {
            ball.step(axis);
            boolean blocked = axis == 0 ? ball.getX() < 0 || ball.getX() + ball.getWidth() > 240 : ball.getY() < 0;
            int[][] corners = {{ball.getX(), ball.getY()}, {ball.getX() + ball.getWidth() - 1, ball.getY()},
                    {ball.getX(), ball.getY() + ball.getHeight() - 1}, {ball.getX() + ball.getWidth() - 1, ball.getY() + ball.getHeight() - 1}};
            for (int c = 0; c < corners.length && !blocked; ++c) {
                if (hitTile(corners[c][0] / 24, corners[c][1] / 24, corners[c][0] >= 0 && corners[c][1] >= 0)) {
                    blocked = !ball.fireEnabled;
                }
            }
            if (blocked) {
                ball.bounce(axis);
            }
        }
        if (ball.movingDown() && ball.collidesWith(Pipe.sprite, false)
                && ball.getY() + ball.getHeight() <= Pipe.sprite.getY() + Pipe.sprite.getHeight() / 2) {
            ball.bounceOff(Pipe.sprite.getX(), Pipe.sprite.getWidth());
            if (state.sticky) {
                state.ballAttached = true;
                GameState.setLaunched(false);
            }
        }
    }

    /**
     * Breaks the object in a cell that still holds a tile, as a bullet does; true if there was
     * one.
     */
    private boolean hitTile(int col, int row, boolean inside) {
        LevelMap map = LevelMap.getInstance();
        TiledLayer[] layers = {map.brickLayer, map.ironLayer, map.spikeLayer, map.pitLayer, map.hazardLayer};
        if (!inside || col >= 10 || row >= 9) {
            return false;
        }
        boolean found = false;
        for (int i = 0; i < layers.length; ++i) {
            found |= layers[i].getCell(col, row) != 0;
            layers[i].setCell(col, row, 0);
        }
        if (!found) {
            return false;
        }
        ObjectList list = SceneFactory.getInstance().brickList;
        BonusSprite object = list.get(list.indexOf(col, row));
        object.collect();
        if (object instanceof Brick) {
            ((Brick) object).dropSprite.setVisible(true);
            ((Brick) object).active = true;
        }
        if (object instanceof Coin) {
            ((Coin) object).exploding = true;
            object.sprite.setVisible(true);
        } else if (object.frame <= 13 && random.nextInt(100) < DROP_CHANCE) {
            BonusDrop drop = new BonusDrop(object.sprite.getX() + 2, object.sprite.getY());
            GameState.getInstance().drops.addElement(drop);
            map.bonusLayers.append(drop.sprite);
        }
        return true;
    }

    /**
     * The last ball fell: a life is lost. Without lives the game is over (level 31 shows it);
     * otherwise the next ball waits on the paddle.
     */
    private void loseBall(GameState state) {
        state.damage(Pipe.sprite.getX(), 1, true);
        if (state.gameOver) {
            GameScreen.midlet.lostLevel = GameScreen.level;
            GameScreen.level = 31;
        } else {
            state.resetBall();
        }
    }
}
