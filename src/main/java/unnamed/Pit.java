/*
 * Builds a BonusSprite for a pit cell and adds it to the state's pit list.
 */
package unnamed;

/**
 * A pit (cell 17).
 */
public final class Pit extends BonusSprite {
    public Pit(int index, int kindIndex, int frame, int col, int row) {
        super(index, kindIndex, frame, col, row);
        GameState.getState().pits.addElement(this);
    }
}
