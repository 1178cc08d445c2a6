package unnamed;

/**
 * The scores: the level's and the game's totals (static), and on the midlet's instance the points
 * of bonuses caught since the ball was last launched.
 */
public final class Score {
    static int levelScore;
    static int totalScore;
    int value;

    public static int getLevelScore() {
        return levelScore;
    }

    /** Points for reaching the level: 10 a level for each life left. */
    public static int getLevelBonus(int level) {
        return level * 10 * GameState.getInstance().lives;
    }

    public final void add(int points) {
        value += points;
        levelScore += points;
        totalScore += points;
    }

    public final int getValue() {
        return value;
    }

    /** The level's score, as the HUD shows it. */
    public final int getScore() {
        return levelScore;
    }

    public final void setScore(int points) {
        value = points;
    }

    public final int getDisplayScore() {
        return value;
    }
}
