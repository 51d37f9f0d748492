/**
 * Cells relative to the pivot (x, y) are (0,0), (1,0), (-1,0) and (-1,-1): the mirror of the L.
 */
public class TetrominoJ extends BoardPiece
{
/**
 * Preview shifts per orientation, counted in half cells, which getXOffset and getYOffset scale by
 * the cell size.
 */
public static int[] offsetsX = { -1, -2, -1, 0 } ;
public static int[] offsetsY = { 0, -1, -2, -1 } ;
public TetrominoJ()
{
blocks[0].set(0, 0) ;
blocks[1].set(1, 0) ;
blocks[2].set(-1, 0) ;
blocks[3].set(-1, -1) ;
color = 1 ;
maxRotation = 3 ;
setOffsetTableA() ;
updateCells() ;
}
// checks bounds and free cells for the piece in the given orientation
public boolean canPlace(Board board, int x, int y, int direction)
{
switch (direction)
{
// Direction 0 fills row y from x-1 to x+1 and adds the cell up-left at (x-1, y-1); x from 1 to 8
// keeps x-1 and x+1 within columns 0 to 9.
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
if (board.isOccupied(x - 1, y - 1))
{
return false ;
}
// The shift binds after the subtraction, so for x = 4 the mask is 7 << 3, covering columns 3, 4
// and 5 of row y.
if (board.hasCellMask(7 << x - 1, y))
{
return false ;
}
break ;
// Direction 1 stands in column x from y-1 to y+1, with one more cell at (x+1, y-1); the mask 3 <<
// x covers both cells of row y-1.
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
if (board.hasCellMask(3 << x, y - 1))
{
return false ;
}
if (board.isOccupied(x, y))
{
return false ;
}
if (board.isOccupied(x, y + 1))
{
return false ;
}
break ;
// Direction 2 fills row y from x-1 to x+1 and hangs one cell below at (x+1, y+1).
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
if (board.isOccupied(x + 1, y + 1))
{
return false ;
}
break ;
// Direction 3 stands in column x from y-1 to y+1 and adds (x-1, y+1), so its bottom row y+1 is
// tested as the pair x-1 and x.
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
if (board.isOccupied(x, y))
{
return false ;
}
if (board.hasCellMask(3 << x - 1, y + 1))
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
// Only the cell under the lowest block of each column is tested; the up-left block sits above the
// piece's own row y, so row y+1 alone decides.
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
// The cell below (x+1, y-1) is (x+1, y), and the column's bottom block at y+1 rests on (x, y+2).
case 1:
if (y >= 18)
{
return false ;
}
if (board.isOccupied(x + 1, y))
{
return false ;
}
if (board.isOccupied(x, y + 2))
{
return false ;
}
break ;
// Columns x-1 and x end in row y, and column x+1 ends one row lower, at y+1.
case 2:
if (y >= 18)
{
return false ;
}
if (board.hasCellMask(3 << x - 1, y + 1))
{
return false ;
}
if (board.isOccupied(x + 1, y + 2))
{
return false ;
}
break ;
case 3:
if (y >= 18)
{
return false ;
}
if (board.hasCellMask(3 << x - 1, y + 2))
{
return false ;
}
break ;
}
return true ;
}
public int getXOffset(int orientation)
{
return (TetrominoJ.offsetsX[orientation] * GameRenderer.cellSize) / 2 ;
}
public int getYOffset(int orientation)
{
return (TetrominoJ.offsetsY[orientation] * GameRenderer.cellSize) / 2 ;
}
}
