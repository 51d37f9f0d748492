/**
 * Describes a four-cell piece with three cells in row y, from x-1 to x+1, and one cell above the
 * middle. canPlace checks each of four orientations against its column range and lowest allowed
 * row, then tests the cells with single lookups or two- and three-bit row masks. canDescend tests
 * only the cells directly under the piece's lowest cells. Both methods return true for a direction
 * outside 0 to 3, since no case matches.
 */
public class PieceL extends BoardPiece
{
public static int[] offsetsX = { -1, -2, -1, 0 } ;
public static int[] offsetsY = { 0, -1, -2, -1 } ;
public PieceL()
{
blocks[0].set(0, 0) ;
blocks[1].set(0, -1) ;
blocks[2].set(-1, 0) ;
blocks[3].set(1, 0) ;
color = 7 ;
maxRotation = 3 ;
setOffsetTableA() ;
updateCells() ;
}
// checks bounds and free cells for the piece in the given orientation
public boolean canPlace(Board board, int x, int y, int direction)
{
switch (direction)
{
// Orientation 3 is a vertical bar at column x, rows y-1 to y+1, with a stub at x-1 in row y, so x
// may range from 1 to 9.
case 3:
if (x < 1)
{
return false ;
}
if (x > 9)
{
return false ;
}
if (y > 18)
{
return false ;
}
if (board.isOccupied(x, y - 1))
{
return false ;
}
if (board.hasCellMask(3 << x - 1, y))
{
return false ;
}
if (board.isOccupied(x, y + 1))
{
return false ;
}
break ;
case 2:
if (x < 1)
{
return false ;
}
if (x > 8)
{
return false ;
}
if (y > 18)
{
return false ;
}
if (board.hasCellMask(7 << x - 1, y))
{
return false ;
}
if (board.isOccupied(x, y + 1))
{
return false ;
}
break ;
case 1:
if (x < 0)
{
return false ;
}
if (x > 8)
{
return false ;
}
if (y > 18)
{
return false ;
}
if (board.isOccupied(x, y - 1))
{
return false ;
}
if (board.hasCellMask(3 << x, y))
{
return false ;
}
if (board.isOccupied(x, y + 1))
{
return false ;
}
break ;
case 0:
if (x < 1)
{
return false ;
}
if (x > 8)
{
return false ;
}
if (y > 19)
{
return false ;
}
if (board.isOccupied(x, y - 1))
{
return false ;
}
if (board.hasCellMask(7 << x - 1, y))
{
return false ;
}
break ;
}
return true ;
}
// checks the cells below the piece so it can drop one row
public boolean canDescend(Board board, int x, int y, int direction)
{
switch (direction)
{
case 0:
if (y >= 19)
{
return false ;
}
if (board.hasCellMask(7 << x - 1, y + 1))
{
return false ;
}
break ;
case 3:
if (y >= 18)
{
return false ;
}
// First the cell under the left stub, then the cell under the bottom of the bar.
if (board.isOccupied(x - 1, y + 1))
{
return false ;
}
if (board.isOccupied(x, y + 2))
{
return false ;
}
break ;
case 2:
if (y >= 18)
{
return false ;
}
if (board.hasCellMask(7 << x - 1, y + 1))
{
return false ;
}
if (board.isOccupied(x, y + 2))
{
return false ;
}
break ;
case 1:
if (y >= 18)
{
return false ;
}
if (board.isOccupied(x + 1, y + 1))
{
return false ;
}
if (board.isOccupied(x, y + 2))
{
return false ;
}
break ;
}
return true ;
}
public int getXOffset(int orientation)
{
return (PieceL.offsetsX[orientation] * GameRenderer.cellSize) / 2 ;
}
public int getYOffset(int orientation)
{
return (PieceL.offsetsY[orientation] * GameRenderer.cellSize) / 2 ;
}
}
