package unnamed;

import java.util.Vector;

/**
 * The state of one game: its balls, bullets, capsules, lives and bonuses. A new game starts with
 * newGame(); LevelMap.load() clears the level's part with clear().
 */
public final class GameState {
    private static GameState instance = new GameState();
    /** Hazards that finished exploding. */
    static int destroyedCount;
    /** The ball is in play. */
    private static boolean launched;

    final Vector balls = new Vector();
    final Vector bullets = new Vector();
    /** Falling BonusDrop capsules. */
    final Vector drops = new Vector();
    final Vector pendingBonuses = new Vector();
    final Vector bricks = new Vector();
    final Vector spikes = new Vector();
    final Vector pits = new Vector();
    final Vector coins = new Vector();
    final BonusTimer bonusTimer = new BonusTimer();
    int lives = 3;
    /** The bonus in effect (-1: none). */
    int bonusType = -1;
    /** The bonus a capsule carries, set when it is chosen and when it is caught. */
    int bonusFrame;
    int lastFrame;
    int erasedBonus = -1;
    int pendingBonus = -1;
    int tickCount;
    int levelState = 1;
    int launchTimer;
    int collectedCount;
    int coinCount;
    boolean dirty;
    boolean paused;
    boolean gameOver;
    boolean ballAttached;
    boolean ballLaunched;
    boolean bonusActive;
    boolean sticky;
    boolean levelStarted;
    /** The balls are held still (pause, ball reset) until the next launch or resume. */
    boolean paddleLocked;
    ActorSprite activeBall;

    public static GameState getState() {
        return instance;
    }

    public static GameState getInstance() {
        return instance;
    }

    static void newGame() {
        instance = new GameState();
        launched = false;
    }

    public static boolean isLaunched() {
        return launched;
    }

    public static void setLaunched(boolean inPlay) {
        launched = inPlay;
    }

    public final void setPaddleLocked(boolean locked) {
        paddleLocked = locked;
    }

    public final void setLevelStarted(boolean started) {
        levelStarted = started;
    }

    public final void setActiveBall(ActorSprite ball) {
        activeBall = ball;
    }

    public final int getHealth() {
        return lives;
    }

    /**
     * Empties the level's lists and puts a new ball on a normal paddle, as the level change drops
     * the fire paddle's images.
     */
    public final void clear() {
        Pipe.setMode(0);
        balls.removeAllElements();
        bullets.removeAllElements();
        drops.removeAllElements();
        pendingBonuses.removeAllElements();
        collectedCount = 0;
        ballAttached = false;
        sticky = false;
        balls.addElement(new ActorSprite());
        resetBall();
    }

    /**
     * Puts every ball back on the paddle, waiting to be launched.
     */
    public final void resetBall() {
        for (int i = 0; i < balls.size(); ++i) {
            ActorSprite ball = (ActorSprite) balls.elementAt(i);
            ball.reset();
            ball.setX(Pipe.sprite.getX() + Pipe.sprite.getWidth() / 2 - 5);
            ball.setY(Pipe.sprite.getY() - 10);
        }
        ballAttached = false;
        AnimationState.visible = true;
        setLaunched(false);
    }

    /**
     * A ball lost at x: with lost set it costs a life, and the last life ends the game.
     */
    public final void damage(int x, int amount, boolean lost) {
        if (lost) {
            lives -= amount;
            gameOver = lives <= 0;
        }
    }
}
