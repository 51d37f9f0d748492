import javax.microedition.lcdui.Graphics;

public class Board
{

    public static final int COLUMNS = 10;
    public static final int ROWS = 20;
    public int flashColor;
    public boolean dirty;
    public boolean suspended = false;
    /**
     * Index 0 is the top row; paint moves down as the index grows.
     */
    public Row rows[];

    public Board()
    {
        this.flashColor = 0;
        this.rows = new Row[ROWS];
        for (int i = 0; i < ROWS; i++)
        {
            this.rows[i] = new Row();
        }

        this.markDirty();
    }

    public void draw(Graphics g, int x, int y, int blockSize)
    {
        Row row;
        int i, j;

        g.setColor(0);

        int height = ROWS * blockSize;
        int width = COLUMNS * blockSize;
        int ox = x;

        // A suspended board draws nothing, but it is still marked clean.
        if (this.suspended)
        {
            this.clearDirty();
        } else
        {
            for (i = 0; i < ROWS; i++)
            {
                row = this.getRow(i);

                // Full rows are filled with a grey made of flashColor in all three channels while
                // it is above 0.
                if (row.isFull() && this.flashColor > 0)
                {
                    g.setColor(this.flashColor, this.flashColor, this.flashColor);
                    g.fillRect(x, y, (COLUMNS * blockSize), blockSize);
                } else
                {
                    int blockDrawX = x;
                    for (int col = 0; col < COLUMNS; col++)
                    {
                        j = row.colorAt(col);
                        if (j > 0)
                        {
                            // Color 0 is empty. Other colors pick an image by color - 1 and the
                            // cell's neighbor bits.
                            ImageTools.drawImage(g, GameRenderer.blockImages[j - 1][row.neighborsAt(col)], blockDrawX, y, Graphics.TOP | Graphics.LEFT);
                        }
                        blockDrawX += blockSize;
                    }
                }

                y += blockSize;
            }

            this.clearDirty();
        }
    }

    public void removeLine(int line)
    {
        // Contents are copied downward, not swapped, so each Row object stays at its index.
        for (int r = line; r > 0; r--)
        {
            this.rows[r].copyFrom(this.rows[r - 1]);
        }
        this.rows[0].clear();

        // Clear neighbor bits on the rows around the removed line
        this.rows[line].clearNeighbors((byte) 0x02);
        if (line < ROWS - 1)
        {
            this.rows[line + 1].clearNeighbors((byte) 0x08);
        }

        // Mark dirty
        this.markDirty();
    }

    /**
     * @return How many full lines exist.
     */
    public int countFullRows()
    {
        int count = 0;

        for (int i = 0; i < ROWS; i++)
        {
            if (this.rows[i].isFull())
            {
                count++;
            }
        }
        return count;
    }

    /**
     * Remove any full lines.
     * @return The number of lines removed
     */
    public int removeFullRows()
    {
        int fullLines = 0;

        // Scanning from the top works: after row i is removed, its new contents come from rows
        // already checked, so no full row is missed.
        for (int i = 0; i < ROWS; i++)
        {
            if (this.rows[i].isFull())
            {
                this.removeLine(i);
                fullLines++;
            }
        }

        return (fullLines);
    }

    /**
     * Pause drawing of board.
     * @param suspend True if suspended.
     */
    public void setFrozen(boolean suspend)
    {
        this.suspended = suspend;
        this.markDirty();
    }

    /**
     * Sets the flash background color.
     * @param color Flash color
     */
    public void setFlash(int color)
    {
        this.flashColor = color;
        this.markDirty();
    }

    /**
     * Returns a flag indicating if there is a piece occupying the specified slot.
     * @param x x coordinate
     * @param y y coordinate
     * @return true if the slot is occupied
     */
    public boolean isOccupied(int x, int y)
    {
        // Rows above the board count as empty. A y of ROWS or more is out of the array.
        if (y < 0)
        {
            return (false);
        }

        return this.rows[y].hasCell(x);
    }

    /**
     * Determines whether there is an intersecting block mask on the given row.
     * @param blockMask Block mask
     * @param y Board y coordinate.
     * @return true if there is an intersecting mask
     */
    public boolean hasCellMask(int blockMask, int y)
    {
        if (y < 0)
        {
            return (false);
        }

        return this.rows[y].intersects(blockMask);
    }

    public Row getRow(int index)
    {
        return this.rows[index];
    }

    /**
     * Returns the dirty state of the board.
     * @return true if the board has changed
     */
    public boolean isDirty()
    {
        return (this.dirty);
    }

    /**
     * Marks the board as being dirty.
     */
    public void markDirty()
    {
        this.dirty = true;
    }

    /**
     * Clears the dirty status of the board.
     */
    public void clearDirty()
    {
        this.dirty = false;
    }

    public class Row
    {

        public short mask;

        public byte[] colors;
        public byte[] neighbors;

        public Row()
        {
            super();

            this.colors = new byte[Board.COLUMNS];
            this.neighbors = new byte[Board.COLUMNS];

            this.clear();
        }

        public boolean isFull()
        {
            // 0x03FF sets the low 10 bits, one per column.
            return (this.mask == 0x03FF);
        }

        public void setCell(int x, byte color, byte neighbors)
        {
            this.colors[x] = color;
            this.neighbors[x] = neighbors;
            // Bits are only ever set here; clear() and copyFrom() are the only ways to reset them.
            this.mask |= 1 << x;
        }

        public boolean hasCell(int x)
        {
            return ((this.mask & (1 << x)) != 0);
        }

        public boolean intersects(int mask)
        {
            return ((this.mask & mask) != 0);
        }

        public byte colorAt(int x)
        {
            return (this.colors[x]);
        }

        public byte neighborsAt(int x)
        {
            return (this.neighbors[x]);
        }

        public void clearNeighbors(byte bits)
        {
            // Inverted so the AND removes only the given bits, e.g. 0x0A with 0x02 leaves 0x08.
            bits = (byte) (~bits);
            for (int i = 0; i < Board.COLUMNS; i++)
            {
                this.neighbors[i] &= bits;
            }
        }

        public void clear()
        {
            this.mask = 0;

            for (int i = 0; i < Board.COLUMNS; i++)
            {
                this.colors[i] = 0;
                this.neighbors[i] = 0;
            }
        }

        public void copyFrom(Row row)
        {
            this.mask = row.mask;

            for (int i = 0; i < Board.COLUMNS; i++)
            {
                this.colors[i] = row.colors[i];
                this.neighbors[i] = row.neighbors[i];
            }
        }
    }
}
