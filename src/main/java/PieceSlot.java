/**
 * One block of a piece, as an offset from the pivot {0,0}.
 */
public abstract class PieceSlot {
    public int x;
    public int y;

    public abstract void set(int x, int y);
}
