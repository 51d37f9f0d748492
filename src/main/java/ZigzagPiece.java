/**
 * A four-cell piece whose cells sit at (x-1, y-1), (x, y-1), (x, y) and (x+1, y) around its origin
 * in rotation 0. The constructor fills blocks, sets colour, rotation limit and offset table, and
 * the collision tests check the board per rotation with literal bounds and two-bit row masks,
 * where 3 << x sets bits x and x+1.
 */
public final class ZigzagPiece extends BoardPiece {
	
	public static int[] offsetsX = { -1, -2, -1, 0 };
	public static int[] offsetsY = { 0, -1, -2, -1 };
	
	public ZigzagPiece() {
		blocks[ 0 ].set( 0, 0 );
		blocks[ 1 ].set( 0, -1 );
		blocks[ 2 ].set( 1, 0 );
		blocks[ 3 ].set( -1, -1 );
		
		color = 4;
		maxRotation = 3;
		setOffsetTableA();
		updateCells();
	}
	
	public final boolean canPlace( Board board, int x, int y, int rotation ) {
		switch (rotation) {
		case 0:
			if (x < 1)
				return false;
			if (x > 8)
				return false;
			if (y > 19)
				return false;
			// Example, rotation 0 with x = 4: row y-1 is tested with 3 << 3 (bits 3 and 4) and row
			// y with 3 << 4 (bits 4 and 5), matching the cells at columns 3, 4 and 4, 5.
			if (board.hasCellMask(3 << (x - 1), y - 1))
				return false;
			if (board.hasCellMask(3 << x, y))
				return false;
			break;
		case 1:
			if (x < 0)
				return false;
			if (x > 8)
				return false;
			if (y > 18)
				return false;
			if (board.isOccupied(x + 1, y - 1))
				return false;
			if (board.hasCellMask(3 << x, y))
				return false;
			if (board.isOccupied(x, y + 1))
				return false;
			break;
		case 2:
			if (x < 1)
				return false;
			if (x > 8)
				return false;
			if (y > 18)
				return false;
			if (board.hasCellMask(3 << (x - 1), y))
				return false;
			if (board.hasCellMask(3 << x, y + 1))
				return false;
			break;
		case 3:
			if (x < 1)
				return false;
			if (x > 9)
				return false;
			if (y > 18)
				return false;
			if (board.isOccupied(x, y - 1))
				return false;
			if (board.hasCellMask(3 << (x - 1), y))
				return false;
			if (board.isOccupied(x - 1, y + 1))
				return false;
			break;
		}
		return true;
	}
	
	/**
	 * Each case tests only the cells directly beneath the lowest cell of each occupied column; in
	 * rotation 0 that is (x-1, y) and row y+1 at bits x and x+1.
	 */
	public final boolean canDescend( Board board, int x, int y, int rotation ) {
		switch( rotation ) {
		case 0:
			if (y >= 19) {
				return false;
			} else if (board.isOccupied(x - 1, y)) {
				return false;
			} else if (board.hasCellMask(3 << x, y + 1)) {
				return false;
			}
			break;
		case 1:
			if( y >= 18 ) {
				return false;
			} else if( board.isOccupied( x + 1, y + 1 )) {
				return false;
			} else if( board.isOccupied( x, y + 2 ) ) {
				return false;
			}
			
			break;
		case 2:
			if( y >= 18 ) {
				return false;
			} else if( board.isOccupied( x - 1, y + 1 ) ) {
				return false;
			} else if( board.hasCellMask( 3 << x, y + 2 ) ) {
				return false;
			}
			
			break;
		case 3:
			if( y >= 18 ) {
				return false;
			} else if( board.isOccupied( x, y + 1 ) ) {
				return false;
			} else if( board.isOccupied( x - 1, y + 2 )) {
				return false;
			}
		}
		return true;
	}
	
	public final int getXOffset( int rotation ) {
		// Offsets are in half cells, and integer division truncates toward zero: offsetsX[0] = -1
		// with cellSize 7 gives -7 / 2 = -3.
		return (offsetsX[ rotation ] * GameRenderer.cellSize / 2);
	}

	public final int getYOffset( int rotation ) {
		return (offsetsY[ rotation ] * GameRenderer.cellSize / 2);
	}
}
