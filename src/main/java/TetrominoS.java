/**
 * S-piece (skew zigzag) tetromino.
 *
 * <p>4 rotation states (0-3). Uses shape mask 0x03.</p>
 *
 * <h3>Shape Reference</h3>
 * <pre>
 * Rotation 0:     Rotation 1:
 *  . # #           # .
 *  # # .           # #
 *  . . .           . #
 * </pre>
 *
 * @see ActivePiece
 * @see PieceQueue#spawnPiece
 */
public final class TetrominoS extends Piece {
    /**
     * Per-rotation drawing nudge, indexed by rotation 0 to 3 and given in half-cell units; offsetX
     * and offsetY scale it by the renderer's cell size.
     */
    public static int[] xOffsets = { -1, -2, -1, 0 };
    public static int[] yOffsets = { 0, -1, -2, -1 };

    /**
     * Cells are (column, row) offsets from the pivot, and a negative row offset is the row above
     * it, so rotation 0 fills columns 0 and +1 one row up and columns -1 and 0 on the pivot row.
     */
    public TetrominoS() {
        cells[0].set(0, 0);
        cells[1].set(0, -1);
        cells[2].set(-1, 0);
        cells[3].set(1, -1);
        shapeMask = 0x03;
        maxRotation = 3;
        initShape();
        initBounds();
    }

    /**
     * Each case tests edges first and then the four cells of that rotation. Subtraction binds
     * tighter than <<, so 0x03 << colIdx - 1 covers columns colIdx-1 and colIdx, while 0x03 <<
     * colIdx covers colIdx and colIdx+1.
     */
    public final boolean canPlace(Board board, int colIdx, int rowIdx, int rotation) {
        switch (rotation) {
            case 0:
                // Rotation 0 spans columns colIdx-1 to colIdx+1, so colIdx 1 to 8 keeps them
                // within 0 to 9; its lowest cells sit on rowIdx, which may reach 19.
                if (colIdx < 1)
                    return false;
                if (colIdx > 8)
                    return false;
                if (rowIdx > 19)
                    return false;
                if (board.collidesRow(0x03 << colIdx, rowIdx - 1))
                    return false;
                if (board.collidesRow(0x03 << colIdx - 1, rowIdx))
                    return false;
                break;

            case 1:
                // Upright shape: a cell above at colIdx, two on rowIdx, and one below at colIdx+1,
                // so rowIdx stops at 18.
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
                if (board.isOccupied(colIdx + 1, rowIdx + 1))
                    return false;
                break;

            case 2:
                if (colIdx < 1)
                    return false;
                if (colIdx > 8)
                    return false;
                if (rowIdx > 18)
                    return false;
                if (board.collidesRow(0x03 << colIdx, rowIdx))
                    return false;
                if (board.collidesRow(0x03 << colIdx - 1, rowIdx + 1))
                    return false;
                break;

            case 3:
                // Rotation 3 uses only columns colIdx-1 and colIdx, so colIdx may go up to 9.
                if (colIdx < 1)
                    return false;
                if (colIdx > 9)
                    return false;
                if (rowIdx > 18)
                    return false;
                if (board.isOccupied(colIdx - 1, rowIdx - 1))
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
                // Only the cell under each column's lowest block is tested: (colIdx+1, rowIdx)
                // under the upper-right cell and row rowIdx+1 under the two pivot-row cells. The
                // cell above the pivot needs no test, since the pivot cell lies below it.
                if (rowIdx >= 19)
                    return false;
                if (board.isOccupied(colIdx + 1, rowIdx))
                    return false;
                if (board.collidesRow(0x03 << colIdx - 1, rowIdx + 1))
                    return false;
                break;

            case 1:
                if (rowIdx >= 18)
                    return false;
                if (board.isOccupied(colIdx, rowIdx + 1))
                    return false;
                if (board.isOccupied(colIdx + 1, rowIdx + 2))
                    return false;
                break;

            case 2:
                if (rowIdx >= 18)
                    return false;
                if (board.isOccupied(colIdx + 1, rowIdx + 1))
                    return false;
                if (board.collidesRow(0x03 << colIdx - 1, rowIdx + 2))
                    return false;
                break;

            case 3:
                // Lowest blocks here are (colIdx-1, rowIdx) and (colIdx, rowIdx+1), so the checks
                // fall one row below each.
                if (rowIdx >= 18)
                    return false;
                if (board.isOccupied(colIdx - 1, rowIdx + 1))
                    return false;
                if (board.isOccupied(colIdx, rowIdx + 2))
                    return false;
                break;
        }
        return true;
    }

    public final int offsetX(int rotation) {
        // Multiplication runs before division: with a cell size of 8, rotation 1 gives -2 * 8 / 2
        // = -8, and with 7, rotation 0 gives -7 / 2 = -3, as integer division truncates toward
        // zero.
        return TetrominoS.xOffsets[rotation] * BoardRenderer.cellSize / 2;
    }

    public final int offsetY(int rotation) {
        return TetrominoS.yOffsets[rotation] * BoardRenderer.cellSize / 2;
    }
}
