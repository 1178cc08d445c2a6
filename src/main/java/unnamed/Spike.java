package unnamed;

/**
 * An iron block (cell 15) or a spike (cell 16).
 */
public final class Spike extends BonusSprite {
    public Spike(int index, int kindIndex, int frame, int col, int row) {
        super(index, kindIndex, frame, col, row);
        GameState.getState().spikes.addElement(this);
    }
}
