/*
 * Checks the start of a game and the engine's config in the one emulator per JVM. The intro leads
 * to level 1, which holds 15 objects, starts with 3 lives and draws its HUD. The fonts named in
 * the config render glyphs, and an unknown font name still renders.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.jarbull.jbf.Engine;

public class GameStartTest {

    @Test
    public void newGameReachesLevelOneThroughTheIntro() {
        GameMidlet midlet = Emulator.start();
        assertTrue(Emulator.current() instanceof MenuScreen);
        Emulator.newGame();
        assertEquals(1, GameScreen.getLevel());
        assertEquals(15, LevelMap.getInstance().totalObjects);
        assertEquals(3, GameState.getInstance().getHealth());
        assertEquals(midlet.gameScreen, Emulator.current());
        // the HUD's top bar and the first brick are drawn
        Emulator.waitUntil("a drawn frame", () -> Emulator.pixel(120, 5) == 0x303030);
        assertEquals(0xe0c030, Emulator.pixel(10, 50));
    }

    @Test
    public void configFontsDrawTextAndUnknownFontsFallBack() {
        Emulator.start();
        GameConfig config = Engine.getInstance().getConfig();
        assertEquals("http://127.0.0.1:8177/", config.getDomain());
        assertEquals("breakout", config.getGameId());
        assertEquals("1.0", config.getGameVersion());
        // Two digits in the score font render 16 px wide.
        Image digits = config.getFont("font-score").render("10");
        assertEquals(16, digits.getWidth());
        Image text = config.getFont("font-oyun").render("Hi");
        int[] pixels = new int[text.getWidth() * text.getHeight()];
        text.getRGB(pixels, 0, text.getWidth(), 0, 0, text.getWidth(), text.getHeight());
        int opaque = 0;
        for (int i = 0; i < pixels.length; i++) {
            // A pixel with alpha of at least 0x80 counts as drawn; more than 5 such pixels but
            // under half the image means real glyphs, neither blank nor a solid block.
            opaque += (pixels[i] >>> 24) >= 0x80 ? 1 : 0;
        }
        assertTrue("glyph pixels drawn", opaque > 5 && opaque < pixels.length / 2);
        // An unknown font name still renders text wider than 1 px.
        assertTrue(config.getFont("no-such-font").render("1").getWidth() > 1);
    }
}
