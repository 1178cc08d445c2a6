/*
 * Drives the shared midlet's menus with key codes and menuAction strings. The tests check what
 * each action changes in the engine's settings, the record store, the current screen and the
 * static game state. Each test first sets the settings it relies on, because the emulator and its
 * in-memory record store last for the whole JVM.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import com.jarbull.jbf.Engine;

/**
 * The main and pause menus, continue, retry, settings and music, as GameMidlet joins them.
 */
public class MenuTest {

    /**
     * This is the label of the selected entry among the visible options only, so hidden entries do
     * not shift the index.
     */
    private static String label(MenuController menu) {
        return ((MenuOption) menu.getVisibleOptions().elementAt(menu.getSelectedIndex())).getLabel();
    }

    @Test
    public void mainMenuSelectsWithUpAndDownAndShowsContinueOnlyWithASavedLevel() {
        GameMidlet midlet = Emulator.start();
        // Without a saved level the menu shows six options; storing "4" raises this to seven and
        // adds Continue.
        Engine.getInstance().settings.delete("lastlevel");
        midlet.menuAction("VN:M0");
        assertEquals(6, midlet.mainMenu.getVisibleOptions().size());
        assertEquals("New Game", label(midlet.mainMenu));
        // Key -2 moves down and -1 moves up. Going up twice from Top Scores passes New Game and
        // wraps to Exit.
        Emulator.key(-2);
        assertEquals("Top Scores", label(midlet.mainMenu));
        Emulator.key(-1);
        Emulator.key(-1);
        assertEquals("Exit", label(midlet.mainMenu));
        Emulator.key(-2);
        Engine.getInstance().settings.put("lastlevel", "4");
        midlet.menuAction("VN:M0");
        assertEquals(7, midlet.mainMenu.getVisibleOptions().size());
        Emulator.key(-2);
        assertEquals("Continue", label(midlet.mainMenu));
    }

    @Test
    public void settingsToggleAndLastInTheRecordStore() throws Exception {
        GameMidlet midlet = Emulator.start();
        // The current value is read first, so the toggle is checked in whichever direction it
        // goes.
        String before = Engine.getInstance().settings.a("M2-vibration");
        midlet.menuAction("vibration");
        String after = "ON".equals(before) ? "OFF" : "ON";
        assertEquals(after, Engine.getInstance().settings.get("M2-vibration"));
        RecordStore store = RecordStore.openRecordStore("settings", false);
        // Record 1 holds the settings as lines of the form key=value, each ending in a newline.
        assertTrue(new String(store.getRecord(1), "UTF-8").indexOf("M2-vibration=" + after + "\n") != -1);
        store.closeRecordStore();
        // Music is forced OFF first, so the first toggle must start the player and the second must
        // stop it.
        Engine.getInstance().settings.put("M2-music", "OFF");
        midlet.menuAction("music");
        assertTrue(MusicPlayer.getInstance().isPlaying());
        midlet.menuAction("music");
        assertFalse(MusicPlayer.getInstance().isPlaying());
    }

    @Test
    public void pauseResumesOrSavesAndContinueStartsAtTheSavedLevel() {
        GameMidlet midlet = Emulator.start();
        Emulator.newGame();
        Emulator.key(-5);
        // Key -5 launches the ball and -6 opens the pause menu, which pauses the state and stops
        // the game loop.
        Emulator.key(-6);
        assertEquals(midlet.resources, Emulator.current());
        assertTrue(GameState.getInstance().paused);
        assertFalse(GameScreen.gameRunning);
        Emulator.key(-5);
        assertEquals(midlet.gameScreen, Emulator.current());
        assertTrue(GameScreen.gameRunning);
        assertFalse(GameState.getInstance().paused);
        ActorSprite ball = (ActorSprite) GameState.getInstance().balls.elementAt(0);
        int y = ball.getY();
        Emulator.pause(200);
        // After resuming, the ball's y changes again within 200 ms.
        assertTrue("the ball moves again", ball.getY() != y);

        GameScreen.setLevel(3);
        // From the pause menu, -7, down and Fire save the level and return to the main menu.
        Emulator.key(-7);
        Emulator.key(-2);
        Emulator.key(-5);
        assertEquals("3", Engine.getInstance().settings.get("lastlevel"));
        assertEquals(midlet.mainMenu, midlet.resources.menu);
        Emulator.pause(300);
        midlet.menuAction("continue");
        Emulator.waitUntil("the intro", () -> Emulator.current() instanceof LoadingScreen);
        assertEquals(3, GameScreen.getLevel());
        assertFalse(midlet.restarting);
        // Continue uses up the saved level: the key is gone from the settings once the intro
        // starts.
        assertNull(Engine.getInstance().settings.get("lastlevel"));
        assertTrue(LevelMap.getInstance().loaded);
    }

    @Test
    public void afterGameOverRetryRestartsTheLostLevel() {
        GameMidlet midlet = Emulator.start();
        Emulator.newGame();
        GameScreen.setLevel(4);
        GameState.getInstance().lives = 1;
        Emulator.key(-5);
        ((ActorSprite) GameState.getInstance().balls.elementAt(0)).setY(300);
        Emulator.waitUntil("the game over screen", () -> Emulator.current() instanceof LoadingScreen);
        Emulator.pause(300);
        Emulator.key(49);
        Emulator.waitUntil("the submit screen", () -> Emulator.current() instanceof Form);
        assertEquals(4, midlet.lostLevel);
        // Retry restarts the lost level with full health.
        midlet.commandAction(midlet.retryCommand, Emulator.current());
        Emulator.waitUntil("the intro", () -> Emulator.current() instanceof LoadingScreen);
        assertEquals(4, GameScreen.getLevel());
        assertFalse(midlet.retrying);
        assertEquals(3, GameState.getInstance().getHealth());
    }
}
