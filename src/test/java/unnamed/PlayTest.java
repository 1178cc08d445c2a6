/*
 * Plays level one in the shared emulator through keys and direct changes to the ball, score and
 * game state, then waits for the game loop's effects. These cover paddle movement, launch, wall
 * bounces, broken bricks and hazards, lost lives, level end and game over. Each test restarts
 * through Emulator.newGame. launchFrom places the ball at a chosen point so a test can aim it at a
 * wall, a brick or a hazard.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * Level play through the running game: paddle, launch, bounces, bricks, lives, level end and game
 * over.
 */
public class PlayTest {
    private GameMidlet midlet;

    @Before
    public void startLevelOne() {
        midlet = Emulator.start();
        Emulator.newGame();
    }

    private static ActorSprite ball() {
        return (ActorSprite) GameState.getInstance().balls.elementAt(0);
    }

    /** Launches the ball from a point, as Fire does from the paddle. */
    private static void launchFrom(int x, int y) {
        // Fire launches the ball first; the start point is then changed and the ball launched
        // again from there.
        Emulator.key(-5);
        ball().setStartX(x);
        ball().setStartY(y);
        ball().launch();
    }

    @Test
    public void paddleMovesWithTheWaitingBallAndFireLaunchesIt() {
        int paddleX = Pipe.sprite.getX();
        int ballX = ball().getX();
        // Holding -4 moves the paddle right, and the waiting ball moves by the same distance.
        Emulator.hold(-4, 300);
        int moved = Pipe.sprite.getX() - paddleX;
        assertTrue(moved > 0);
        assertEquals(ballX + moved, ball().getX());
        Emulator.hold(-3, 3000);
        // After three seconds held left, the paddle rests at the left edge, give or take 4 px.
        assertTrue("stops at the left edge", Pipe.sprite.getX() >= -3 - 4 && Pipe.sprite.getX() < 0 + 4);
        int y = ball().getY();
        Emulator.key(-5);
        assertTrue(GameState.isLaunched());
        assertFalse(AnimationState.visible);
        Emulator.pause(200);
        assertTrue(ball().getY() < y);
    }

    @Test
    public void ballBouncesOffTheSideWallAndBreaksABrick() {
        // Starting 15 px from the 240 px right wall makes the first bounce a wall bounce.
        launchFrom(225, 200);
        Emulator.waitUntil("the bounce off the right wall", () -> ball().getX() < 200);
        Emulator.waitUntil("a brick broken", () -> GameState.getInstance().collectedCount > 0);
        // One broken brick is worth at least 100 points, and the HUD score shows the same level
        // score.
        assertTrue(Score.levelScore >= 100);
        assertEquals(Score.levelScore, midlet.score.getScore());
        BonusSprite broken = null;
        for (int i = 0; i < SceneFactory.getInstance().brickList.items.size(); ++i) {
            BonusSprite brick = SceneFactory.getInstance().brickList.get(i);
            // The last invisible sprite in the list is taken as the broken brick; its cell in the
            // brick layer must now be empty.
            broken = brick.sprite.isVisible() ? broken : brick;
        }
        assertEquals(0, LevelMap.getInstance().brickLayer.getCell(broken.col, broken.row));
    }

    @Test
    public void starPutsTheBallBackOnThePaddle() {
        launchFrom(120, 200);
        // Key 42 takes the ball off the field and puts it back on the paddle until Fire.
        Emulator.key(42);
        assertTrue(AnimationState.visible);
        assertFalse(GameState.isLaunched());
        assertFalse(ball().isVisible());
        Emulator.key(-5);
        assertTrue(GameState.isLaunched());
        assertTrue(ball().isVisible());
    }

    @Test
    public void aLostBallCostsALifeAndTheLastEndsTheGame() {
        launchFrom(120, 200);
        // On the 320 px screen, Scene counts a ball below y 280 as lost; y 300 is past it.
        ball().setY(300);
        Emulator.waitUntil("the ball back on the paddle", () -> AnimationState.visible);
        assertEquals(2, GameState.getInstance().getHealth());
        // After a lost ball the new one rests 10 px above the paddle's top.
        assertEquals(Pipe.sprite.getY() - 10, ball().getY());
        GameState.getInstance().lives = 1;
        launchFrom(120, 200);
        ball().setY(300);
        Emulator.waitUntil("the game over screen", () -> Emulator.current() instanceof LoadingScreen);
        assertTrue(GameState.getInstance().gameOver);
        assertFalse(GameMidlet.running);
        Emulator.key(49);
        Emulator.waitUntil("the submit score screen", () -> !(Emulator.current() instanceof LoadingScreen));
    }

    @Test
    public void aClearedLevelShowsItsEndAndAKeyLoadsTheNext() {
        // Reaching level 3 with 3 lives adds 3 × 10 × 3 = 90, so the total becomes 590.
        Score.totalScore = 500;
        // the end of level 2 shows the next picture, past the last one here
        GameScreen.setLevel(2);
        // The level end moves the picture index from 16 to 17, one step per screen.
        LoadingScreen.backgroundIndex = 16;
        GameState.getInstance().collectedCount = LevelMap.getInstance().totalObjects;
        launchFrom(120, 200);
        Emulator.waitUntil("the level end screen", () -> Emulator.current() instanceof LoadingScreen);
        assertEquals(3, GameScreen.getLevel());
        Emulator.pause(300);
        ((LoadingScreen) Emulator.current()).repaint();
        Emulator.pause(300);
        assertEquals("one picture a screen", 17, LoadingScreen.backgroundIndex);
        assertEquals("the level score label", 0xf8f8f8, Emulator.pixel(GameScreen.offsetX + 1, GameScreen.screenHeight - 8));
        assertEquals("level bonus: 10 a level a life", 500 + 3 * 10 * 3, Score.totalScore);
        // The level score starts again at 0 for the next level.
        assertEquals(0, Score.levelScore);
        Emulator.key(49);
        Emulator.waitUntil("level 3", () -> Emulator.current() == midlet.gameScreen);
        assertEquals(0, GameState.getInstance().collectedCount);
        assertTrue(LevelMap.getInstance().totalObjects > 0);
        assertTrue(AnimationState.visible);
    }

    @Test
    public void everyFifthLevelGivesALifeUpToThree() {
        // Level 5 raises 2 lives to 3; level 10 keeps 3, the cap. Level 1 is set back afterwards
        // because the level is static and later tests share it.
        GameState.getInstance().lives = 2;
        GameScreen.setLevel(5);
        assertEquals(3, GameState.getInstance().lives);
        GameScreen.setLevel(10);
        assertEquals(3, GameState.getInstance().lives);
        GameScreen.setLevel(1);
    }

    @Test
    public void aHazardHitByTheBallExplodesAndScores279() throws Exception {
        // Clearing level 5 leads to level 6, whose hazard list is used below.
        GameScreen.setLevel(5);
        GameState.getInstance().collectedCount = LevelMap.getInstance().totalObjects;
        Emulator.key(-5);
        Emulator.waitUntil("the level end screen", () -> Emulator.current() instanceof LoadingScreen);
        Emulator.pause(300);
        Emulator.key(49);
        Emulator.waitUntil("level 6", () -> Emulator.current() == midlet.gameScreen);
        Coin hazard = (Coin) SceneFactory.getInstance().hazardList.get(0);
        int destroyed = GameState.destroyedCount;
        // Cells are 24 px. The ball starts below the hazard's cell and to one side of its centre,
        // for example at (57, 51) for column 2, row 1, and its upward path takes it into the cell.
        launchFrom(hazard.col * 24 + 9, hazard.row * 24 + 12 + 15);
        // Scene.hitTile empties the hazard's cell and sets exploding as soon as the ball reaches
        // it.
        Emulator.waitUntil("the explosion", () -> hazard.exploding);
        assertEquals(0, LevelMap.getInstance().hazardLayer.getCell(hazard.col, hazard.row));
        int score = Score.levelScore;
        Emulator.waitUntil("the explosion's end", () -> !hazard.exploding);
        assertFalse(hazard.sprite.isVisible());
        assertEquals(destroyed + 1, GameState.destroyedCount);
        // When the explosion ends, the sprite is hidden, the destroyed count goes up by one and at
        // least 279 points are added.
        assertTrue(Score.levelScore >= score + 279);
    }
}
