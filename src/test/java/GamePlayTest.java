/*
 * Plays whole games through the headless phone's keys and checks how the game thread responds:
 * moves and turns, hard drop, hold, row clears, pausing, the demo's end, wall and block limits,
 * and a piece falling again off a ledge. Each test starts a game through Phone.play and reads the
 * game's fields directly, sometimes editing the board under the running game. Key presses wait
 * until the phone has handled them, but gravity and clears run on the game thread, so tests that
 * depend on them poll with waitUntil.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class GamePlayTest {

    /**
     * The start level is static and shared by every game, so it goes back to 1 after each test,
     * including after levelPastTwoEndsTheDemo raises it.
     */
    @After
    public void backToOptionDefaults() {
        GameScreen.startLevel = 1;
    }

    // A game whose first piece can turn both ways (the O cannot: it is held for the next one).
    private static GameThread playTurnablePiece() throws Exception {
        GameThread game = Phone.play();
        if (game.currentPiece.p instanceof TetrominoO) {
            Phone.press('0');
        }
        return game;
    }

    private static int clockwise(ActivePiece piece) {
        // Clockwise wraps from maxRotation back to 0; for the J, whose maxRotation is 3, rotation
        // 3 turns to 0.
        return piece.rotation >= piece.p.maxRotation ? 0 : piece.rotation + 1;
    }

    @Test
    public void keysMoveAndTurnThePiece() throws Exception {
        GameThread game = playTurnablePiece();
        ActivePiece piece = game.currentPiece;
        int x = piece.x;
        Phone.press(Phone.LEFT);
        assertEquals(x - 1, piece.x);
        Phone.press('6');
        assertEquals(x, piece.x);
        int rotation = piece.rotation;
        int turned = clockwise(piece);
        // FIRE and 3 turn clockwise, while STAR and 1 turn back, so each pair returns the piece to
        // its starting rotation.
        Phone.press(Phone.FIRE);
        assertEquals(turned, piece.rotation);
        Phone.press(Phone.STAR);
        assertEquals(rotation, piece.rotation);
        Phone.press('3');
        assertEquals(turned, piece.rotation);
        Phone.press('1');
        assertEquals(rotation, piece.rotation);
        // After LEFT and 6 the piece is back at x, so a single step would leave it at x + 1; being
        // past that needs the 400 ms hold to repeat at least once.
        Phone.hold(Phone.RIGHT);
        Thread.sleep(400);
        Phone.release(Phone.RIGHT);
        assertTrue("a held key repeats", piece.x > x + 1);
    }

    @Test
    public void hardDropLocksThePieceWhereItLands() throws Exception {
        final GameThread game = Phone.play();
        ActivePiece piece = game.currentPiece;
        // The landing row is read before the key, by stepping down while canDescend allows.
        int landing = Phone.landing(piece);
        int from = piece.y;
        // UP is the hard drop; once the dropped piece locks, a new ActivePiece takes the current
        // slot.
        Phone.press(Phone.UP);
        assertNotSame(piece, game.currentPiece);
        // Placing the same piece at its landing row on an empty board must give exactly the game's
        // row masks, so the drop added only the piece's cells and cleared nothing.
        Board placed = new Board();
        piece.p.placeOnBoard(placed, piece.x, landing, piece.rotation);
        for (int row = 0; row < Board.ROWS; row++) {
            assertEquals(placed.getRow(row).mask, game.board.getRow(row).mask);
        }
        int points = game.scoreKeeper.value;
        // Two points per row dropped; the second figure allows for one gravity step between
        // reading y and the key.
        assertTrue("points " + points, points == 2 * (landing - from) || points == 2 * (landing - from - 1));
    }

    @Test
    public void holdPutsThePieceAsideOncePerPiece() throws Exception {
        final GameThread game = Phone.play();
        ActivePiece first = game.currentPiece;
        // Element 0 of the queue is the piece expected to become current after the hold.
        Object next = game.pieceQueue.upcoming.elementAt(0);
        Phone.press('0');
        assertSame(first, game.heldPiece);
        assertSame(next, game.currentPiece.p);
        ActivePiece second = game.currentPiece;
        // A second hold for the same piece does nothing: the held and current pieces stay the same
        // objects.
        Phone.press('0');
        assertSame(first, game.heldPiece);
        assertSame(second, game.currentPiece);

        // Locking the second piece allows another hold, which swaps the first piece back in at row
        // 0.
        Phone.press(Phone.UP);
        Phone.fallingPiece(game);
        Phone.press('0');
        assertSame(first, game.currentPiece);
        assertEquals(0, first.y);
    }

    @Test
    public void fullRowsClearAndTheRowsAboveComeDown() throws Exception {
        final GameThread game = Phone.play();
        ActivePiece piece = game.currentPiece;
        Phone.fillBottomRowFor(piece);
        // The marker in row 10 should end in row 11 once the full bottom row is removed and the
        // rows above move down one.
        int lowest = piece.x + 3 > 9 ? 0 : 9; // a column the piece does not reach
        game.board.getRow(10).setCell(lowest, (byte) 1, (byte) 0);
        Phone.press(Phone.UP);
        // The clear runs on the game thread, so the test waits until it spawns or has a new piece
        // falling.
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return game.state == game.spawnState || game.state == game.fallState && game.currentPiece != null;
            }
        }, 5000);
        assertEquals(0, game.board.countFullRows());
        assertTrue(game.board.isOccupied(lowest, 11));
        assertFalse(game.board.isOccupied(lowest, 10));
        assertFalse(game.board.getRow(Board.ROWS - 1).isFull());
    }

    @Test
    public void pauseBoxStopsTheGameAndResumesOrEndsIt() throws Exception {
        final GameThread game = Phone.play();
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(bluelava.currentScreen() instanceof GameScreen); // nothing scored yet
        Phone.press(Phone.UP);
        Phone.fallingPiece(game);
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(bluelava.currentScreen() instanceof PauseState);
        assertTrue(game.isPaused());
        assertTrue(game.pieceQueue.hidden);
        ActivePiece piece = game.currentPiece;
        int y = piece.y;
        // Gravity is stopped while paused: 1.5 s later the piece is still on the same row.
        Thread.sleep(1500);
        assertEquals(y, piece.y);

        Phone.press(Phone.FIRE); // RESUME
        assertSame(game, Phone.game());
        assertFalse(game.isPaused());
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return game.currentPiece != null && game.currentPiece.y > 0;
            }
        }, 5000);

        // After the resume, SOFT_LEFT, DOWN and FIRE end the game, and the game thread must then
        // finish within 5 s.
        Phone.press(Phone.SOFT_LEFT);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE); // END GAME
        assertTrue(bluelava.currentScreen() instanceof MainMenuState);
        game.join(5000);
        assertFalse(game.isAlive());
    }

    @Test
    public void hidingTheGamePausesIt() throws Exception {
        final GameThread game = Phone.play();
        Phone.press(Phone.UP);
        Phone.fallingPiece(game);
        // pauseApp and resume are what the phone calls when it hides and shows the MIDlet;
        // afterwards the pause screen is on top and FIRE resumes play.
        bluelava.instance.pauseApp();
        bluelava.instance.resume();
        assertTrue(bluelava.currentScreen() instanceof PauseState);
        assertTrue(game.isPaused());
        Phone.press(Phone.FIRE);
        assertFalse(game.isPaused());
    }

    private static void waitForDemoEnd() throws Exception {
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return bluelava.currentScreen() instanceof DemoEndScreen;
            }
        }, 15000);
        // Both ways of ending a demo game expect mode 1 on the demo-end screen.
        assertEquals(1, ((DemoEndScreen) bluelava.currentScreen()).mode);
    }

    @Test
    public void blockedSpawnEndsTheGameInTheDemoEnd() throws Exception {
        GameThread game = Phone.play();
        Phone.press(Phone.UP);
        // Filling every column but the last keeps each row one short of full, so nothing clears
        // and the next spawn has no room.
        for (int row = 0; row < Board.ROWS; row++) {
            for (int col = 0; col < Board.COLUMNS - 1; col++) {
                game.board.getRow(row).setCell(col, (byte) 1, (byte) 0);
            }
        }
        waitForDemoEnd();
    }

    @Test
    public void levelPastTwoEndsTheDemo() throws Exception {
        GameScreen.startLevel = 2;
        GameThread game = Phone.play();
        // With goal 1, the single cleared row raises the level from 2 to 3.
        game.scoreKeeper.goal = 1;
        Phone.fillBottomRowFor(game.currentPiece);
        Phone.press(Phone.UP);
        waitForDemoEnd();
        assertEquals(3, game.scoreKeeper.level);
    }

    @Test
    public void movesAndTurnsStopAtWallsAndBlocks() throws Exception {
        GameThread game = playTurnablePiece();
        ActivePiece piece = game.currentPiece;
        // Six presses are meant to reach the left wall; canPlace confirms the next column is
        // blocked before the seventh press is checked to do nothing.
        for (int i = 0; i < 6; i++) {
            Phone.press(Phone.LEFT);
        }
        int x = piece.x;
        assertFalse(piece.p.canPlace(game.board, x - 1, piece.y, piece.rotation));
        Phone.press(Phone.LEFT);
        assertEquals(x, piece.x);

        // Low enough that no kick lifts the piece into the free rows above the top.
        final ActivePiece low = piece;
        Phone.hold(Phone.DOWN);
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return low.y >= 6;
            }
        }, 5000);
        Phone.release(Phone.DOWN);
        // Every cell the piece does not take is filled, so no move or turn, with or without a
        // kick, has room.
        Board own = new Board();
        piece.p.placeOnBoard(own, piece.x, piece.y, piece.rotation);
        for (int row = 0; row < Board.ROWS; row++) {
            for (int col = 0; col < Board.COLUMNS; col++) {
                if (!own.isOccupied(col, row)) {
                    game.board.getRow(row).setCell(col, (byte) 1, (byte) 0);
                }
            }
        }
        int rotation = piece.rotation;
        // RIGHT, FIRE and STAR all fail, leaving the column and rotation unchanged.
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.STAR);
        assertEquals(x, piece.x);
        assertEquals(rotation, piece.rotation);
    }

    @Test
    public void pieceMovedOffALedgeFallsAgain() throws Exception {
        final GameThread game = playTurnablePiece();
        final ActivePiece piece = game.currentPiece;
        Board own = new Board();
        // The piece's landing cells on an empty board give the rightmost column it would take in
        // the bottom two rows.
        piece.p.placeOnBoard(own, piece.x, Phone.landing(piece), piece.rotation);
        int right = 0;
        for (int col = 0; col < Board.COLUMNS; col++) {
            if (own.isOccupied(col, Board.ROWS - 1) || own.isOccupied(col, Board.ROWS - 2)) {
                right = col;
            }
        }
        // A wall in that column from row 10 down stops the piece above its landing spot, on a
        // ledge.
        for (int row = 10; row < Board.ROWS; row++) {
            game.board.getRow(row).setCell(right, (byte) 1, (byte) 0);
        }
        Phone.hold(Phone.DOWN);
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return game.state == game.lockState;
            }
        }, 5000);
        Phone.release(Phone.DOWN);
        final int ledge = piece.y;
        int points = game.scoreKeeper.value;
        // Moving LEFT off the wall's column must let gravity carry it below the ledge row; after
        // that, the score is expected to be exactly one point lower.
        Phone.press(Phone.LEFT);
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return piece.y > ledge;
            }
        }, 5000);
        assertEquals(points - 1, game.scoreKeeper.value);
    }
}
