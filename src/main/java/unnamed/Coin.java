package unnamed;

/**
 * A hazard (cell 18). Hit by the ball it explodes: BoruAnimationThread plays its frames up to 7,
 * then hides it and scores 279.
 */
public final class Coin extends Brick {
    boolean exploding;

    public Coin(int index, int kindIndex, int frame, int col, int row) {
        super(index, kindIndex, frame, col, row);
        GameState.getState().coins.addElement(this);
    }
}
