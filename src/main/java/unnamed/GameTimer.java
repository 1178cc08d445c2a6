package unnamed;

/**
 * Seconds of play in the level: counting starts at setTime and goes on from each resume.
 */
public final class GameTimer {
    private int base;
    private long start = System.currentTimeMillis();

    public final int getTime() {
        return base + (int) ((System.currentTimeMillis() - start) / 1000);
    }

    public final void setTime(int seconds) {
        base = seconds;
        start = System.currentTimeMillis();
    }

    public final void resume() {
        start = System.currentTimeMillis();
    }
}
