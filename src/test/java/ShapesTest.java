/*
 * Checks the piece shapes against the board. The queue must deal all seven shapes once per bag,
 * each in its spawn rotation. canPlace and canDescend must agree with a plain cell-by-cell check
 * over randomly filled boards. cells gives the squares a shape covers and confirms them with
 * placeOnBoard inside a central window, so fits can stand in for the shapes' own tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

public class ShapesTest {

    @Test
    public void queueDealsEachBagOfSevenInSpawnOrientation() {
        PieceQueue queue = new PieceQueue();
        queue.initialize();
        Board board = new Board();
        for (int bag = 0; bag < 2; bag++) {
            String seen = "";
            for (int i = 0; i < 7; i++) {
                ActivePiece piece = queue.spawnPiece(board);
                String name = piece.p.getClass().getName();
                // A class name seen twice within a bag fails the test, and after seven pieces all
                // seven shapes must have appeared.
                assertTrue(name + " twice in one bag", seen.indexOf(" " + name + " ") < 0);
                seen += " " + name + " ";
                // Spawn rotation by shape: TetrominoJ 3, SPiece and PieceI 1, PieceL 2, the rest
                // 0.
                int expected = piece.p instanceof TetrominoJ ? 3
                        : piece.p instanceof SPiece || piece.p instanceof PieceI ? 1
                        : piece.p instanceof PieceL ? 2 : 0;
                assertEquals(name, expected, piece.rotation);
            }
            for (int i = 0; i < 7; i++) {
                assertTrue(seen, seen.indexOf(" " + shapes()[i].getClass().getName() + " ") >= 0);
            }
        }
    }

    private static BoardPiece[] shapes() {
        return new BoardPiece[] { new PieceL(), new TetrominoJ(), new SPiece(), new PieceS(),
                new ZigzagPiece(), new PieceI(), new TetrominoO() };
    }

    // The cells placeOnBoard writes, as {column, row} pairs.
    private static int[][] cells(BoardPiece shape, int x, int y, int rotation) {
        Board probe = new Board();
        int[][] cells = new int[4][];
        for (int i = 0; i < 4; i++) {
            int px = shape.blocks[i].x, py = shape.blocks[i].y;
            // Each rotation is one more quarter turn of the block offset: with offset (1, 0) at
            // (5, 5), rotations 0 to 3 give (6, 5), (5, 6), (4, 5) and (5, 4).
            int[][] byRotation = { { x + px, y + py }, { x - py, y + px }, { x - px, y - py }, { x + py, y - px } };
            cells[i] = byRotation[rotation];
        }
        // The mapping above must be the one placeOnBoard uses.
        if (x >= 2 && x <= 7 && y >= 2 && y <= 17) {
            shape.placeOnBoard(probe, x, y, rotation);
            for (int i = 0; i < 4; i++) {
                assertTrue(probe.isOccupied(cells[i][0], cells[i][1]));
            }
        }
        return cells;
    }

    private static boolean fits(Board board, int[][] cells) {
        for (int i = 0; i < 4; i++) {
            int col = cells[i][0], row = cells[i][1];
            // Columns are bounded on both sides but rows only at the bottom, so cells above the
            // top are judged by isOccupied alone.
            if (col < 0 || col >= Board.COLUMNS || row >= Board.ROWS || board.isOccupied(col, row)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void canPlaceAndCanMoveAgreeWithTheCellsPlaced() {
        // A fixed seed keeps the boards the same on every run; pass n fills about 2n percent of
        // cells, from empty up to 78 percent.
        Random random = new Random(7);
        BoardPiece[] shapes = shapes();
        for (int n = 0; n < 40; n++) {
            Board board = new Board();
            for (int row = 0; row < Board.ROWS; row++) {
                for (int col = 0; col < Board.COLUMNS; col++) {
                    if (random.nextInt(100) < n * 2) {
                        board.getRow(row).setCell(col, (byte) 1, (byte) 0);
                    }
                }
            }
            for (int s = 0; s < shapes.length; s++) {
                BoardPiece shape = shapes[s];
                for (int rotation = 0; rotation <= shape.maxRotation; rotation++) {
                    // Positions run past every wall and below the floor, so both answers are also
                    // tested off the board.
                    for (int x = -2; x < 12; x++) {
                        for (int y = -3; y < 22; y++) {
                            String where = shape.getClass().getName() + " rotation " + rotation + " at " + x + "," + y;
                            boolean fits = fits(board, cells(shape, x, y, rotation));
                            assertEquals("canPlace " + where, fits, shape.canPlace(board, x, y, rotation));
                            // canDescend is compared only where the shape fits, against whether it
                            // would fit one row lower.
                            if (fits) {
                                assertEquals("canDescend " + where, fits(board, cells(shape, x, y + 1, rotation)),
                                        shape.canDescend(board, x, y, rotation));
                            }
                        }
                    }
                }
            }
        }
    }
}
