/**
 * Defines a four-cell piece whose rotation 0 covers columns x and x+1 on the row above the pivot
 * and columns x-1 and x on the pivot row, with collision tests written out for each rotation. fits
 * checks bounds, then the board cells the piece would cover with its pivot at (x, y), using
 * two-cell row masks or single cells. fitsBelow checks only the cell directly under the lowest
 * cell of each column. offsetX and offsetY give drawing shifts for each rotation in half-cell
 * units.
 */
class ZPiece extends Tetromino {
   static int[] xOffsets = new int[]{-1, -2, -1, 0};
   static int[] yOffsets = new int[]{0, -1, -2, -1};

   ZPiece() {
      super.blocks[0].setOffset(0, 0);
      super.blocks[1].setOffset(0, -1);
      super.blocks[2].setOffset(-1, 0);
      super.blocks[3].setOffset(1, -1);
      this.rotationCount = 3;
      this.spawnX = 3;
      this.initRotations();
      this.finishSetup();
   }

   // Row masks are bit patterns of the piece's cells in one board row.
   public boolean fits(Board board, int x, int y, int rotation) {
      switch(rotation) {
      case 0:
         // Rotation 0 spans columns x-1 to x+1, so x must be 1 to 8 to keep them within 0 to 9;
         // its lowest row is y, so y may be at most 19.
         if(x < 1) {
            return false;
         }

         if(x > 8) {
            return false;
         }

         if(y > 19) {
            return false;
         }

         // The upper row uses 3 << x for columns x and x+1; the pivot row uses 3 << x - 1, which
         // parses as 3 << (x - 1), for columns x-1 and x.
         if(board.overlapsRow(3 << x, y - 1)) {
            return false;
         }

         if(board.overlapsRow(3 << x - 1, y)) {
            return false;
         }
         break;
      case 1:
         if(x < 0) {
            return false;
         }

         if(x > 8) {
            return false;
         }

         if(y > 18) {
            return false;
         }

         if(board.isFilled(x, y - 1)) {
            return false;
         }

         if(board.overlapsRow(3 << x, y)) {
            return false;
         }

         if(board.isFilled(x + 1, y + 1)) {
            return false;
         }
         break;
      case 2:
         if(x < 1) {
            return false;
         }

         if(x > 8) {
            return false;
         }

         if(y > 18) {
            return false;
         }

         if(board.overlapsRow(3 << x, y)) {
            return false;
         }

         if(board.overlapsRow(3 << x - 1, y + 1)) {
            return false;
         }
         break;
      case 3:
         if(x < 1) {
            return false;
         }

         // Rotation 3 covers only columns x-1 and x, so x may go up to 9.
         if(x > 9) {
            return false;
         }

         if(y > 18) {
            return false;
         }

         if(board.isFilled(x - 1, y - 1)) {
            return false;
         }

         if(board.overlapsRow(3 << x - 1, y)) {
            return false;
         }

         if(board.isFilled(x, y + 1)) {
            return false;
         }
      }

      return true;
   }

   public boolean fitsBelow(Board board, int x, int y, int rotation) {
      switch(rotation) {
      case 0:
         if(y >= 19) {
            return false;
         }

         // Example, rotation 0 at x 4: the test looks at column 5 in row y, under the upper-right
         // cell, and columns 3 and 4 in row y+1.
         if(board.isFilled(x + 1, y)) {
            return false;
         }

         if(board.overlapsRow(3 << x - 1, y + 1)) {
            return false;
         }
         break;
      case 1:
         if(y >= 18) {
            return false;
         }

         if(board.isFilled(x, y + 1)) {
            return false;
         }

         if(board.isFilled(x + 1, y + 2)) {
            return false;
         }
         break;
      case 2:
         if(y >= 18) {
            return false;
         }

         if(board.isFilled(x + 1, y + 1)) {
            return false;
         }

         if(board.overlapsRow(3 << x - 1, y + 2)) {
            return false;
         }
         break;
      case 3:
         if(y >= 18) {
            return false;
         }

         if(board.isFilled(x - 1, y + 1)) {
            return false;
         }

         if(board.isFilled(x, y + 2)) {
            return false;
         }
      }

      return true;
   }

   public int offsetX(int rotation) {
      // Multiplies before dividing, so rotation 1 with a cell size of 8 gives -2 * 8 / 2 = -8, and
      // an odd product is truncated toward zero.
      return xOffsets[rotation] * Layout.cellSize / 2;
   }

   public int offsetY(int rotation) {
      return yOffsets[rotation] * Layout.cellSize / 2;
   }
}
