package unnamed;

import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Runs the game in MicroEmulator's headless host, one per test JVM, and drives it with keys.
 */
final class Emulator {
    interface Condition {
        boolean holds();
    }

    private static GameMidlet midlet;

    static GameMidlet start() {
        return start(240, 320);
    }

    /** Starts the game on a screen of the size; later calls in the test JVM keep the first one. */
    static synchronized GameMidlet start(int width, int height) {
        if (midlet == null) {
            Headless.main(new String[] {"--logCallLocation", "false", "--rms", "memory", "--appclassloader", "system",
                    "--resizableDevice", "" + width, "" + height, "unnamed.GameMidlet"});
            waitUntil("the main menu", () -> MIDletBridge.getCurrentMIDlet() instanceof GameMidlet
                    && ((GameMidlet) MIDletBridge.getCurrentMIDlet()).resources != null);
            midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
            waitUntil("the menu on screen", () -> current() instanceof MenuScreen);
        }
        return midlet;
    }

    static void waitUntil(String what, Condition condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            pause(20);
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static Displayable current() {
        return midlet.display.getCurrent();
    }

    static void key(int keyCode) {
        DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        display.keyPressed(keyCode);
        pause(60);
        display.keyReleased(keyCode);
        pause(60);
    }

    /** Presses a key for some time, as GameScreen reads held keys. */
    static void hold(int keyCode, long millis) {
        DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        display.keyPressed(keyCode);
        pause(millis);
        display.keyReleased(keyCode);
    }

    static int pixel(int x, int y) {
        BufferedImage screen = (BufferedImage) ((J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage()).getImage();
        return screen.getRGB(x, y) & 0xffffff;
    }

    /** From the main menu through the intro to level 1 with the ball on the paddle. */
    static void newGame() {
        start();
        midlet.menuAction("quit");
        pause(300);
        key(-5);
        waitUntil("the intro", () -> current() instanceof LoadingScreen);
        pause(300);
        key(49);
        key(49);
        waitUntil("the game screen", () -> current() == midlet.gameScreen && AnimationState.visible
                && GameScreen.gameRunning);
        pause(200);
    }
}
