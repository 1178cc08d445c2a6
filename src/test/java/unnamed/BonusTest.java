/*
 * Checks bonus capsules in a running game on level one. Each test drops a capsule above the
 * paddle, waits for the game loop to catch it or lose it, and then checks the paddle mode, ball
 * scale, score, stickiness, timer or bullets that result. Every test starts through
 * Emulator.newGame, because the emulator and the static game state carry over from earlier tests.
 * The helpers put capsules straight into the drops vector and the bonus layer, the two places
 * Scene moves and clears them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * Capsules, the paddle modes they give and the fire paddle's bullets, in the running game.
 */
public class BonusTest {

    /**
     * The emulator starts once per JVM; newGame then walks from the main menu to level 1 again.
     */
    @Before
    public void startLevelOne() {
        Emulator.start();
        Emulator.newGame();
    }

    /** Drops a capsule carrying the bonus at x, above the paddle's row. */
    private static BonusDrop drop(int bonus, int x) {
        // The capsule starts 60 px above the paddle's top, so it falls onto the paddle's row.
        BonusDrop drop = new BonusDrop(x, Pipe.sprite.getY() - 60);
        // The frame is the bonus kind; catchBonus checks that bonusType ends up equal to it.
        drop.sprite.setFrame(bonus);
        LevelMap.getInstance().bonusLayers.append(drop.sprite);
        // Both adds are needed: Scene only moves drops held in this vector, and it removes the
        // sprite from bonusLayers when the drop goes.
        GameState.getInstance().drops.addElement(drop);
        return drop;
    }

    private static void catchBonus(int bonus) {
        BonusDrop drop = drop(bonus, Pipe.sprite.getX() + 10);
        // Scene drops a capsule from the vector once it is invisible, whether it was caught or
        // fell past the screen.
        Emulator.waitUntil("the capsule caught", () -> !GameState.getInstance().drops.contains(drop));
        assertEquals(bonus, GameState.getInstance().bonusType);
    }

    @Test
    public void aCaughtCapsuleAppliesItsBonusAndAMissedOneLeaves() {
        // With the 40 px paddle, an offset of 120 px puts the capsule clear of it, so the capsule
        // falls past and no bonus applies.
        BonusDrop missed = drop(7, Pipe.sprite.getX() + 120);
        Emulator.waitUntil("the capsule gone", () -> !GameState.getInstance().drops.contains(missed));
        assertEquals(-1, GameState.getInstance().bonusType);
        int score = Score.levelScore;
        catchBonus(7);
        assertEquals(7, BonusDrop.capsule);
        // Catching capsule 7 adds 15 points to the level score.
        assertEquals(score + 15, Score.levelScore);
        assertEquals(1.0, ((ActorSprite) GameState.getInstance().balls.elementAt(0)).scale, 0.001);
        Emulator.waitUntil("the HUD bonus icon", () -> Emulator.pixel(GameScreen.offsetX + 188, 13) == 0x30c0c0);
    }

    @Test
    public void smallSlowAndLargeBallsScaleTheBallButNeverToZero() {
        ActorSprite ball = (ActorSprite) GameState.getInstance().balls.elementAt(0);
        double width = ball.getScaledWidth();
        // The scale field and the scaled width are checked separately. Bonus 1 gives scale 1.5 and
        // three quarters of the width. Then 7 and 1 give 0.5. Then 6 brings the scale back to 1.0
        // while the width stays at half the starting one.
        catchBonus(1);
        assertEquals(1.5, ball.scale, 0.001);
        assertEquals(width * 0.75, ball.getScaledWidth(), 0.001);
        catchBonus(7);
        catchBonus(1);
        assertEquals(0.5, ball.scale, 0.001);
        catchBonus(6);
        assertEquals(1.0, ball.scale, 0.001);
        assertEquals(width / 2, ball.getScaledWidth(), 0.001);
    }

    @Test
    public void growAndShrinkChangeThePaddle() {
        catchBonus(5);
        assertEquals(2, Pipe.getMode());
        // The large paddle is 54 px wide; waiting for the animation to end makes the next capsule
        // land on the settled sprite.
        Emulator.waitUntil("the large paddle", () -> Pipe.sprite.getWidth() == 54 && !Pipe.animating);
        catchBonus(0);
        assertEquals(0, Pipe.getMode());
        Emulator.waitUntil("the normal paddle", () -> Pipe.sprite.getWidth() == 40);
        // With lastFrame cleared, the same shrink capsule takes the normal paddle to small mode 1,
        // where from the large paddle it gave normal mode 0.
        GameState.getInstance().lastFrame = -1;
        catchBonus(0);
        assertEquals(1, Pipe.getMode());
    }

    @Test
    public void theStickyPaddleHoldsTheBallUntilFire() {
        catchBonus(8);
        Emulator.key(-5);
        ActorSprite ball = (ActorSprite) GameState.getInstance().balls.elementAt(0);
        // The ball is relaunched from 40 px above the paddle, so it comes down onto the sticky
        // paddle.
        ball.setStartX(Pipe.sprite.getX() + 20);
        ball.setStartY(Pipe.sprite.getY() - 40);
        ball.launch();
        Emulator.waitUntil("the ball stuck", () -> GameState.getInstance().ballAttached);
        Emulator.pause(200);
        int y = ball.getY();
        // While the ball is stuck, moving the paddle right must not change the ball's y.
        Emulator.hold(-4, 200);
        assertEquals(y, ball.getY());
        // A second Fire releases the ball, so it climbs more than 20 px.
        Emulator.key(-5);
        Emulator.waitUntil("the ball released", () -> ball.getY() < y - 20);
        assertFalse(GameState.getInstance().ballAttached);
    }

    @Test
    public void bonusElevenRunsItsTimer() {
        catchBonus(11);
        assertTrue(GameState.getInstance().bonusActive);
        Emulator.waitUntil("the timer ticking", () -> GameState.getInstance().bonusTimer.getTicks() > 5);
        assertTrue(GameState.getInstance().bonusTimer.sprite.isVisible());
    }

    @Test
    public void theFirePaddleShootsBulletsThatBreakBricks() {
        catchBonus(9);
        assertEquals(3, Pipe.getMode());
        // The first Fire launches the ball. Locking the paddle then makes Scene.update stop before
        // moving balls, so only the bullets act. The second Fire shoots two bullets.
        Emulator.key(-5);
        GameState.getInstance().setPaddleLocked(true);
        int collected = GameState.getInstance().collectedCount;
        Emulator.key(-5);
        assertEquals(2, GameState.getInstance().bullets.size());
        Emulator.waitUntil("a brick shot", () -> GameState.getInstance().collectedCount > collected);
        Emulator.waitUntil("the bullets gone", () -> GameState.getInstance().bullets.isEmpty());

        // the next level, whose start drops the fire images, starts with a normal paddle
        GameState.getInstance().setPaddleLocked(false);
        // Matching totalObjects makes Scene flag the level as cleared on its next tick.
        GameState.getInstance().collectedCount = LevelMap.getInstance().totalObjects;
        Emulator.waitUntil("the level end screen", () -> Emulator.current() instanceof LoadingScreen);
        Emulator.pause(300);
        // Key 49 leaves the level-end screen for the next level.
        Emulator.key(49);
        Emulator.waitUntil("level 2", () -> GameScreen.gameRunning && GameScreen.getLevel() == 2);
        assertEquals(0, Pipe.getMode());
    }
}
