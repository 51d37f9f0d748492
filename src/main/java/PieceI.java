/**
 * Describes a four-cell straight piece whose cells start in one row from x-1 to x+2. canPlace and
 * canDescend check the board for each of four orientations: horizontal ones test a whole row with
 * a four-bit column mask, and vertical ones test cells one at a time. The offset getters turn
 * table entries into pixel shifts.
 */
public class PieceI extends BoardPiece
{
public static int[] offsetsX = { -2, -1, 0, -1 } ;
public static int[] offsetsY = { -1, -2, 0, 0 } ;
public PieceI()
{
blocks[0].set(0, 0) ;
blocks[1].set(1, 0) ;
blocks[2].set(2, 0) ;
blocks[3].set(-1, 0) ;
color = 5 ;
maxRotation = 3 ;
setOffsetTableB() ;
updateCells() ;
}
// checks bounds and free cells for the piece in the given orientation
public boolean canPlace(Board board, int x, int y, int direction)
{
switch (direction)
{
case 2:
if (x < 2)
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
// Shift binds more loosely than minus, so this is 15 << (x - 2), which sets bits for columns x-2
// to x+1; x = 2 covers columns 0 to 3 and x = 8 covers 6 to 9.
if (board.hasCellMask(15 << x - 2, y))
{
return false ;
}
break ;
case 3:
if (x < 0)
{
return false ;
}
if (x > 9)
{
return false ;
}
// The vertical cells run from row y-2 to y+1, so y + 1 must not go below bottom row 19.
if (y > 18)
{
return false ;
}
if (board.isOccupied(x, y - 2))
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
if (x > 7)
{
return false ;
}
if (y > 19)
{
return false ;
}
if (board.hasCellMask(15 << x - 1, y))
{
return false ;
}
break ;
case 1:
if (x < 0)
{
return false ;
}
if (x > 9)
{
return false ;
}
if (y > 17)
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
if (board.isOccupied(x, y + 1))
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
if (board.hasCellMask(15 << x - 1, y + 1))
{
return false ;
}
break ;
case 2:
if (y >= 19)
{
return false ;
}
if (board.hasCellMask(15 << x - 2, y + 1))
{
return false ;
}
break ;
case 3:
if (y >= 18)
{
return false ;
}
if (board.isOccupied(x, y + 2))
{
return false ;
}
break ;
case 1:
if (y >= 17)
{
return false ;
}
if (board.isOccupied(x, y + 3))
{
return false ;
}
break ;
}
return true ;
}
public int getXOffset(int orientation)
{
// Table values are in half cells, and multiplying before dividing keeps the precision: -2 *
// cellSize / 2 = -cellSize, one full cell left for orientation 0.
return (PieceI.offsetsX[orientation] * GameRenderer.cellSize) / 2 ;
}
public int getYOffset(int orientation)
{
return (PieceI.offsetsY[orientation] * GameRenderer.cellSize) / 2 ;
}
}
