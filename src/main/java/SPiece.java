/**
 * L piece with hand-written collision tests for each rotation. Board rows are tested as bit masks:
 * k set bits shifted by a column cover k adjacent cells.
 */
class SPiece
extends BoardPiece {
    /**
     * Per-rotation draw offsets in half-cell units, indexed by rot 0 to 3, which getXOffset and
     * getYOffset scale by the cell size.
     */
    static int[] offsetsX = { -1, -2, -1, 0 };
    static int[] offsetsY = { 0, -1, -2, -1 };

    SPiece() {
        // Coordinates are relative to the pivot: (-1,0), (0,0) and (1,0) form a row, and (1,-1)
        // sits one row index less at its right end, the rotation 0 cells canPlace tests.
        super.blocks[0].set(0, 0);
        super.blocks[1].set(1, 0);
        super.blocks[2].set(-1, 0);
        super.blocks[3].set(1, -1);
        super.color = 2;
        super.maxRotation = 3;
        setOffsetTableA();
        updateCells();
    }

    /**
     * Rotation 1 covers (col,row-1), (col,row), (col,row+1) and (col+1,row+1); rotation 2 covers
     * columns col-1 to col+1 on row plus (col-1,row+1); rotation 3 covers (col-1,row-1),
     * (col,row-1), (col,row) and (col,row+1). The limits keep every cell within columns 0 to 9 and
     * rows up to 19.
     */
    public boolean canPlace(Board field, int col, int row, int rot) {
        switch (rot) {
            case 0: {
                if (col < 1) {
                    return false;
                }
                if (col > 8) {
                    return false;
                }
                if (row > 19) {
                    return false;
                }
                if (field.isOccupied(col + 1, row - 1)) {
                    return false;
                }
                // Shift binds looser than subtraction, so this is 7 << (col - 1): three set bits
                // for columns col-1 to col+1, so col 1 gives mask 7 for columns 0 to 2.
                if (field.hasCellMask(7 << col - 1, row)) {
                    return false;
                }
                break;
            }
            case 1: {
                if (col < 0) {
                    return false;
                }
                if (col > 8) {
                    return false;
                }
                if (row > 18) {
                    return false;
                }
                if (field.isOccupied(col, row - 1)) {
                    return false;
                }
                if (field.isOccupied(col, row)) {
                    return false;
                }
                // 3 << col covers columns col and col+1 on the foot row.
                if (field.hasCellMask(3 << col, row + 1)) {
                    return false;
                }
                break;
            }
            case 2: {
                if (col < 1) {
                    return false;
                }
                if (col > 8) {
                    return false;
                }
                if (row > 18) {
                    return false;
                }
                if (field.hasCellMask(7 << col - 1, row)) {
                    return false;
                }
                if (field.isOccupied(col - 1, row + 1)) {
                    return false;
                }
                break;
            }
            case 3: {
                if (col < 1) {
                    return false;
                }
                if (col > 9) {
                    return false;
                }
                if (row > 18) {
                    return false;
                }
                if (field.hasCellMask(3 << col - 1, row - 1)) {
                    return false;
                }
                if (field.isOccupied(col, row)) {
                    return false;
                }
                if (field.isOccupied(col, row + 1)) {
                    return false;
                }
                break;
            }
        }
        return true;
    }

    /**
     * Tests only the cell just below the lowest block of each column; column bounds are not
     * rechecked, so the position must already have passed canPlace.
     */
    public boolean canDescend(Board field, int col, int row, int rot) {
        switch (rot) {
            case 0: {
                // The row limit is 19 minus the lowest block's row offset, 0 here and 1 in the
                // other rotations.
                if (row >= 19) {
                    return false;
                }
                if (field.hasCellMask(7 << col - 1, row + 1)) {
                    return false;
                }
                break;
            }
            case 1: {
                if (row >= 18) {
                    return false;
                }
                if (field.hasCellMask(3 << col, row + 2)) {
                    return false;
                }
                break;
            }
            case 2: {
                if (row >= 18) {
                    return false;
                }
                if (field.hasCellMask(7 << col - 1, row + 1)) {
                    return false;
                }
                if (field.isOccupied(col - 1, row + 2)) {
                    return false;
                }
                break;
            }
            case 3: {
                if (row >= 18) {
                    return false;
                }
                // Column col-1 has only its block at row-1, so the cell below it is row itself.
                if (field.isOccupied(col - 1, row)) {
                    return false;
                }
                if (field.isOccupied(col, row + 2)) {
                    return false;
                }
                break;
            }
        }
        return true;
    }

    public int getXOffset(int rot) {
        // With cellSize 16, rotation 1 gives -2 * 16 / 2 = -16; with cellSize 15, rotation 0 gives
        // -15 / 2 = -7, as int division truncates toward zero.
        return SPiece.offsetsX[rot] * GameRenderer.cellSize / 2;
    }

    public int getYOffset(int rot) {
        return SPiece.offsetsY[rot] * GameRenderer.cellSize / 2;
    }
}
