import javax.microedition.lcdui.Graphics;

/**
 * Represents a falling piece on the game board.
 * Handles movement, rotation, and collision detection for the current player piece.
 */
public class Piece {
    /** Current x position on board */
    public int x;
    
    /** Current y position on board */
    public int y;

    /** Current rotation state */
    public int rotation;
    
    /** Y position where the piece will land (for ghost display) */
    public int ghostY;
    
    /** Shape definition of this piece */
    public Tetromino board;
    
    /** Board the piece moves on */
    public Board shape;

    /**
     * Creates a new piece for the given shape.
     * @param board Shape definition
     * @param shape Game board
     */
    public Piece (Tetromino board, Board shape) {
        this.board = board;
        this.shape = shape;

        // Starting position
        this.x = 4;
        this.y = 0;

        // A new piece starts at column 4, row 0, rotation 0.
        this.rotation = 0;

        // Update shadow position
        this.updateGhost();
    }

    /**
     * Draws the falling piece
     * @param g Graphics context
     * @param x X position
     * @param y Y position
     * @param blockSize Block size
     */
    public void draw (Graphics g, int x, int y, int blockSize) {
        int drawX = x + this.x * blockSize;

        // Draw the landing position when enabled
        if (GameDefaults.showGhost) {
            // The ghost is drawn first, so the piece covers it where the two overlap.
            this.board.drawSymbols(
                    g, drawX, y + this.ghostY * blockSize, this.rotation);
        }

        // Draw piece
        this.board.drawBlocks(
                g, this.board.level, drawX, y + this.y * blockSize, this.rotation);
    }

    /**
     * Resets the piece to the starting position.
     */
    public void reset () {
        // Rotation and ghostY are left unchanged.
        this.x = 4;
        this.y = 0;
    }

    /**
     * Attempts to move the piece left.
     * @return true if move was successful
     */
    public boolean moveLeft () {
        if (this.canMove(-1, 0, this.rotation)) {
            this.x--;
            this.updateGhost();
            return (true);
        } else {
            return (false);
        }
    }

    /**
     * Attempts to move the piece right.
     * @return true if move was successful
     */
    public boolean moveRight () {
        if (this.canMove(1, 0, this.rotation)) {
            this.x++;
            this.updateGhost();
            return (true);
        } else {
            return (false);
        }
    }

    /**
     * Attempts to rotate the piece clockwise.
     * @return true if rotation was successful
     */
    public boolean rotateClockwise () {
        int newRotation;

        // Rotations run from 0 to board.mode and wrap to 0, e.g. with mode 3 the order is 3 then
        // 0. With mode 0 the rotation never changes.
        newRotation = (this.rotation >= this.board.mode) ? 0 : this.rotation + 1;
        return (this.rotateTo(newRotation));
    }

    /**
     * Attempts to rotate the piece counter-clockwise.
     * @return true if rotation was successful
     */
    public boolean rotateCounterClockwise () {
        int newRotation;

        // Wraps from 0 to board.mode.
        newRotation = (this.rotation <= 0) ? this.board.mode : this.rotation - 1;
        return (this.rotateTo(newRotation));
    }

    /**
     * Attempts to rotate to a specific position.
     * @param newRotation Target rotation
     * @return true if rotation was successful
     */
    public boolean rotateTo (int newRotation) {
        int eo;
        int eoX, eoY;
        int eoRotX, eoRotY;
        int mvX, mvY;

        // Try each of the offsets until the rotated piece fits
        for (eo = 0; eo < 5; eo++) {
            eoX = this.board.getOffsetX(eo, this.rotation);
            eoY = this.board.getOffsetY(eo, this.rotation);

            eoRotX = this.board.getOffsetX(eo, newRotation);
            eoRotY = this.board.getOffsetY(eo, newRotation);

            mvX = eoX - eoRotX;
            mvY = eoY - eoRotY;

            if (this.canMove(mvX, mvY, newRotation)) {
                this.rotation = newRotation;
                this.x += mvX;
                this.y += mvY;

                this.updateGhost();
                return (true);
            }
        }
        return (false);
    }

    /**
     * Attempts to move the piece down one row.
     * @param listener Score event listener
     * @param isSoftDrop True if manual move, use for scores etc
     * @return true if move was successful
     */
    public boolean stepDown (ScoreListener listener, boolean isSoftDrop) {
        // board.canMove tells whether the piece can still go one row lower (hardDrop loops on it).
        if (!this.board.canMove(this.shape, this.x, this.y, this.rotation)) {
            return (false);
        }
        // Here the piece moves first and is checked afterwards. So false comes both when it could
        // not move and on the step that landed it.
        this.y++;

        // Notify manual drops, so further points can be awarded
        if (isSoftDrop) {
            // Only player-requested steps report a row, with the value 1.
            listener.onDrop(1);
        }

        // Check for unmovable piece after drop
        if (!this.board.canMove(this.shape, this.x, this.y, this.rotation)) {
            return (false);
        }
        return (true);
    }

    /**
     * Drops the piece straight down to the bottom.
     * @param listener Score event listener
     */
    public void hardDrop (ScoreListener listener) {
        // Calls onDrop(2) once per row fallen; when the piece cannot fall at all, no call is made.
        while (this.board.canMove(this.shape, this.x, this.y, this.rotation)) {
            this.y++;
            listener.onDrop(2);
        }
    }

    /**
     * Locks the piece in place on the board.
     */
    public void lockPiece () {
        this.board.placeOnBoard(this.shape, this.x, this.y, this.rotation);
    }

    /**
     * Checks if the piece can move to the given position.
     * @param offsetX X offset
     * @param offsetY Y offset
     * @param rotation Rotation state
     * @return true if movement is valid
     */
    public boolean canMove (int offsetX, int offsetY, int rotation) {
        int x, y;

        // Offset piece position
        x = this.x + offsetX;
        y = this.y + offsetY;

        // Player piece rotation
        if (rotation == -1) {
            rotation = this.rotation;
        }
        return (this.board.canPlace(this.shape, x, y, rotation));
    }

    /**
     * Checks whether the piece can still move down.
     * @return true if the piece can move down
     */
    public boolean isColliding () {
        return (this.board.canMove(this.shape, this.x, this.y, this.rotation));
    }

    /**
     * Updates the ghost position (landing position) of the piece.
     */
    public void updateGhost () {
        // While showGhost is false, ghostY keeps its last value.
        if (GameDefaults.showGhost) {
            this.ghostY = this.y;
            while (this.board.canMove(this.shape, this.x, this.ghostY, this.rotation)) {
                this.ghostY++;
            }
        }
    }
}
