package unnamed;

import com.jarbull.jbf.Engine;

/**
 * Asks the update server whether a newer version of the game exists, sending the game's id and
 * version, and fires the answer on the menu: "check:success:" with A (a required update), Y (an
 * update) or N (none), or "check:error" when no server answers.
 */
public final class UpdateChecker implements Runnable {
    public static String startText = "Checking for updates...";
    public static String successAText = "A new version is required.;Download it now.";
    public static String successYText = "A new version is available.";
    public static String successNText = "You have the latest version.";
    public static String errorText = "Could not reach the update server.";
    /** Where the new version is, as the server gave it. */
    static String downloadUrl;
    private final MenuController menu;

    public UpdateChecker(MenuController menu) {
        this.menu = menu;
    }

    public final void run() {
        GameConfig config = Engine.getInstance().getConfig();
        String answer;
        try {
            answer = NetworkUtil.httpGet(config.getDomain() + "check_update.jsp?game=" + config.getGameId()
                    + "&version=" + config.getGameVersion()).trim();
        } catch (Exception e) {
            menu.onEvent("check:error");
            return;
        }
        // The answer is the letter, then for A and Y a space and the download address.
        String[] parts = NetworkUtil.split(answer, ' ');
        if (parts.length > 1) {
            downloadUrl = parts[1];
        }
        if (parts[0].equals("A") || parts[0].equals("Y") || parts[0].equals("N")) {
            menu.onEvent("check:success:" + parts[0]);
        } else {
            menu.onEvent("check:error");
        }
    }
}
