/*
 * Runs the application. startApp builds the main, pause, score and update menus once and shows the
 * main menu through MenuScreen, whose choices come back as action strings to menuAction. newGame
 * resets GameState and the scores, creates the game's threads and helpers, and starts GameScreen
 * on its own thread. Pause, resume, save and quit switch the display between the game and the
 * menus. After game over, a form asks for the player's name, and commandAction stores the scores
 * in the settings and submits them, or retries the lost level, or goes back to the menu.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import com.jarbull.jbf.Engine;
import com.jarbull.jbf.Settings;

/**
 * The start: shows the main menu and, for each game, creates the game screen and its threads.
 */
public final class GameMidlet extends MIDlet implements CommandListener {
    /** The game's threads run while this is set. */
    static boolean running;
    /** Set from the intro until the game over screen is left. */
    static boolean started;
    static boolean debugMode;
    static boolean lowMemory;
    Display display;
    GameScreen gameScreen;
    ScrollThread scrollThread;
    BoruAnimationThread boruThread;
    BulletUpdater bulletUpdater;
    HudImages hudImages;
    Scene scene;
    final Score score = new Score();
    MenuScreen resources;
    final AnimationState overlay = new AnimationState();
    final GameTimer timer = new GameTimer();
    boolean restarting;
    boolean retrying;
    boolean paused;
    boolean finished;
    boolean pauseRequested;
    boolean gameOverShown;
    boolean needsRedraw;
    boolean animationPending;
    boolean ballReset;
    boolean hard;
    int startX;
    int startY;
    /** The level the last game was lost on. */
    int lostLevel;
    MenuController mainMenu;
    MenuController pauseMenu;
    MenuController scoreMenu;
    MenuController updateMenu;
    private Form submitForm;
    private TextField nameField;
    final Command submitCommand = new Command("Submit", Command.OK, 1);
    final Command retryCommand = new Command("Retry", Command.SCREEN, 2);
    private final Command menuCommand = new Command("Menu", Command.BACK, 3);
    /**
     * The engine's shared settings hold the menu toggles, lastlevel and the score: keys that this
     * class reads and writes.
     */
    private final Settings settings = Engine.getInstance().settings;

    protected final void startApp() throws MIDletStateChangeException {
        // MIDP calls startApp again when the app resumes from a pause; a set display means the
        // menus already exist, so nothing is rebuilt.
        if (display != null) {
            return;
        }
        display = Display.getDisplay(this);
        Engine.getInstance().getConfig();
        mainMenu = new MenuController("main");
        mainMenu.setTitle("MAIN MENU");
        mainMenu.addOption(new MenuOption("New Game", "new", null));
        // The third argument names the setting that must exist, so Continue is listed only after
        // Save and Quit has stored a lastlevel.
        mainMenu.addOption(new MenuOption("Continue", "continue", "lastlevel"));
        mainMenu.addOption(new MenuOption("Top Scores", "top:start", null));
        mainMenu.addOption(new MenuOption("Check for Updates", "check:start", null));
        mainMenu.addOption(new MenuOption("Vibration On/Off", "vibration", null));
        mainMenu.addOption(new MenuOption("Music On/Off", "music", null));
        mainMenu.addOption(new MenuOption("Exit", "exit", null));
        pauseMenu = new MenuController("pause");
        pauseMenu.setTitle("PAUSED");
        pauseMenu.addOption(new MenuOption("Resume", "resume", null));
        pauseMenu.addOption(new MenuOption("Save and Quit", "save", null));
        pauseMenu.addOption(new MenuOption("Quit", "quit", null));
        scoreMenu = new MenuController("scores");
        scoreMenu.setTitle("TOP SCORES");
        // This action matches no named branch of menuAction, so Back falls to the final else,
        // which clears the main menu's message and shows it.
        scoreMenu.addOption(new MenuOption("Back", "VN:M0", null));
        updateMenu = new MenuController("update");
        updateMenu.setTitle("UPDATE");
        updateMenu.addOption(new MenuOption("Download", "GO:download", null));
        updateMenu.addOption(new MenuOption("Back", "VN:M0", null));
        ScoreSubmitter.headerText = "Your scores and the top list";
        ScoreSubmitter.lastScoreLabel = "Last score";
        ScoreSubmitter.topScoreLabel = "Your best";
        ScoreSubmitter.errorText = "Could not reach the score server.";
        resources = new MenuScreen(this);
        MusicPlayer.getInstance().setResourcePath("/music.mid");
        // Only the exact value "ON" starts the music; any other stored value leaves it silent.
        if ("ON".equals(settings.get("M2-music"))) {
            MusicPlayer.getInstance().enable();
            MusicPlayer.getInstance().play();
        }
        resources.show(mainMenu, null);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        running = false;
        MusicPlayer.getInstance().stop();
    }

    /**
     * Starts a game at the level: the game screen loads it, its run() shows the intro.
     */
    final void newGame(int level) {
        // The game's threads run only while running holds, so it is set before any of them is
        // created.
        running = true;
        paused = false;
        finished = false;
        // Replaces the shared GameState with a fresh one, so lives (3), bonuses and the level
        // lists start over.
        GameState.newGame();
        Score.levelScore = 0;
        Score.totalScore = 0;
        score.value = 0;
        // the good capsules' share, lowered level by level past 10, starts anew
        BonusDrop.range = 67;
        scene = new Scene();
        scrollThread = new ScrollThread();
        boruThread = new BoruAnimationThread();
        bulletUpdater = new BulletUpdater();
        bulletUpdater.active = true;
        // The HudImages constructor stores itself in hudImages, so the images exist before
        // GameScreen is built below.
        new HudImages(this).load();
        gameScreen = new GameScreen(this, level);
        // newGame returns at once; loading the level and the intro happen on the GameScreen
        // thread.
        new Thread(gameScreen).start();
    }

    final void menuAction(String action) {
        if (action.equals("new")) {
            newGame(1);
        } else if (action.equals("continue")) {
            // restarting marks a resumed saved level. parseInt needs lastlevel to be stored, which
            // the Continue option's condition requires before it is listed.
            restarting = true;
            newGame(Integer.parseInt(settings.get("lastlevel")));
        } else if (action.equals("top:start")) {
            resources.show(scoreMenu, action);
        } else if (action.equals("check:start")) {
            // The update menu is shown first, then the check runs on a background thread, so the
            // key handler returns without waiting on the network.
            resources.show(updateMenu, action);
            runAndRepaint(new UpdateChecker(updateMenu));
        } else if (action.equals("GO:download")) {
            try {
                // Asks the platform to open the download address; any failure is only printed.
                platformRequest(UpdateChecker.downloadUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action.equals("vibration")) {
            toggle("M2-vibration", "Vibration");
        } else if (action.equals("music")) {
            // toggle writes the flipped value first, so the check below sees the new state.
            toggle("M2-music", "Music");
            if ("ON".equals(settings.get("M2-music"))) {
                MusicPlayer.getInstance().enable();
                MusicPlayer.getInstance().play();
            } else {
                MusicPlayer.getInstance().disable();
            }
        } else if (action.equals("exit")) {
            // destroyApp clears running and stops the music before notifyDestroyed ends the
            // MIDlet.
            destroyApp(true);
            notifyDestroyed();
        } else if (action.equals("resume")) {
            // Undoes every flag openPauseMenu set and unlocks the paddle before the game screen
            // comes back.
            paused = false;
            pauseRequested = false;
            GameState.getInstance().paused = false;
            GameState.getInstance().setPaddleLocked(false);
            display.setCurrent(gameScreen);
            GameScreen.resume();
        } else if (action.equals("save")) {
            // Stores the current level so Continue can resume it, then leaves exactly as Quit
            // does.
            settings.put("lastlevel", Integer.toString(GameScreen.getLevel()));
            menuAction("quit");
        } else if (action.equals("quit")) {
            // Clearing running lets the game's threads end; the main menu takes the display.
            running = false;
            pauseRequested = false;
            resources.show(mainMenu, null);
        } else {
            mainMenu.setMessage("");
            resources.show(mainMenu, null);
        }
    }

    private void toggle(String key, String name) {
        // Anything but "ON", including no stored value, counts as off, so the first toggle turns
        // the setting on.
        String value = "ON".equals(settings.get(key)) ? "OFF" : "ON";
        settings.put(key, value);
        mainMenu.setMessage(name + ": " + value);
        resources.repaint();
    }

    /** Runs the server request off the UI thread and shows the menu's answer. */
    private void runAndRepaint(final Runnable request) {
        new Thread() {
            public void run() {
                // The repaint runs after the request returns, so the menu shows whatever message
                // the request set on it.
                request.run();
                resources.repaint();
            }
        }.start();
    }

    /** GameScreen's pause keys: the game stops under the pause menu. */
    final void openPauseMenu() {
        // Sets the same three pause flags that resume clears, then stops the game screen and shows
        // the pause menu.
        paused = true;
        pauseRequested = true;
        GameState.getInstance().paused = true;
        GameScreen.pause();
        resources.show(pauseMenu, null);
    }

    /**
     * After the game over screen: the player's name for the score servers.
     */
    final void initializeSubmitScoreScreen() {
        // The name field starts from the last submitted name; with none stored it starts empty.
        finished = true;
        submitForm = new Form("Game Over");
        submitForm.append("Score: " + Score.totalScore);
        String name = settings.get("score:myname");
        nameField = new TextField("Your name", name == null ? "" : name, 12, TextField.ANY);
        submitForm.append(nameField);
        submitForm.addCommand(submitCommand);
        // Retry is offered only when the loss was past level 1; for example, a loss on level 3
        // offers a retry of level 3.
        if (lostLevel > 1) {
            submitForm.addCommand(retryCommand);
        }
        submitForm.addCommand(menuCommand);
        submitForm.setCommandListener(this);
        display.setCurrent(submitForm);
    }

    public final void commandAction(Command command, Displayable screen) {
        if (command == submitCommand) {
            // The old best is read before anything is written. The total becomes the new best when
            // none is stored or it beats the old one: a best of 1200 and a total of 1500 store
            // 1500.
            String top = settings.get("score:mytop");
            settings.put("score:myname", nameField.getString());
            settings.put("score:mylast", Integer.toString(Score.totalScore));
            if (top == null || Integer.parseInt(top) < Score.totalScore) {
                settings.put("score:mytop", Integer.toString(Score.totalScore));
            }
            scoreMenu.setMessage("Sending the score...");
            resources.show(scoreMenu, "");
            // Sending runs on its own thread while the score menu shows the sending message.
            runAndRepaint(new ScoreSubmitter(scoreMenu));
        } else if (command == retryCommand) {
            retrying = true;
            // retrying marks a restart of the lost level; newGame reads lostLevel before it is
            // cleared below.
            newGame(lostLevel);
        } else {
            resources.show(mainMenu, null);
        }
        // Cleared after every command, so the next game over offers Retry only if a new loss sets
        // it again.
        lostLevel = 0;
    }

    final void setStartX(int x) {
        startX = x;
    }

    final void setStartY(int y) {
        startY = y;
    }

    /** The launch point of a new level: the middle of the paddle. */
    final void setInitialPoints() {
        // The launch point is the paddle's centre and 5 px below its top; for a paddle at x 100
        // with width 40, startX is 120.
        setStartX(Pipe.sprite.getX() + Pipe.sprite.getWidth() / 2);
        setStartY(Pipe.sprite.getY() + 5);
    }

    /**
     * HudImages.getDifficulty turns this flag into 1 for hard and 0 otherwise.
     */
    final void difficulty(boolean isHard) {
        hard = isHard;
    }
}
