import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// ============================================================
// GameRenderer — Handles the game screen: play field, side panels,
// stat display and the small text box.
//
// Uses 6 off-screen buffers:
//   heldBuffer   — left panel showing the side piece
//   infoBuffer   — left panel below it (level/goal values)
//   nextBuffer   — right panel with the next piece preview
//   panelBuffer  — strip containing the play field
//   pointsBuffer — right panel below the preview (points value)
//   textBuffer   — small text box
//
// Each buffer is only redrawn when its part of the game state changed,
// then copied to the screen.
// ============================================================
public class GameRenderer {

    // Static instance — allows other classes to call static paint methods
    public static GameRenderer instance;

    public int screenWidth, screenHeight;
    // board layout in screen coordinates
    public int boardX, boardY;       // board strip left edge, field top
    public int padding;
    public int boardPixelWidth, boardPixelHeight;
    public int panelWidth;
    // cell pixel size
    public static int cellSize;

    // offsets within heldBuffer
    public int heldX, heldY;         // position of the side piece in heldBuffer
    public int heldHeight;           // height of heldBuffer (top of infoBuffer on screen)
    // infoBuffer offsets
    public int infoY;                // base y for the stat rows inside infoBuffer
    public int centerX;              // horizontal center of infoBuffer
    public int statY;                // y of the first stat row
    public int statY2;               // y of the second stat row
    // nextBuffer offsets (relative to nextPanelX)
    public int nextPanelX;           // left edge of next panel on screen
    public int nextPanelOffset;      // horizontal center of nextBuffer
    public int nextPanelY;           // top of next piece display within nextBuffer
    public int nextCellSize;         // vertical spacing of the preview slots
    // pointsBuffer offsets
    public int pointsX, pointsY;     // pointsBuffer top-left on screen
    public int pointsCenter;         // center of pointsBuffer
    public int pointsLabelY;         // Y for labels in pointsBuffer
    // textBuffer position on screen
    public int textX, textY;

    /**
     * The first index is a piece's color minus 1 (see drawBlocks); the second is a neighbor mask
     * 0-15.
     */
    public static Image[][] blockImages = new Image[7][16]; // [color 0-6][variant 0-15]
    public static Image[] bevelImages = new Image[16];

    private boolean isReady = false;
    private int colorScheme = 1;
    public Image panelBuffer;     // play field strip
    public Image nextBuffer, pointsBuffer, heldBuffer, infoBuffer, textBuffer;
    public BitmapFont font;
    public boolean ready;

    public GameRenderer() {
        instance = this;
    }

    public void initLayout(int w, int h) {
        // The font is loaded once; it has to exist before the size loop, which reads its character
        // width.
        if (font == null) font = new BitmapFont("/a5b.fnt");

        // calculate optimal cell size to fit board on screen
        int cs = 20;
        while ((cs * 20) > h || (cs * 10) + 10 * font.advance > w || (cs * 18) > w) cs--;
        // The loop shrinks cs from 20 until 20 rows fit the height and both 10 cells plus 10
        // characters and 18 cells fit the width. Example: w = 176, h = 208, charWidth 6 give
        // limits 10, 11 and 9, so cs = 9.
        cellSize = cs;

        bluelava.moveBar();
        BackgroundPainter.mediumFont = null;

        bluelava.moveBar();
        // Seven colors, one per piece color index 1..7; the order of the cases fixes which index gets
        // which color.
        for (int i = 0; i < 7; i++) {
            // pre-render all 16 edge variants for each block color
            bluelava.moveBar();
            // color definitions for each block color
            int r, g, b;
            switch (i) {
                case 0: r = 0x55; g = 0x55; b = 0xff; break;
                case 1: r = 0xff; g = 0x80; b = 0x00; break;
                case 2: r = 0x00; g = 0xc0; b = 0x00; break;
                case 3: r = 0xff; g = 0x00; b = 0x00; break;
                case 4: r = 0x00; g = 0xf0; b = 0xf0; break;
                case 5: r = 0xf0; g = 0xf0; b = 0x00; break;
                case 6: r = 0xfc; g = 0x00; b = 0xfc; break;
                default: r = 0; g = 0; b = 0;
            }
            for (int n = 0; n < 16; n++) {
                // The images are static and built only while null, so a later initLayout keeps the
                // images, and their size, from the first call.
                if (blockImages[i][n] == null) {
                    blockImages[i][n] = ImageTools.createImage(cellSize, cellSize);
                    createBlockImage(blockImages[i][n], r, g, b, n, cellSize);
                }
            }
        }
        // generate outline images for each of the 16 neighbor combinations:
        // black fill, colored outline where no neighbor exists
        bluelava.moveBar();
        for (int m = 0; m < 16; m++) {
            if (bevelImages[m] == null) {
                bevelImages[m] = ImageTools.createImage(cellSize, cellSize);
                // A cleared bit means no neighbor on that side, so that side gets a border.
                boolean left = (m & 1) == 0;
                boolean bottom = (m & 2) == 0;
                boolean right = (m & 4) == 0;
                boolean top = (m & 8) == 0;

                Graphics g = bevelImages[m].getGraphics();
                g.setColor(0x000000);
                g.fillRect(0, 0, cellSize, cellSize);
                // Below 4 px the border is grey rather than red.
                if (cellSize < 4) g.setColor(0x808080);
                else g.setColor(0xff0000);
                int ax = cellSize - 1;
                // Right and bottom borders sit at size-2, leaving the last column and row black as
                // a gap to the next cell.
                int ay = cellSize - 2;

                // outer borders on every side without a neighbor
                if (left) g.drawLine(0, 0, 0, bottom ? ay : ax);
                if (bottom) g.drawLine(0, ay, right ? ay : ax, ay);
                if (right) g.drawLine(ay, 0, ay, bottom ? ay : ax);
                if (top) g.drawLine(0, 0, right ? ay : ax, 0);

                // top-left corner pixel
                if (!top && !left) g.drawLine(0, 0, 0, 0);
                // top-right corner
                if (!top && !right) g.drawLine(ay, 0, ax, 0);
                // bottom-left corner
                if (!bottom && !left) g.drawLine(0, ay, 0, ax);
                // bottom-right corner
                if (!bottom && !right) { g.drawLine(ay, ay, ax, ay); g.drawLine(ay, ay, ay, ax); }
            }
        }

        // Screen size is stored before buildPanels, which derives the whole layout from it.
        screenWidth = w;
        screenHeight = h;
        bluelava.moveBar();
        buildPanels(colorScheme);
        bluelava.waitForRepaint();
    }

    // ========================================================
    // createBlockImage — Draws a single block image with highlight
    // and shadow edges on the sides that have no neighbor.
    // ========================================================
    public void createBlockImage(Image img, int r, int g, int b, int neighborMask, int size) {
        Graphics gg = img.getGraphics();
        // neighbor bits: 1=left, 2=bottom, 4=right, 8=top
        // a cleared bit means that side has NO neighbor -> draw an edge
        boolean left = (neighborMask & 1) == 0;
        boolean bottom = (neighborMask & 2) == 0;
        boolean right = (neighborMask & 4) == 0;
        boolean top = (neighborMask & 8) == 0;

        // compute highlight color: too bright -> 255, otherwise add 120
        int hr = r >= 0x87 ? 255 : r + 120;
        // Example for (0xff, 0x80, 0x00): highlight (255, 248, 120), shadow (135, 8, 0). The 0x87
        // limit is 255 - 120, so no channel goes past 255.
        int hg = g >= 0x87 ? 255 : g + 120;
        int hb = b >= 0x87 ? 255 : b + 120;
        // compute shadow color: too dark -> 0, otherwise subtract 120
        int sr = r <= 120 ? 0 : r - 120;
        int sg = g <= 120 ? 0 : g - 120;
        int sb = b <= 120 ? 0 : b - 120;

        // inner is the last pixel row and column, inner1 the one before; an edged side gets a
        // black line at inner with the shadow just inside it.
        int inner = size - 1;
        int inner1 = size - 2;
        gg.setColor(r, g, b);
        gg.fillRect(0, 0, size, size);
        gg.setColor(hr, hg, hb);
        if (left) gg.drawLine(0, 0, 0, inner);
        if (top) gg.drawLine(0, 0, inner, 0);
        // bottom edge has shadow gradient to simulate depth
        if (bottom) {
            gg.setColor(0, 0, 0);
            gg.drawLine(0, inner, inner, inner);
            gg.setColor(sr, sg, sb);
            // With a neighbor on the right, the shadow runs to the last column so it continues
            // into the next block.
            if (right) gg.drawLine(0, inner1, inner1, inner1);
            else gg.drawLine(0, inner1, inner, inner1);
        }
        // right edge also has shadow gradient
        if (right) {
            gg.setColor(0, 0, 0);
            gg.drawLine(inner, 0, inner, inner);
            gg.setColor(sr, sg, sb);
            if (bottom) gg.drawLine(inner1, 0, inner1, inner1);
            else gg.drawLine(inner1, 0, inner1, inner);
        }
        if (!top || !left) {
            gg.setColor(hr, hg, hb);
            gg.drawLine(0, 0, 0, 0);
        }
        // bottom-left pixel where the highlight meets the shadow
        if (bottom && left) {
            gg.setColor(r, g, b);
            gg.drawLine(0, inner1, 0, inner1);
        }
        // top-right pixel where the highlight meets the shadow
        if (top && right) {
            gg.setColor(r, g, b);
            gg.drawLine(inner1, 0, inner1, 0);
        }
        // corner pixels: bottom-right corner when both right and bottom neighbors are present
        if (!(right || bottom)) {
            gg.setColor(0, 0, 0);
            gg.drawLine(inner, inner, inner, inner);
            gg.setColor(sr, sg, sb);
            gg.drawLine(inner1, inner1, inner, inner1);
            gg.drawLine(inner1, inner1, inner1, inner);
        }
    }

    // Rebuilds the static background and panel frames with the given color scheme
    public static void repaintBackground(int colorScheme) { instance.buildPanels(colorScheme); }

    public void paintGame(Graphics g, GameThread t) {
        // ready is set only at the end of buildPanels, so nothing is drawn before the buffers
        // exist.
        if (!ready) return;

        // redraw the left panel (background + side piece) when it changed
        if (t.isSideDirty()) {
            Graphics bt = this.heldBuffer.getGraphics();
            // heldBuffer sits at the screen origin, so the background is copied without an
            // offset.
            ImageTools.drawImage(bt, bluelava.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
            if (t.heldPiece != null && !t.isPaused()) {
                BoardPiece piece = t.heldPiece.p;
                int rot = t.heldPiece.rotation;
                // outlines first, then color fills on top
                piece.drawOutlines(bt, (heldX + piece.getXOffset(rot)), (heldY + piece.getYOffset(rot)), rot);
                piece.drawBlocks(bt, piece.color, (heldX + piece.getXOffset(rot)), (heldY + piece.getYOffset(rot)), rot);
            }
            t.clearSideDirty();
        }

        ImageTools.drawImage(g, this.heldBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);

        // redraw the stats panels (level/goal and points) when dirty
        if (t.scoreKeeper.isDirty()) {
            Graphics ts = infoBuffer.getGraphics();
            // infoBuffer is shown at y = heldHeight, so the background is shifted up by that
            // amount to line up; pointsBuffer does the same with pointsX and pointsY.
            ImageTools.drawImage(ts, bluelava.backBuffer, 0, -heldHeight, Graphics.TOP | Graphics.LEFT);
            t.scoreKeeper.drawLevelAndGoal(ts, centerX, statY, statY2);
            Graphics tg = pointsBuffer.getGraphics();
            ImageTools.drawImage(tg, bluelava.backBuffer, -pointsX, -pointsY, Graphics.TOP | Graphics.LEFT);
            t.scoreKeeper.drawPoints(tg, pointsCenter, pointsLabelY);
            // Both stat panels share one flag, so it is cleared only after both are drawn.
            t.scoreKeeper.clearDirty();
        }

        ImageTools.drawImage(g, this.infoBuffer, 0, heldHeight, Graphics.TOP | Graphics.LEFT);
        ImageTools.drawImage(g, this.pointsBuffer, pointsX, pointsY, Graphics.TOP | Graphics.LEFT);

        // render the text box when new text is available
        if (t.statusText != null) {
            // Redrawn on every paint while getScoreText is non-null; the y of -1 lifts the text
            // one pixel inside the one-line buffer.
            Graphics tt = textBuffer.getGraphics();
            tt.setColor(0, 0, 0);
            tt.fillRect(0, 0, ImageTools.getImageWidth(textBuffer), ImageTools.getImageHeight(textBuffer));
            font.draw(tt, t.statusText, 0, -1, Graphics.LEFT);
        }

        ImageTools.drawImage(g, textBuffer, textX, textY, Graphics.TOP | Graphics.LEFT);

        // draw the play field
        if (t.board.isDirty()) {
            Graphics tp = panelBuffer.getGraphics();
            // panelBuffer is shown at x = boardX, so the background is shifted left by boardX; the
            // field is then drawn padding pixels in.
            ImageTools.drawImage(tp, bluelava.backBuffer, -boardX, 0, Graphics.TOP | Graphics.LEFT);
            t.board.draw(tp, padding, boardY, cellSize);
        }

        ImageTools.drawImage(g, panelBuffer, boardX, 0, Graphics.TOP | Graphics.LEFT);

        // draw next piece preview
        if (t.pieceQueue.isDirty()) {
            Graphics tn = nextBuffer.getGraphics();
            ImageTools.drawImage(tn, bluelava.backBuffer, -nextPanelX, 0, Graphics.TOP | Graphics.LEFT);
            t.pieceQueue.renderQueue(tn, nextPanelOffset, nextPanelY, nextCellSize);
        }

        ImageTools.drawImage(g, nextBuffer, nextPanelX, 0, Graphics.TOP | Graphics.LEFT);

        // draw the active piece directly on screen, clipped to the field
        if (t.currentPiece != null && !t.isPaused()) {
            // The active piece goes straight to the screen after every panel copy, so it stays on
            // top; the clip hides blocks outside the field.
            ImageTools.setClipTranslated(g, boardX + padding, boardY, boardPixelWidth, boardPixelHeight);
            t.currentPiece.draw(g, boardX + padding, boardY, cellSize);
        }
    }

    private void buildPanels(int colorScheme) {
        // Labels and frames are drawn into the shared background image, so every panel that copies
        // from it shows them.
        Graphics g = bluelava.backBuffer.getGraphics();
        BackgroundPainter.paintImageBackground(bluelava.backBuffer, colorScheme);

        // Layout is worked out only on the first call; later calls, such as repaintBackground, only
        // repaint the background, frames and labels.
        if (panelBuffer == null) {
            // board area dimensions
            boardPixelWidth = cellSize * Board.COLUMNS;
            boardPixelHeight = cellSize * Board.ROWS;
            // panel layout constants
            panelWidth = boardPixelWidth + 3;
            // Centers the strip on the screen, then moves it 3 px left.
            boardX = (screenWidth - panelWidth) / 2 - 3;
            padding = 2;
            boardY = (screenHeight - boardPixelHeight) / 2;
            panelBuffer = ImageTools.createImage(panelWidth, screenHeight);
        }

        g.setColor(0x000000);
        // The black field area starts one pixel left of the drawn field, and the cyan frame lies
        // one pixel outside that.
        g.fillRect(boardX + padding - 1, boardY, boardPixelWidth + 1, boardPixelHeight);
        g.setColor(0x00c8ff);
        g.drawRect(boardX + padding - 2, boardY - 1, boardPixelWidth + 2, boardPixelHeight + 1);

        if (heldBuffer == null) {
            int w = boardX;
            // The side panel reaches four cells below the field top; the piece is anchored two
            // cells above its bottom, with 15 px extra below.
            int h = boardY + cellSize * 4;
            heldX = w / 2;
            heldY = h - cellSize * 2;
            heldBuffer = ImageTools.createImage(w, h + 15);
        }

        font.draw(g, Texts.holdShort, heldX, boardY - 11, Graphics.HCENTER);

        if (infoBuffer == null) {
            int w = ImageTools.getImageWidth(heldBuffer);
            heldHeight = ImageTools.getImageHeight(heldBuffer);
            centerX = w / 2;
            int h = screenHeight - heldHeight;

            // boardY + boardPixelHeight - 38 is a screen y; subtracting heldHeight makes it
            // relative to infoBuffer, which starts at heldHeight.
            infoY = boardY + boardPixelHeight - 38 - heldHeight;
            statY = infoY + 13;
            statY2 = statY + 15;
            infoBuffer = ImageTools.createImage(w, h);
        }

        // Labels sit 8 px above each value row, with heldHeight added back to reach screen
        // coordinates.
        font.draw(g, Texts.levelLabel, centerX, heldHeight + statY - 8, Graphics.HCENTER);
        font.draw(g, Texts.goalShort, centerX, heldHeight + statY2 - 8, Graphics.HCENTER);

        if (nextBuffer == null) {
            nextPanelX = boardX + panelWidth;
            int w = screenWidth - nextPanelX;
            nextPanelOffset = w / 2;
            nextPanelY = boardY + 2 + cellSize;
            // Each preview slot is two cells plus 1 px tall, and the buffer has room for
            // Metrics.previewCount slots below nextPanelY.
            nextCellSize = cellSize * 2 + 1;
            nextBuffer = ImageTools.createImage(w, nextPanelY + nextCellSize * Metrics.previewCount);
        }

        font.draw(g, Texts.nextShort, nextPanelX + nextPanelOffset, boardY - 11, Graphics.HCENTER);

        if (pointsBuffer == null) {
            int w = ImageTools.getImageWidth(nextBuffer);
            pointsX = nextPanelX;
            // The points panel starts at the same height as infoBuffer, and its label row matches
            // the level row.
            pointsY = heldHeight;
            int h = screenHeight - pointsY;

            pointsCenter = w / 2;
            pointsLabelY = statY;
            pointsBuffer = ImageTools.createImage(w, h);
        }

        font.draw(g, Texts.points, pointsX + pointsCenter, pointsY + pointsLabelY - 8, Graphics.HCENTER);

        if (textBuffer == null) {
            // Room for five characters plus 1 px, one font line tall.
            textBuffer = ImageTools.createImage(font.advance * 5 + 1, font.cellHeight);

            Graphics tp = textBuffer.getGraphics();
            tp.setColor(0);
            tp.fillRect(0, 0, ImageTools.getImageWidth(textBuffer), ImageTools.getImageHeight(textBuffer));
            textX = nextPanelX + 4;
            // Placed 4 px inside the right panel and 3 px above the bottom of the screen.
            textY = screenHeight - ImageTools.getImageHeight(textBuffer) - 3;
        }

        g.setColor(0);
        g.fillRect(textX, textY, ImageTools.getImageWidth(textBuffer), ImageTools.getImageHeight(textBuffer));
        g.setColor(0x00c8ff);
        // The frame lies one pixel outside the box, so copying textBuffer never covers it.
        g.drawRect(textX - 1, textY - 1, ImageTools.getImageWidth(textBuffer) + 1, ImageTools.getImageHeight(textBuffer) + 1);
        ready = true;
    }
}
