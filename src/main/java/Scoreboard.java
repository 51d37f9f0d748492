import javax.microedition.lcdui.Graphics;

/**
 * Points, level, lines and goal of the game in play, and the playing-time clock.
 */
public final class Scoreboard {

    public int value; // the points
    public int level;
    public int lines;
    public int goal; // lines still to clear before the next level
    public int bonus; // points earned by clears of two or more rows
    public long playedMillis; // playing time, without the pauses
    private long runningSince; // when the clock last started; 0 while it is stopped
    private int lastRows; // rows of the clear before, for the back-to-back bonus
    private int linePoints; // points earned by clears
    private int perfectPoints; // what the same lines earn as back-to-back 4-row clears
    private int backgroundLevel = 1; // the level the playfield's background was drawn for
    private boolean dirty;

    public final void reset(GameThread game) {
        value = 0;
        lines = 0;
        level = GameScreen.startLevel < 1 ? 1 : GameScreen.startLevel;
        goal = 10;
        dirty = true;
    }

    public final void addPoints(int points) {
        value += points;
        dirty = true;
    }

    public final void onLinesCleared(int rows, GameThread game) {
        int points;
        switch (rows) {
            case 1: points = 100; break;
            case 2: points = 300; break;
            case 3: points = 500; break;
            default: points = lastRows == 4 ? 1200 : 800; break;
        }
        points *= level;
        if (rows > 1)
            bonus += points;
        linePoints += points;
        perfectPoints += rows * 300 * level;
        lastRows = rows;
        lines += rows;
        goal -= rows;
        addPoints(points);
    }

    public final void checkLevelUp(GameThread game) {
        while (goal <= 0) {
            level++;
            goal += 10;
            dirty = true;
        }
    }

    // Redraws the background for a new level, and with it every panel that copies it.
    public final void applyLevelUp(GameThread game) {
        if (level == backgroundLevel)
            return;
        backgroundLevel = level;
        GameRenderer.repaintBackground(level);
        game.board.markDirty();
        game.sideDirty = true;
        game.pieceQueue.dirty = true;
        dirty = true;
    }

    public final void armTimer() {
        if (runningSince == 0)
            runningSince = System.currentTimeMillis();
    }

    public final void pause() {
        if (runningSince != 0) {
            playedMillis += System.currentTimeMillis() - runningSince;
            runningSince = 0;
        }
    }

    public final void resume() {
        armTimer();
    }

    public final boolean isDirty() {
        return dirty;
    }

    public final void clearDirty() {
        dirty = false;
    }

    public final void drawLevelAndGoal(Graphics g, int cx, int y1, int y2) {
        GameRenderer.instance.font.draw(g, Integer.toString(level), cx, y1, Graphics.HCENTER);
        GameRenderer.instance.font.draw(g, Integer.toString(goal), cx, y2, Graphics.HCENTER);
    }

    public final void drawPoints(Graphics g, int cx, int y) {
        GameRenderer.instance.font.draw(g, Integer.toString(value), cx, y, Graphics.HCENTER);
    }

    /**
     * The game's record; when it beats the best score it becomes the stored best.
     */
    public final ScoreRecord toRecord() {
        ScoreRecord record = new ScoreRecord();
        record.score = value;
        record.level = level;
        record.lines = lines;
        record.rating = perfectPoints == 0 ? 0 : linePoints * 100 / perfectPoints;
        // The score weighed by efficiency against 360000, 15 levels of 10 lines at 100%.
        record.rank = value * record.rating / 3600;
        record.bonus = bonus;
        record.isNewBest = value > GameScreen.bestScore;
        if (record.isNewBest) {
            GameScreen.bestScore = record.score;
            GameScreen.bestLevel = record.level;
            GameScreen.bestLines = record.lines;
            GameScreen.bestRating = record.rating;
            GameScreen.bestRank = record.rank;
            bluelava.savePrefs();
        }
        return record;
    }
}
