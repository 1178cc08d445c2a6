/*
 * Asks for a 176 by 220 screen and clears level one. Level 2, the level being reached, gives a
 * bonus of 2 × 10 × 3 lives = 60 on top of the total of 500.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The game on a screen narrower than 240 px.
 */
public class NarrowScreenTest {

    @Test
    public void aClearedLevelAddsItsBonusToTheTotal() {
        Emulator.start(176, 220);
        Emulator.newGame();
        Score.totalScore = 500;
        GameState.getInstance().collectedCount = LevelMap.getInstance().totalObjects;
        Emulator.waitUntil("the level end screen", () -> Emulator.current() instanceof LoadingScreen);
        assertEquals("level bonus: 10 a level a life", 500 + 2 * 10 * 3, Score.totalScore);
    }
}
