/*
 * Draws a MenuController full screen and turns key presses into menu moves or actions. show()
 * hands the menu its event, loads the menu images on first use, makes this canvas current and
 * repaints. paint stacks background, logo, frame, title, message lines and options from the top
 * down. keyPressed moves the selection, or passes the chosen option's action to
 * GameMidlet.menuAction.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.jarbull.jbf.ResourceManager;

/**
 * Shows a MenuController: its title, its message (lines split at ';') and its visible options.
 * Up and Down move the selection, Fire or 5 chooses. It holds the menu images.
 */
public final class MenuScreen extends Canvas {
    Image menuImage;
    Image menuBackground;
    Image menuSelector;
    Image logoImage;
    private final GameMidlet midlet;
    MenuController menu;

    public MenuScreen(GameMidlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    /** Shows the menu after handing it the event (null: the options whose condition holds). */
    public final void show(MenuController shown, String event) {
        menu = shown;
        menu.onEvent(event);
        try {
            // The four images load in one block, keyed on the background, and are kept for every
            // later menu.
            if (menuBackground == null) {
                menuBackground = Image.createImage("/icons/menu-background.png");
                menuImage = Image.createImage("/icons/menu.png");
                menuSelector = Image.createImage("/icons/menu-selector.png");
                logoImage = Image.createImage("/icons/logo.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        midlet.display.setCurrent(this);
        repaint();
    }

    private static Image text(String text) {
        return ResourceManager.getInstance().getImage(text, "font-oyun");
    }

    protected final void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        int centre = getWidth() / 2;
        g.drawImage(menuBackground, centre, 0, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(logoImage, centre, 8, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(menuImage, centre, 70, Graphics.TOP | Graphics.HCENTER);
        // y walks down the screen: 20 px for the title and for each option, 14 per message line,
        // and 6 more before the options. With a title and two lines, the first option sits at
        // 76+20+28+6 = 130.
        int y = 76;
        if (menu.getTitle() != null) {
            g.drawImage(text(menu.getTitle()), centre, y, Graphics.TOP | Graphics.HCENTER);
            y += 20;
        }
        String[] lines = NetworkUtil.split(menu.getMessage(), ';');
        for (int i = 0; i < lines.length; ++i) {
            // An empty line still takes its 14 px, so ";;" leaves a blank gap.
            if (lines[i].length() > 0) {
                g.drawImage(text(lines[i]), centre, y, Graphics.TOP | Graphics.HCENTER);
            }
            y += 14;
        }
        y += 6;
        for (int i = 0; i < menu.getVisibleOptions().size(); ++i) {
            if (i == menu.getSelectedIndex()) {
                // The selector is drawn first and 3 px higher, so the label appears on top of it.
                g.drawImage(menuSelector, centre, y - 3, Graphics.TOP | Graphics.HCENTER);
            }
            String label = ((MenuOption) menu.getVisibleOptions().elementAt(i)).getLabel();
            g.drawImage(text(label), centre, y, Graphics.TOP | Graphics.HCENTER);
            y += 20;
        }
    }

    protected final void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        if (action == UP) {
            menu.selectPrevious();
        } else if (action == DOWN) {
            menu.selectNext();
        } else if ((action == FIRE || keyCode == KEY_NUM5) && menu.getVisibleOptions().size() > 0) {
            midlet.menuAction(((MenuOption) menu.getVisibleOptions().elementAt(menu.getSelectedIndex())).getAction());
            // No repaint here: menuAction's branches either show another screen or repaint on
            // their own.
            return;
        }
        repaint();
    }
}
