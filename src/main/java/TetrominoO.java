/**
 * Cells relative to the pivot (x, y) are (0,0), (1,0), (0,-1) and (1,-1). With maxRotation 0 it
 * never turns, so only direction 0 is ever tested.
 */
public class TetrominoO extends BoardPiece
{
public TetrominoO()
{
blocks[0].set(0, 0) ;
blocks[1].set(1, 0) ;
blocks[2].set(0, -1) ;
blocks[3].set(1, -1) ;
color = 6 ;
maxRotation = 0 ;
clearOffsetTable() ;
updateCells() ;
}
// checks bounds and free cells for the piece
public boolean canPlace(Board board, int x, int y, int direction)
{
if (x < 0)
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
if (board.hasCellMask(3 << x, y - 1))
{
return false ;
}
if (board.hasCellMask(3 << x, y))
{
return false ;
}
return true ;
}
// checks the cells below the piece so it can drop one row
public boolean canDescend(Board board, int x, int y, int direction)
{
if (y >= 19)
{
return false ;
}
if (board.hasCellMask(3 << x, y + 1))
{
return false ;
}
return true ;
}
public int getXOffset(int orientation)
{
// Two cells wide, so the preview moves one cell (two half cells) left.
return (-2 * GameRenderer.cellSize) / 2 ;
}
public int getYOffset(int orientation)
{
return 0 ;
}
}
