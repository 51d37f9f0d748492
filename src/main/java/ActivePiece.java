/*
 * Tracks the falling piece's column, row and rotation on a board, and changes them only when the
 * piece's own canPlace check accepts the new position. Rotation tries up to five kick offsets and
 * takes the first that fits. Each successful sideways move or rotation recomputes ghostY, the row
 * where the piece would land, which draw then uses. stepDown and hardDrop move the piece down
 * while canDescend allows it and add points to a Scoreboard, and lockPiece writes the piece into
 * the board at its current place.
 */
import javax.microedition.lcdui.Graphics;

public final class ActivePiece {

    // Instance variables
    public BoardPiece p;
    public Board board;
    public int x;
    public int y;
    public int ghostY;
    public int rotation;

    // Constructor
    public ActivePiece(BoardPiece piece, Board board)
    {
        p = piece;
        this.board = board;
        // Spawn point is column 4, row 0, rotation 0; the ghost row is worked out here so that
        // draw has a value from the first frame.
        x = 4;
        y = 0;
        rotation = 0;
        updateGhost();
    }

    public final void draw(Graphics pGraphics, int pX, int pY, int cellSize)
    {
        int xpos = pX + x * cellSize;

        if(GameScreen.showGhost)
            p.drawGhost(pGraphics, xpos, pY + ghostY * cellSize, rotation);

        p.drawBlocks(pGraphics, p.color, xpos, pY + y * cellSize, rotation);
    }

    public final void reset()
    {
        // Only the position goes back to spawn; rotation and ghostY keep their current values.
        x = 4;
        y = 0;
    }

    public final boolean fits(int offX, int offY, int rot)
    {
        // A rot of -1 means the current rotation; offsets are relative to x and y, so fits(0, 1,
        // -1) tests one row lower.
        if(rot == -1)
            rot = rotation;
        return p.canPlace(board, x + offX, y + offY, rot);
    }

    public final boolean moveLeft()
    {
        if(fits(-1, 0, rotation))
        {
            x--;
            updateGhost();
            return true;
        }
        return false;
    }

    public final boolean moveRight()
    {
        if(fits(1, 0, rotation))
        {

            x++;
            updateGhost();
            return true;
        }
        return false;
    }

    public final boolean rotateClockwise()
    {
        // With maxRotation 3, rotation 3 wraps to 0 and 1 becomes 2.
        int next = rotation + 1;
        if(rotation >= p.maxRotation)
            next = 0;
        return rotateTo(next);
    }

    public final boolean rotateCounterClockwise()
    {
        int previous = rotation - 1;
        // Going back from rotation 0 wraps to maxRotation.
        if(rotation <= 0)
            previous = p.maxRotation;
        return rotateTo(previous);
    }

    public final boolean rotateTo(int newRot)
    {
        // try each of the five kick offsets until one fits
        for(int i = 0; i < 5; i++)
        {
            // The kick is the difference between the table entries for the old and new rotation at
            // test i; if none of the five fit, nothing changes and false is returned.
            int dx = p.getKickX(i, rotation) - p.getKickX(i, newRot);
            int dy = p.getKickY(i, rotation) - p.getKickY(i, newRot);
            if(fits(dx, dy, newRot))
            {
                rotation = newRot;
                x += dx;
                y += dy;
                updateGhost();
                return true;
            }
        }

        return false;
    }

    public final boolean stepDown(Scoreboard pScoreboard, boolean autoMove)
    {
        // Returns false without moving when blocked; otherwise it drops one row and reports
        // whether another step is still possible, so false after a move means the piece now rests.
        if(!p.canDescend(board, x, y, rotation))
            return false;
        else
        {
            y++;
            if(autoMove)
                pScoreboard.addPoints(1);
            return p.canDescend(board, x, y, rotation);
        }
    }

    public final void hardDrop(Scoreboard pScoreboard)
    {
        do
        {
            if(!p.canDescend(board, x, y, rotation))
                break;
            y++;
            // Each row fallen scores 2, so a drop from row 3 to row 17 adds 28 points.
            pScoreboard.addPoints(2);
        } while(true);
    }

    public final void lockPiece()
    {
        p.placeOnBoard(board, x, y, rotation);
    }

    public final boolean canFall()
    {
        return p.canDescend(board, x, y, rotation);
    }

    public final void updateGhost()
    {
        // The ghost landing row is only worked out when showGhost is set, the same flag that draw
        // checks.
        if(GameScreen.showGhost)
            for(ghostY = y; p.canDescend(board, x, ghostY, rotation); ghostY++);
    }

}
