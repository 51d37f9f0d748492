/*
 * Checks the Scoreboard's arithmetic: points per clear times the level, 1200 for four rows
 * straight after four rows, levels rising every 10 lines with the surplus kept, efficiency and
 * power, and when a record replaces the best. One test plays a real hard drop. The others build a
 * Scoreboard through startAt and pass null for the game, which none of these methods reads.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScoringTest {

    @Test
    public void hardDropThatCompletesARowScoresTheRowAndTheDrop() throws Exception {
        final GameThread game = Phone.play();
        ActivePiece piece = game.currentPiece;
        int landing = Phone.fillBottomRowFor(piece);
        int from = piece.y;
        Phone.press(Phone.UP);
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return game.scoreKeeper.lines == 1;
            }
        }, 5000);
        // Taking away the single-row clear at the current level, 100 times the level, leaves only
        // the hard-drop points.
        int dropPoints = game.scoreKeeper.value - 100 * game.scoreKeeper.level;
        // The piece may have stepped down once between reading its row and the key.
        assertTrue("drop points " + dropPoints, dropPoints == 2 * (landing - from) || dropPoints == 2 * (landing - from - 1));
        assertEquals(9, game.scoreKeeper.goal);
    }

    private static Scoreboard startAt(int level) {
        // The start level is shared, so it is set only while reset reads it and then put back.
        byte saved = GameScreen.startLevel;
        GameScreen.startLevel = (byte) level;
        Scoreboard board = new Scoreboard();
        board.reset(null);
        GameScreen.startLevel = saved;
        return board;
    }

    @Test
    public void rowsScoreByTheTableTimesTheLevel() {
        int[] points = { 0, 100, 300, 500, 800 };
        for (int rows = 1; rows <= 4; rows++) {
            Scoreboard board = startAt(3);
            board.onLinesCleared(rows, null);
            assertEquals(points[rows] * 3, board.value);
            assertEquals(rows, board.lines);
            assertEquals(10 - rows, board.goal);
            // Only clears of two or more rows count as bonus; for 3 rows at level 3 that is 500 ×
            // 3 = 1500.
            assertEquals(rows > 1 ? points[rows] * 3 : 0, board.bonus);
        }
    }

    @Test
    public void fourRowsRightAfterFourRowsEarn1200() {
        Scoreboard board = startAt(1);
        board.onLinesCleared(4, null);
        // The second four-row clear follows another and earns 1200; after a single row in between,
        // four rows earn 800 again.
        board.onLinesCleared(4, null);
        assertEquals(800 + 1200, board.value);
        board.onLinesCleared(1, null);
        board.onLinesCleared(4, null);
        assertEquals(800 + 1200 + 100 + 800, board.value);
    }

    @Test
    public void levelRisesWithTheGoalAndKeepsTheSurplusLines() {
        assertEquals(1, startAt(0).level);
        Scoreboard board = startAt(2);
        board.onLinesCleared(4, null);
        board.onLinesCleared(4, null);
        // Eight lines at level 2 take the goal from 10 to 2, so there is no rise yet; the third
        // clear makes the goal -2, then level 3 with goal 8.
        board.checkLevelUp(null);
        assertEquals(2, board.level);
        board.onLinesCleared(4, null);
        board.checkLevelUp(null);
        assertEquals(3, board.level);
        assertEquals(8, board.goal);
        assertEquals(12, board.lines);
    }

    @Test
    public void efficiencyWeighsLinePointsAgainstBackToBackClearsAndPowerTheScore() {
        assertEquals(0, startAt(1).toRecord().rating);
        Scoreboard board = startAt(1);
        board.addPoints(50);
        board.onLinesCleared(1, null);
        board.onLinesCleared(4, null);
        ScoreRecord record = board.toRecord();
        // Line points are 100 + 800 = 900 and back-to-back points 300 + 1200 = 1500, so the rating
        // is 60; the rank counts the 50 added points too, giving 950 × 60 / 3600 = 15.
        assertEquals(900 * 100 / 1500, record.rating);
        assertEquals(950 * 60 / 3600, record.rank);
        assertEquals(950, record.score);
        assertEquals(5, record.lines);
    }

    @Test
    public void onlyARecordThatBeatsTheBestReplacesIt() {
        GameScreen.bestScore = 1000;
        GameScreen.bestLevel = 7;
        GameScreen.bestLines = 60;
        GameScreen.bestRating = 50;
        GameScreen.bestRank = 20;
        Scoreboard board = startAt(2);
        board.onLinesCleared(2, null);
        // At level 2, two rows give 600, below the best of 1000; three more rows add 1000 for
        // 1600, which replaces every best field.
        assertFalse(board.toRecord().isNewBest);
        assertEquals(1000, GameScreen.bestScore);
        assertEquals(7, GameScreen.bestLevel);
        board.onLinesCleared(3, null);
        ScoreRecord record = board.toRecord();
        assertTrue(record.isNewBest);
        assertEquals(1600, GameScreen.bestScore);
        assertEquals(2, GameScreen.bestLevel);
        assertEquals(5, GameScreen.bestLines);
        assertEquals(record.rating, GameScreen.bestRating);
        assertEquals(record.rank, GameScreen.bestRank);
    }
}
