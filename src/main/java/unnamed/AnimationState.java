package unnamed;

/**
 * visible: the ball waits on the paddle, ready to launch.
 */
public final class AnimationState {
    static boolean visible;
}
