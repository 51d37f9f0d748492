/**
 * T-piece tetromino.
 *
 * <p>4 rotation states (0-3). Uses shape mask 0x07.</p>
 *
 * <h3>Shape Reference</h3>
 * <pre>
 * Rotation 0:     Rotation 1:     Rotation 2:     Rotation 3:
 *  . # .           . # .           . . .           . # .
 *  # # #           . # #           # # #           # # .
 *  . . .           . # .           . # .           . # .
 * </pre>
 *
 * @see ActivePiece
 * @see PieceQueue#spawnPiece
 */
public final class TetrominoT extends Piece {
    /**
     * Per-rotation drawing nudge in half-cell units, indexed by rotation 0 to 3; scaled by the
     * renderer's cell size in offsetX and offsetY.
     */
    public static int[] xOffsets = { -1, -2, -1, 0 };
    public static int[] yOffsets = { 0, -1, -2, -1 };

    /**
     * Pivot-relative cells: the stem sits one row above the pivot (negative row offset) and the
     * bar runs across columns -1 to +1 on the pivot row.
     */
    public TetrominoT() {
        cells[0].set(0, 0);
        cells[1].set(0, -1);
        cells[2].set(-1, 0);
        cells[3].set(1, 0);
        shapeMask = 0x07;
        maxRotation = 3;
        initShape();
        initBounds();
    }

    /**
     * Subtraction binds tighter than <<, so 0x07 << colIdx - 1 covers columns colIdx-1 to colIdx+1
     * and 0x03 << colIdx covers colIdx and colIdx+1; single cells go through isOccupied.
     */
    public final boolean canPlace(Board board, int colIdx, int rowIdx, int rotation) {
        switch (rotation) {
            case 0:
                // The bar spans colIdx-1 to colIdx+1, so colIdx 1 to 8 keeps it within columns 0
                // to 9; the stem is above, letting rowIdx reach 19.
                if (colIdx < 1)
                    return false;
                if (colIdx > 8)
                    return false;
                if (rowIdx > 19)
                    return false;
                if (board.isOccupied(colIdx, rowIdx - 1))
                    return false;
                if (board.collidesRow(0x07 << colIdx - 1, rowIdx))
                    return false;
                break;

            case 1:
                // Upright with the nub to the right: column colIdx from rowIdx-1 to rowIdx+1 plus
                // colIdx+1 on rowIdx, so colIdx runs 0 to 8 and rowIdx stops at 18.
                if (colIdx < 0)
                    return false;
                if (colIdx > 8)
                    return false;
                if (rowIdx > 18)
                    return false;
                if (board.isOccupied(colIdx, rowIdx - 1))
                    return false;
                if (board.collidesRow(0x03 << colIdx, rowIdx))
                    return false;
                if (board.isOccupied(colIdx, rowIdx + 1))
                    return false;
                break;

            case 2:
                if (colIdx < 1)
                    return false;
                if (colIdx > 8)
                    return false;
                if (rowIdx > 18)
                    return false;
                if (board.collidesRow(0x07 << colIdx - 1, rowIdx))
                    return false;
                if (board.isOccupied(colIdx, rowIdx + 1))
                    return false;
                break;

            case 3:
                // Mirror of rotation 1 with the nub at colIdx-1, so colIdx runs 1 to 9.
                if (colIdx < 1)
                    return false;
                if (colIdx > 9)
                    return false;
                if (rowIdx > 18)
                    return false;
                if (board.isOccupied(colIdx, rowIdx - 1))
                    return false;
                if (board.collidesRow(0x03 << colIdx - 1, rowIdx))
                    return false;
                if (board.isOccupied(colIdx, rowIdx + 1))
                    return false;
                break;
        }
        return true;
    }



    // Returns false if the piece would pass the bottom row or a cell below it is occupied.
    public final boolean canFall(Board board, int colIdx, int rowIdx, int rotation) {
        switch (rotation) {
            case 0:
                // Rotation 0's lowest row is the bar on rowIdx, so one check of row rowIdx+1
                // across all three columns covers every cell beneath it; the stem sits above the
                // pivot and needs none.
                if (rowIdx >= 19)
                    return false;
                if (board.collidesRow(0x07 << colIdx - 1, rowIdx + 1))
                    return false;
                break;

            case 1:
                if (rowIdx >= 18)
                    return false;
                if (board.isOccupied(colIdx + 1, rowIdx + 1))
                    return false;
                if (board.isOccupied(colIdx, rowIdx + 2))
                    return false;
                break;

            case 2:
                // The stem hangs to rowIdx+1, so the bar's row below and (colIdx, rowIdx+2) under
                // the stem are tested.
                if (rowIdx >= 18)
                    return false;
                if (board.collidesRow(0x07 << colIdx - 1, rowIdx + 1))
                    return false;
                if (board.isOccupied(colIdx, rowIdx + 2))
                    return false;
                break;

            case 3:
                if (rowIdx >= 18)
                    return false;
                // Lowest blocks are the nub at (colIdx-1, rowIdx) and the stem bottom at (colIdx,
                // rowIdx+1).
                if (board.isOccupied(colIdx - 1, rowIdx + 1))
                    return false;
                if (board.isOccupied(colIdx, rowIdx + 2))
                    return false;
                break;
        }
        return true;
    }

    public final int offsetX(int rotation) {
        // With a cell size of 8, rotation 1 gives -2 * 8 / 2 = -8; multiplying first keeps odd
        // sizes from losing the half, e.g. 7 gives -7 for rotation 1.
        return TetrominoT.xOffsets[rotation] * BoardRenderer.cellSize / 2;
    }

    public final int offsetY(int rotation) {
        return TetrominoT.yOffsets[rotation] * BoardRenderer.cellSize / 2;
    }
}
