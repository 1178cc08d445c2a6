/*
 * Plays the emulated game through to its score and update screens against a local ScoreServer,
 * then checks the midlet's messages, menus and stored settings. One server and one midlet start
 * once for the class and every test shares them, so the server's in-memory best scores carry over
 * from test to test. The submit helper is the common path: it ends a game, fills in the name on
 * the submit form and waits for the server's reply.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.jarbull.jbf.Engine;

import scoreserver.ScoreServer;

/**
 * Score submission, the top scores and the update check against the stand-in server.
 */
public class ScoreTest {
    private static ScoreServer server;
    private static GameMidlet midlet;

    @BeforeClass
    public static void startServer() throws Exception {
        // With latest 1.1 and oldest 1.0, a game version from 1.0 up to below 1.1 gets the "Y"
        // answer with the download/1.1 link that theUpdateCheckOffersTheNewerVersion expects.
        server = new ScoreServer(8177, "1.1", "1.0");
        midlet = Emulator.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Loses a game with the score and sends it under the name. */
    private static void submit(String name, int score) {
        Emulator.newGame();
        GameState.getInstance().lives = 1;
        Emulator.key(-5);
        Score.totalScore = score;
        ((ActorSprite) GameState.getInstance().balls.elementAt(0)).setY(300);
        Emulator.waitUntil("the game over screen", () -> Emulator.current() instanceof LoadingScreen);
        Emulator.pause(300);
        Emulator.key(49);
        Emulator.waitUntil("the submit screen", () -> Emulator.current() instanceof Form);
        ((javax.microedition.lcdui.TextField) ((Form) Emulator.current()).get(1)).setString(name);
        midlet.scoreMenu.setMessage("");
        midlet.commandAction(midlet.submitCommand, Emulator.current());
        Emulator.waitUntil("the server's answer", () -> midlet.scoreMenu.getMessage().indexOf("Sending") == -1);
    }

    @Test
    public void submittedScoresComeBackAsTheTopList() {
        submit("ann", 300);
        assertTrue(midlet.scoreMenu.getMessage().endsWith(";;ann 300"));
        submit("bob", 500);
        // The server keeps only each player's best, so bob stays at 500 in the list, while the
        // settings record 120 as the last score and 500 as the best.
        submit("bob", 120);
        assertEquals("120", Engine.getInstance().settings.get("score:mylast"));
        assertEquals("500", Engine.getInstance().settings.get("score:mytop"));
        String message = midlet.scoreMenu.getMessage();
        assertTrue(message, message.endsWith(";;bob 500;ann 300"));
        assertTrue(message, message.indexOf("Last score : 120;Your best : 500") != -1);
        assertEquals(1, midlet.scoreMenu.getVisibleOptions().size());
        // Reopening the top list sends nothing new, so it must show the same menu and the same
        // message.
        midlet.menuAction("top:start");
        assertEquals(midlet.scoreMenu, midlet.resources.menu);
        assertEquals(message, midlet.scoreMenu.getMessage());
    }

    @Test
    public void noServerGivesTheErrorText() {
        // The test expects the error text from port 9; the finally block puts 8177 back so the
        // other tests reach the server again.
        System.setProperty("score.server", "http://127.0.0.1:9/");
        try {
            submit("cid", 10);
        } finally {
            System.setProperty("score.server", "http://127.0.0.1:8177/");
        }
        assertEquals(ScoreSubmitter.errorText, midlet.scoreMenu.getMessage());
    }

    @Test
    public void theUpdateCheckOffersTheNewerVersion() {
        midlet.menuAction("check:start");
        Emulator.waitUntil("the answer", () -> !midlet.updateMenu.getMessage().equals(UpdateChecker.startText));
        assertEquals(UpdateChecker.successYText, midlet.updateMenu.getMessage());
        assertEquals(2, midlet.updateMenu.getVisibleOptions().size());
        assertEquals("http://127.0.0.1/download/1.1", UpdateChecker.downloadUrl);
    }
}
