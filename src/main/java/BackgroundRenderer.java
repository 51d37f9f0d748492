import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class BackgroundRenderer {
    public static BitmapFont mainFont;
    public static BitmapFont secondaryFont;
    public static Random random;

    public BackgroundRenderer() {
    }

    /**
     * Paints a vertical red-to-blue gradient and then 13 rows of square tiles, each drawn or
     * skipped at random, in a color that climbs from 80% of the gradient's bottom color back
     * toward it. The tick picks one of five color phases. drawBackground passes the clip width
     * plus one and the clip height. The Random is made on demand and dropped at the end of each
     * call.
     */
    public static final void drawBackground(Graphics g, int tick) {
        drawBackgroundTiles(g, g.getClipWidth() + 1, g.getClipHeight(), tick);
    }

    public static final void drawBackgroundTiles(Graphics g, int gameWidth, int gameHeight, int tick) {
        g.setClip(0, 0, gameWidth, gameHeight);
        if(random == null) {
            random = new Random();
        }
        // The tick is decremented first and clamped at 0, so -1 and 0 both give phase 0; a tick of
        // 7 gives phase 1, with top red 8, top blue 32, bottom red 51 and bottom blue 204.
        if(--tick < 0) {
            tick = 0;
        }
        int phase = tick % 5;
        int topRed = phase * 8;
        int topBlue = 40 - phase * 8;
        int bottomRed = phase * 51;
        int bottomBlue = 255 - phase * 51;
        // vertical gradient in 16.16 fixed point
        int r0 = topRed << 16;
        int b0 = topBlue << 16;
        // Per-row steps in 16.16; at phase 1 with height 200, red rises by 43/200 of a level per
        // row.
        int dr0 = ((bottomRed - topRed << 16) / gameHeight);
        int db0 = ((bottomBlue - topBlue << 16) / gameHeight);
        for(int y = 0; y < gameHeight; y++) {
            g.setColor(r0 >> 16, 0, b0 >> 16);
            g.fillRect(0, y, gameWidth, 1);
            r0 += dr0;
            b0 += db0;
        }

        // The tiles start at 80% of the gradient's end color and climb back toward it over 12
        // rows; green rises 5 per row.
        r0 = bottomRed - bottomRed / 5;
        b0 = bottomBlue - bottomBlue / 5;
        dr0 = ((bottomRed - r0 << 16) / 12);
        int dg0 = 5 << 16;
        db0 = ((bottomBlue - b0 << 16) / 12);
        int r = r0 << 16;
        int gr = 0;
        int b = b0 << 16;
        // The tile pitch is an eleventh of the height (rounded down), with 2-pixel gaps; a height
        // under 11 gives 0 and the division in the column loop fails.
        int tilePitch = gameHeight / 11;
        int tileSize = tilePitch - 2;
        int tileY = 1;
        for(int row = 0; row <= 12; row++) {
            g.setColor(r >> 16, gr >> 16, b >> 16);
            r += dr0;
            // 0xff0000 is 255 in 16.16, so each channel is held to 0..255 before it is shifted
            // down for setColor.
            if(r > 0xff0000) {
                r = 0xff0000;
            } else if(r < 0) {
                r = 0;
            }
            gr += dg0;
            if(gr > 0xff0000) {
                gr = 0xff0000;
            } else if(gr < 0) {
                gr = 0;
            }
            b += db0;
            if(b > 0xff0000) {
                b = 0xff0000;
            } else if(b < 0) {
                b = 0;
            }
            int tileX = 1;
            // Columns run from 0 to gameWidth / tilePitch inclusive, so the last tile can run past
            // the right edge, where the clip cuts it.
            for(int column = 0; column <= gameWidth / tilePitch; column++) {
                // nextInt is positive for about half of all values, so each tile appears with
                // roughly even odds.
                if(random.nextInt() > 0) {
                    g.fillRect(tileX, tileY, tileSize, tileSize);
                }
                tileX += tilePitch;
            }

            tileY += tilePitch;
        }

        random = null;
    }
}
