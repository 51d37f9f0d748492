/**
 * The figures of a finished game, handed on to the screen that follows it.
 */
public class ScoreRecord {
    public boolean isNewBest;
    public int score;
    public int level;
    public int lines;
    public int rating; // efficiency in %
    public int rank;   // power
    public int bonus;
}
