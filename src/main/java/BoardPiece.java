import javax.microedition.lcdui.Graphics;

// ============================================================
// BoardPiece — Abstract base class for a four-block piece.
//
// Holds the 4 block offsets, their pixel positions, the neighbor
// bitmask of every block and the kick offset tables.
//
// Neighbor bitmask (low nibble, repeated in the high nibble so that
// it can be rotated by shifting): 8 = top, 4 = right, 2 = bottom, 1 = left.
// Bit set = a block of the same piece lies on that side.
// ============================================================
public abstract class BoardPiece {

    // 4 blocks that form this piece, defined by offset from pivot {0,0}
    public PieceSlot[] blocks = new PieceSlot[4];
    // pixel position of each block relative to pivot {0,0}
    public int[] pixelX = new int[4];
    public int[] pixelY = new int[4];
    // kick test offsets: [rotation][test point]
    public byte[][] offsetX = new byte[4][5], offsetY = new byte[4][5];
    public int maxRotation;
    // color index used by drawBlocks (1-based)
    public byte color;
    // neighbor connectivity bitmask per block (see class doc for bit layout)
    public byte[] neighbors = new byte[4];

    // Constructor: initializes 4 PieceSlot objects as blank offset holders.
    // Each PieceSlot is later assigned a cell coordinate by a shape setter.
    public BoardPiece() {
        // Each slot is an anonymous PieceSlot whose set stores x and y as given; a shape setter
        // must fill all four slots before updateCells, which reads every one.
        for (int i = 0; i < 4; i++)
            blocks[i] = new PieceSlot() { public void set(int x, int y) { this.x = x; this.y = y; } };
        
    }

    // ========================================================
    // updateCells — Recompute pixel positions and neighbor
    // connectivity from the cell offsets.
    //
    // Each neighbor sets its bit in both nibbles:
    //   0x88 = top, 0x44 = right, 0x22 = bottom, 0x11 = left
    //
    // The neighbor bitmask selects one of the 16 image variants
    // (0-15) when the piece is drawn or placed on the board.
    // ========================================================
    public void updateCells() {

        // compute pixel positions = cell offset × cell size
        for (int i = 0; i < blocks.length; i++) {
            // Pixel offsets are cached, so updateCells must run again after the slots or cellSize
            // change, or drawing uses the old values.
            pixelX[i] = blocks[i].x * GameRenderer.cellSize;
            pixelY[i] = blocks[i].y * GameRenderer.cellSize;
        }

        // build temp occupancy grid (7×7, offset by +3 so {0,0} = {3,3})
        boolean[][] t = new boolean[7][7];
        // Offsets must stay within -2..2 on both axes: the probes below read x±1 and y±1, and with
        // the +3 shift those must still land inside 0..6.
        for (int i = 0; i < blocks.length; i++)
            t[blocks[i].x + 3][blocks[i].y + 3] = true;

        // for each block, check which neighbors (top/right/bottom/left) are present
        for (int i = 0; i < blocks.length; i++) {
            int x = blocks[i].x + 3;  // +3 = convert piece coords to grid coords
            int y = blocks[i].y + 3;
            // The four side values never share bits, so += works as a bitwise OR; all four give
            // 0xFF, which the byte stores as -1.
            byte direction = 0;
            if (t[x][y - 1]) direction += 0x88;  // top neighbor
            if (t[x + 1][y]) direction += 0x44;  // right neighbor
            if (t[x][y + 1]) direction += 0x22;  // bottom neighbor
            if (t[x - 1][y]) direction += 0x11;  // left neighbor
            neighbors[i] = direction;
        }
    }

    // ========================================================
    // drawBlocks — Render using the colored block images.
    // ========================================================
    public void drawBlocks(Graphics g, int color, int x, int y, int rotation) {
        // color is 1-based and blockImages holds 7 colors, so color must be 1..7. A rotation
        // outside 0..3 matches no case and draws nothing.
        color--;
        // rotate pixel offsets by 90° per step via coordinate swap and sign flip
        switch (rotation) {
            case 0:
                for (int i = 0; i < 4; i++)
                    ImageTools.drawImage(g, GameRenderer.blockImages[color][getNeighbor(i, rotation)], x + pixelX[i], y + pixelY[i], Graphics.TOP | Graphics.LEFT);
                break;
            // Rotation 1 maps an offset (px, py) to (-py, px): a block one cell above the pivot
            // moves one cell to its right, the same turn getNeighbor applies to the bits.
            case 1:
                for (int i = 0; i < 4; i++)
                    ImageTools.drawImage(g, GameRenderer.blockImages[color][getNeighbor(i, rotation)], x - pixelY[i], y + pixelX[i], Graphics.TOP | Graphics.LEFT);
                break;
            case 2:
                for (int i = 0; i < 4; i++)
                    ImageTools.drawImage(g, GameRenderer.blockImages[color][getNeighbor(i, rotation)], x - pixelX[i], y - pixelY[i], Graphics.TOP | Graphics.LEFT);
                break;
            case 3:
                for (int i = 0; i < 4; i++)
                    ImageTools.drawImage(g, GameRenderer.blockImages[color][getNeighbor(i, rotation)], x + pixelY[i], y - pixelX[i], Graphics.TOP | Graphics.LEFT);
                break;
        }
    }

    // ========================================================
    // drawGhost — Render the outline-style block images.
    // Each variant depends on neighbor presence for outline rendering.
    // ========================================================
    public void drawGhost(Graphics g, int x, int y, int rotation) {
        // rotate pixel offsets by 90° per step via coordinate swap and sign flip
        switch (rotation) {
            case 0:
                for (int i = 0; i < 4; i++)
                    ImageTools.drawImage(g, GameRenderer.bevelImages[getNeighbor(i, rotation)], x + pixelX[i], y + pixelY[i], Graphics.TOP | Graphics.LEFT);
                break;
            case 1:
                for (int i = 0; i < 4; i++)
                    ImageTools.drawImage(g, GameRenderer.bevelImages[getNeighbor(i, rotation)], x - pixelY[i], y + pixelX[i], Graphics.TOP | Graphics.LEFT);
                break;
            case 2:
                for (int i = 0; i < 4; i++)
                    ImageTools.drawImage(g, GameRenderer.bevelImages[getNeighbor(i, rotation)], x - pixelX[i], y - pixelY[i], Graphics.TOP | Graphics.LEFT);
                break;
            case 3:
                for (int i = 0; i < 4; i++)
                    ImageTools.drawImage(g, GameRenderer.bevelImages[getNeighbor(i, rotation)], x + pixelY[i], y - pixelX[i], Graphics.TOP | Graphics.LEFT);
                break;
        }
    }

    // ========================================================
    // drawOutlines — Render 1px black outlines around each block.
    // ========================================================
    public void drawOutlines(Graphics g, int x, int y, int rotation) {
        int size = GameRenderer.cellSize;
        g.setColor(0, 0, 0);
        // rotate pixel offsets by 90° per step via coordinate swap and sign flip
        switch (rotation) {
            case 0:
                // Each rectangle starts one pixel up and left of its block and spans size+1
                // pixels, so its right and bottom lines fall inside the block and are covered when
                // the blocks are drawn after it.
                for (int i = 0; i < 4; i++)
                    g.drawRect(x + pixelX[i] - 1, y + pixelY[i] - 1, size, size);
                break;
            case 1:
                for (int i = 0; i < 4; i++)
                    g.drawRect(x - pixelY[i] - 1, y + pixelX[i] - 1, size, size);
                break;
            case 2:
                for (int i = 0; i < 4; i++)
                    g.drawRect(x - pixelX[i] - 1, y - pixelY[i] - 1, size, size);
                break;
            case 3:
                for (int i = 0; i < 4; i++)
                    g.drawRect(x + pixelY[i] - 1, y - pixelX[i] - 1, size, size);
                break;
        }
    }

    // ========================================================
    // placeOnBoard — Stamp this piece's 4 blocks onto the game board.
    // Blocks on row 0 lose their top-neighbor bit; blocks above
    // the board (negative row) are skipped.
    // ========================================================
    public void placeOnBoard(Board b, int x, int y, int rotation) {
        switch (rotation) {
            case 0: {
                for (int i = 0; i < 4; i++) {
                    // px is a board row, not a pixel value; the column comes from x and the other
                    // offset, using the same mapping as drawBlocks.
                    int px = y + blocks[i].y;
                    byte neigh = getNeighbor(i, rotation);
                    // The block above a row-0 block is at row -1 and is never stamped, so bit 8 is
                    // cleared and the stored cell shows a top edge instead of a join.
                    if (px == 0) neigh &= ~8;
                    if (px >= 0) b.getRow(px).setCell(x + blocks[i].x, color, neigh);
                }
                break;
            }
            case 1: {
                for (int i = 0; i < 4; i++) {
                    int px = y + blocks[i].x;
                    byte neigh = getNeighbor(i, rotation);
                    if (px == 0) neigh &= ~8;
                    if (px >= 0) b.getRow(px).setCell(x - blocks[i].y, color, neigh);
                }
                break;
            }
            case 2: {
                for (int i = 0; i < 4; i++) {
                    int px = y - blocks[i].y;
                    byte neigh = getNeighbor(i, rotation);
                    if (px == 0) neigh &= ~8;
                    if (px >= 0) b.getRow(px).setCell(x - blocks[i].x, color, neigh);
                }
                break;
            }
            case 3: {
                for (int i = 0; i < 4; i++) {
                    int px = y - blocks[i].x;
                    byte neigh = getNeighbor(i, rotation);
                    if (px == 0) neigh &= ~8;
                    if (px >= 0) b.getRow(px).setCell(x + blocks[i].y, color, neigh);
                }
                break;
            }

        }
        // Set once, after all four cells are written, so the field strip is redrawn on the next
        // paint.
        b.markDirty();
    }

    // Collision checks against the board, implemented per shape.
    public abstract boolean canDescend(Board b, int x, int y, int rotation);

    public abstract boolean canPlace(Board b, int x, int y, int rotation);

    // Accessor: returns X kick offset for a given test and rotation
    public int getKickX(int test, int rotation) {
        // Indexed [rotation][test]: rotation must be 0..3 and test 0..4, or the array access
        // throws.
        return offsetX[rotation][test];
    }

    // Accessor: returns Y kick offset for a given test and rotation
    public int getKickY(int test, int rotation) {
        return offsetY[rotation][test];
    }

    // ========================================================
    // setOffsetTableA — Fill the kick offset tables with the first set of values.
    // ========================================================
    public void setOffsetTableA() {
        // All 40 entries are written, so switching between table A, table B and clearOffsetTable
        // leaves nothing from the previous table. Here rotations 0 and 2 are all zero, so their
        // five tests all try the unshifted spot.
        offsetX[0][0] = 0;
        offsetY[0][0] = 0;
        offsetX[0][1] = 0;
        offsetY[0][1] = 0;
        offsetX[0][2] = 0;
        offsetY[0][2] = 0;
        offsetX[0][3] = 0;
        offsetY[0][3] = 0;
        offsetX[0][4] = 0;
        offsetY[0][4] = 0;
        offsetX[1][0] = 0;
        offsetY[1][0] = 0;
        offsetX[1][1] = 1;
        offsetY[1][1] = 0;
        offsetX[1][2] = 1;
        offsetY[1][2] = 1;
        offsetX[1][3] = 0;
        offsetY[1][3] = -2;
        offsetX[1][4] = 1;
        offsetY[1][4] = -2;
        offsetX[2][0] = 0;
        offsetY[2][0] = 0;
        offsetX[2][1] = 0;
        offsetY[2][1] = 0;
        offsetX[2][2] = 0;
        offsetY[2][2] = 0;
        offsetX[2][3] = 0;
        offsetY[2][3] = 0;
        offsetX[2][4] = 0;
        offsetY[2][4] = 0;
        offsetX[3][0] = 0;
        offsetY[3][0] = 0;
        offsetX[3][1] = -1;
        offsetY[3][1] = 0;
        offsetX[3][2] = -1;
        offsetY[3][2] = 1;
        offsetX[3][3] = 0;
        offsetY[3][3] = -2;
        offsetX[3][4] = -1;
        offsetY[3][4] = -2;
    }

    // ========================================================
    // setOffsetTableB — Fill the kick offset tables with the second set of values.
    // ========================================================
    public void setOffsetTableB() {
        // Unlike table A, test 0 is not always (0,0): rotation 1 starts at (-1,0), rotation 2 at
        // (-1,-1) and rotation 3 at (0,-1).
        offsetX[0][0] = 0;
        offsetY[0][0] = 0;
        offsetX[0][1] = -1;
        offsetY[0][1] = 0;
        offsetX[0][2] = 2;
        offsetY[0][2] = 0;
        offsetX[0][3] = -1;
        offsetY[0][3] = 0;
        offsetX[0][4] = 2;
        offsetY[0][4] = 0;
        offsetX[1][0] = -1;
        offsetY[1][0] = 0;
        offsetX[1][1] = 0;
        offsetY[1][1] = 0;
        offsetX[1][2] = 0;
        offsetY[1][2] = 0;
        offsetX[1][3] = 0;
        offsetY[1][3] = -1;
        offsetX[1][4] = 0;
        offsetY[1][4] = 2;
        offsetX[2][0] = -1;
        offsetY[2][0] = -1;
        offsetX[2][1] = 1;
        offsetY[2][1] = -1;
        offsetX[2][2] = -2;
        offsetY[2][2] = -1;
        offsetX[2][3] = 1;
        offsetY[2][3] = 0;
        offsetX[2][4] = -2;
        offsetY[2][4] = 0;
        offsetX[3][0] = 0;
        offsetY[3][0] = -1;
        offsetX[3][1] = 0;
        offsetY[3][1] = -1;
        offsetX[3][2] = 0;
        offsetY[3][2] = -1;
        offsetX[3][3] = 0;
        offsetY[3][3] = 1;
        offsetX[3][4] = 0;
        offsetY[3][4] = -2;
    }

    // ========================================================
    // clearOffsetTable — Zero out all kick offsets.
    // ========================================================
    public void clearOffsetTable() {
        // With every entry zero, all five tests land on the same position.
        offsetX[0][0] = 0;
        offsetY[0][0] = 0;
        offsetX[0][1] = 0;
        offsetY[0][1] = 0;
        offsetX[0][2] = 0;
        offsetY[0][2] = 0;
        offsetX[0][3] = 0;
        offsetY[0][3] = 0;
        offsetX[0][4] = 0;
        offsetY[0][4] = 0;
        offsetX[1][0] = 0;
        offsetY[1][0] = 0;
        offsetX[1][1] = 0;
        offsetY[1][1] = 0;
        offsetX[1][2] = 0;
        offsetY[1][2] = 0;
        offsetX[1][3] = 0;
        offsetY[1][3] = 0;
        offsetX[1][4] = 0;
        offsetY[1][4] = 0;
        offsetX[2][0] = 0;
        offsetY[2][0] = 0;
        offsetX[2][1] = 0;
        offsetY[2][1] = 0;
        offsetX[2][2] = 0;
        offsetY[2][2] = 0;
        offsetX[2][3] = 0;
        offsetY[2][3] = 0;
        offsetX[2][4] = 0;
        offsetY[2][4] = 0;
        offsetX[3][0] = 0;
        offsetY[3][0] = 0;
        offsetX[3][1] = 0;
        offsetY[3][1] = 0;
        offsetX[3][2] = 0;
        offsetY[3][2] = 0;
        offsetX[3][3] = 0;
        offsetY[3][3] = 0;
        offsetX[3][4] = 0;
        offsetY[3][4] = 0;
    }

    // ========================================================
    // getNeighbor — Extract the neighbor bitmask for a given block and rotation state.
    //
    // The mask is stored twice (high and low nibble), so shifting it right
    // by the rotation step rotates the four side bits into the current frame.
    //
    // Parameters:
    //   index:    block index within the piece (0-3)
    //   rotation: rotation state (0-3)
    // ========================================================
    public byte getNeighbor(int index, int rotation) {
        // Shifting right by one moves top to right, right to bottom, bottom to left, and left
        // (from the high nibble) to top. Example: top and left neighbors give 0x99; at rotation 1,
        // 0x99 >> 1 & 15 = 12, which is top plus right. The byte is negative here, but the shift
        // is at most 3 and the mask keeps 4 bits, so sign extension never reaches the result.
        return (byte) (neighbors[index] >> rotation & 15);
    }

    // Accessor: horizontal offset added to the x position when the piece is drawn in a panel
    public abstract int getXOffset(int rotation);

    // Accessor: vertical offset added to the y position when the piece is drawn in a panel
    public abstract int getYOffset(int rotation);
}
