/**
 * Collision rules for the four-cell straight piece, written out case by case for its four
 * rotations, with its cells set at x from -1 to 2 on row 0 before prepareShape and
 * prepareRotations run. Rotations 0 and 2 lie flat: after column bounds, the whole row is tested
 * with rowCollides using mask 15 shifted to the leftmost column, boardX-1 or boardX-2. Rotations 1
 * and 3 stand upright and test four single cells with isOccupied. canDescend checks only the
 * floor, measured against 20, and the cell or row just under the piece. A rotation outside 0 to 3
 * passes both checks.
 */
public final class IPiece extends Piece
{

	public static int xOffsets[] = {-2,-1,0,-1};
    public static int yOffsets[] = {-1,-2,0,0};

	public IPiece() {
		super();
		super.cells[0].set(0,0);
		super.cells[1].set(1,0);
		super.cells[2].set(2,0);
		super.cells[3].set(-1,0);
        color = 5;
        maxRotation = 3;

        prepareShape();
        prepareRotations();

	}  //IPiece ctor

	public final boolean isValidPosition(Board board, int boardX, int boardY, int rotation)
    {
        switch(rotation)
        {
        case 0: // '\0'
            if(boardX < 1)
                return false;
            if(boardX > 7)
                return false;
            if(boardY > -1 + 20)
                return false;
            // horizontal: four-cell row mask starting one column left of boardX
            if(board.rowCollides(15 << boardX - 1, boardY))
               return false;
            break;

        case 1: // '\001'
            if(boardX < 0)
                return false;
            if(boardX > 9)
                return false;
            if(boardY > -3 + 20)
                return false;
            if(board.isOccupied(boardX, boardY - 1))
                return false;
            if(board.isOccupied(boardX, boardY))
                return false;
            if(board.isOccupied(boardX, boardY + 1))
                return false;
            if(board.isOccupied(boardX, boardY + 2))
                return false;
            break;

        case 2: // '\002'
            if(boardX < 2)
                return false;
            if(boardX > 8)
                return false;
            if(boardY > -1 + 20)
                return false;
            if(board.rowCollides(15 << boardX - 2, boardY))
               return false;
            break;

        case 3: // '\003'
            if(boardX < 0)
                return false;
            if(boardX > 9)
                return false;
            if(boardY > -2 + 20)
                return false;
            if(board.isOccupied(boardX, boardY - 2))
                return false;
            if(board.isOccupied(boardX, boardY - 1))
                return false;
            if(board.isOccupied(boardX, boardY))
                return false;
            if(board.isOccupied(boardX, boardY + 1))
                return false;
            break;
        }
        return true;
    }

	public final boolean canDescend(Board board, int boardX, int boardY, int rotation)
    {
        switch(rotation)
        {
        case 0: // '\0'
            if(boardY >= -1 + 20)
                return false;
            if(board.rowCollides(15 << boardX - 1, boardY + 1))
                return false;
            break;

        case 1: // '\001'
            if(boardY >= -3 + 20)
                return false;
            if(board.isOccupied(boardX, boardY + 3))
                return false;
            break;

        case 2: // '\002'
            if(boardY >= -1 + 20)
                return false;
            if(board.rowCollides(15 << boardX - 2, boardY + 1))
                return false;
            break;

        case 3: // '\003'
            if(boardY >= -2 + 20)
                return false;
            if(board.isOccupied(boardX, boardY + 2))
                return false;
            break;
        }
        return true;
    }

	public final int getXOffset(int rotation) {
        return xOffsets[rotation] * BoardRenderer.cellSize / 2;
    }

	public final int getYOffset(int rotation) {
        return yOffsets[rotation] * BoardRenderer.cellSize / 2;
    }
}
