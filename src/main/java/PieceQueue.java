/*
 * Supplies game pieces: a bag of seven template pieces is drawn from at random without replacement
 * and refilled when empty, while four upcoming pieces wait in order. initialize must run before
 * spawnPiece or renderQueue can show anything. spawnPiece takes the front piece, appends a fresh
 * one from the bag, and wraps the taken piece in an ActivePiece with a starting rotation chosen by
 * its type. dirty and the recorded hidden state tell the caller when the preview needs redrawing.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PieceQueue {


    public static class PieceBag  {
        private Vector bag;
        public BoardPiece[] templates;

        PieceBag()
        {
            bag = new Vector(7);
            templates = new BoardPiece[7];
        }

        public final void createTemplates()
        {
            // The bag holds these seven objects themselves, so every draw of one type returns the
            // same instance.
            templates[0] = new PieceL();
            templates[1] = new TetrominoJ();
            templates[2] = new SPiece();
            templates[3] = new PieceS();
            templates[4] = new ZigzagPiece();
            templates[5] = new PieceI();
            templates[6] = new TetrominoO();
        }

        public final BoardPiece takeFromBag(int num)
        {
            int size;
            // Refilling only when empty means each round of seven yields each template once.
            if((size = bag.size()) == 0)
            {
                refillBag();
                size = bag.size();
            }
            // For example, num -10 with 7 pieces left gives index 3; with one piece left the index
            // is always 0.
            if(num < 0)
                num = -num;

            // Math.abs: -num stays negative for the lowest int.
            int index = Math.abs(num % size);
            BoardPiece piece = (BoardPiece)bag.elementAt(index);
            bag.removeElementAt(index);
            return piece;
        }

        private final void refillBag()
        {
            for(int i = 0; i < 7; i++)
                bag.addElement(templates[i]);
        }
    }



    public PieceBag pieceFactory;
    public Vector upcoming;
    public boolean hidden;
    public boolean needsInit;
    public boolean dirty;
    private boolean drawnHidden;
    public Random random;

    public PieceQueue() {
        random = new Random();
        pieceFactory = new PieceBag();
        upcoming = new Vector(4);
        hidden = false;
        needsInit = true;
    }

    public final void initialize() {
        BoardPiece tmpPiece;
        pieceFactory.createTemplates();
        for(int i = 0; i < 4; i++) {
            tmpPiece = pieceFactory.takeFromBag(random.nextInt());
            upcoming.addElement(tmpPiece);
        }
        needsInit = false;
        dirty = true;
    }

    /**
     * True after initialize, spawnPiece or a change of hidden, until renderQueue draws the queue.
     */
    public final boolean isDirty() {
        return dirty || hidden != drawnHidden;
    }

    public final void renderQueue(Graphics pGraphics, int pX, int pY, int cellSize) {
        // Both are updated even when nothing is drawn, so one call clears the dirty state while
        // the queue is hidden.
        dirty = false;
        drawnHidden = hidden;
        // Before initialize the upcoming list is empty, so there is nothing to draw.
        if(hidden || needsInit)
            return;
        BoardPiece tmpPiece;
        int i = 0;
        int x = pX;
        int y = pY;
        while(i < 4) {
            tmpPiece = (BoardPiece)upcoming.elementAt(i);
            // All four previews use rotation 0, each one cellSize lower, shifted by that piece's
            // own offsets.
            tmpPiece.drawOutlines(pGraphics, x + tmpPiece.getXOffset(0), y + tmpPiece.getYOffset(0), 0);
            tmpPiece.drawBlocks(pGraphics, tmpPiece.color, x + tmpPiece.getXOffset(0), y + tmpPiece.getYOffset(0), 0);
            y += cellSize;
            i++;
        }
    }

    public final ActivePiece spawnPiece(Board pBoard) {
        BoardPiece tmpPiece;
        tmpPiece = (BoardPiece)upcoming.elementAt(0);
        upcoming.removeElementAt(0);
        upcoming.addElement(pieceFactory.takeFromBag(random.nextInt()));
        dirty = true;
        ActivePiece activepiece = new ActivePiece(tmpPiece, pBoard);
        if(tmpPiece instanceof TetrominoJ)
            activepiece.rotateCounterClockwise();
        else
        if(tmpPiece instanceof SPiece)
            activepiece.rotateClockwise();
        else
        if(tmpPiece instanceof PieceL)
        {
            activepiece.rotateClockwise();
            activepiece.rotateClockwise();
        } else
        if(tmpPiece instanceof PieceI)
            activepiece.rotateClockwise();
        return activepiece;
    }

}
