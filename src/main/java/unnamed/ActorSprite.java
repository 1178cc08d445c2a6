package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The ball. scale sets its speed, and its size in proportion (BonusDrop.scaleBalls); setLarge
 * picks the large frame; fireEnabled makes it a fireball that breaks through bricks.
 */
public final class ActorSprite extends Sprite {
    private static final double SIZE = 5.0;
    private static Image image;
    /** The four trail sprites LevelMap places behind the ball. */
    Vector sprites = new Vector();
    double scale;
    boolean fireEnabled;
    /** Set by a Fire press while the ball sticks to the paddle. */
    boolean released;
    private boolean onFire;
    private double width;
    private double height;
    private double x;
    private double y;
    private double dx;
    private double dy;
    private int state;
    private int startX;
    private int startY;

    public ActorSprite() {
        super(ballImage(), 10, 10);
        reset();
    }

    private static Image ballImage() {
        if (image == null) {
            try {
                image = Image.createImage("/sprites/ball.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image;
    }

    /** Back to a waiting ball of normal size and speed. */
    public final void reset() {
        scale = 2.0;
        width = SIZE * scale;
        height = SIZE * scale;
        fireEnabled = false;
        released = false;
        if (onFire) {
            setImage(ballImage(), 10, 10);
            onFire = false;
        }
        setLarge(false);
        state = 1;
        dx = 0;
        dy = 0;
    }

    /** Starts moving up and to the right from the start point. */
    public final void launch() {
        state = 0;
        x = startX - getScaledWidth() / 2;
        y = startY - getScaledHeight() - 5;
        setPosition((int) x, (int) y);
        dx = 2;
        dy = -3;
        released = false;
    }

    /** 0: in play; 1: waiting on the paddle. */
    public final void setState(int newState) {
        state = newState;
    }

    final boolean inPlay() {
        return state == 0;
    }

    public final void setLarge(boolean large) {
        setFrame(large ? 1 : 0);
    }

    public final void setX(int newX) {
        x = newX;
        setPosition(newX, getY());
    }

    public final void setY(int newY) {
        y = newY;
        setPosition(getX(), newY);
    }

    public final int getStartX() {
        return startX;
    }

    public final void setStartX(int newX) {
        startX = newX;
    }

    public final void setStartY(int newY) {
        startY = newY;
    }

    public final double getScaledWidth() {
        return width;
    }

    public final double getScaledHeight() {
        return height;
    }

    public final void setWidth(double newWidth) {
        width = newWidth;
    }

    public final void setHeight(double newHeight) {
        height = newHeight;
    }

    /** Shows the fireball image while fireEnabled is set. */
    final void showFire() {
        if (fireEnabled && !onFire && SceneFactory.getInstance().fireballImage != null) {
            setImage(SceneFactory.getInstance().fireballImage, 10, 10);
            onFire = true;
        }
    }

    /** One step along x (axis 0) or y (axis 1), at the scale's speed. */
    final void step(int axis) {
        if (axis == 0) {
            x += dx * scale;
        } else {
            y += dy * scale;
        }
        setPosition((int) x, (int) y);
    }

    /** Undoes the last step along the axis and turns the ball back on it. */
    final void bounce(int axis) {
        if (axis == 0) {
            x -= dx * scale;
            dx = -dx;
        } else {
            y -= dy * scale;
            dy = -dy;
        }
        setPosition((int) x, (int) y);
    }

    /** Sends the ball up, steeper the nearer it hits the paddle's middle. */
    final void bounceOff(int paddleX, int paddleWidth) {
        double offset = (x + width / 2 - paddleX - paddleWidth / 2.0) / (paddleWidth / 2.0);
        dx = Math.max(-1.0, Math.min(1.0, offset)) * 3;
        dy = -Math.max(2.0, Math.abs(dy));
        y = Pipe.sprite.getY() - height;
        setPosition((int) x, (int) y);
    }

    final boolean movingDown() {
        return dy > 0;
    }
}
