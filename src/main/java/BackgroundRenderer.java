import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class BackgroundRenderer {
    public static BitmapFont mainFont;
    public static BitmapFont secondaryFont;
    public static Random random;

    public BackgroundRenderer() {
    }

    public static final void drawBackground(Graphics g, int tick) {
        // The width is taken one past the clip width.
        drawBackgroundTiles(g, g.getClipWidth() + 1, g.getClipHeight(), tick);
    }

    public static final void drawBackgroundTiles(Graphics g, int gameWidth, int gameHeight, int tick) {
        g.setClip(0, 0, gameWidth, gameHeight);
        if(random == null) {
            random = new Random();
        }
        // The tick is lowered by one and clamped at 0, so -1 and 0 both give phase 0; the phase
        // repeats every 5 ticks.
        if(--tick < 0) {
            tick = 0;
        }
        int i = tick % 5;
        int tempGradColor00 = i * 8;
        int tempGradColor01 = 40 - i * 8;
        int tempGradColor10 = i * 51;
        int tempGradColor11 = 255 - i * 51;
        // vertical gradient in 16.16 fixed point
        int r0 = tempGradColor00 << 16;
        int b0 = tempGradColor01 << 16;
        // Per-row step in 16.16: a rise from 0 to 255 over 320 rows adds about 0.8 per row.
        // gameHeight must be non-zero.
        int dr0 = ((tempGradColor10 - tempGradColor00 << 16) / gameHeight);
        int db0 = ((tempGradColor11 - tempGradColor01 << 16) / gameHeight);
        for(int y = 0; y < gameHeight; y++) {
            g.setColor(r0 >> 16, 0, b0 >> 16);
            g.fillRect(0, y, gameWidth, 1);
            r0 += dr0;
            b0 += db0;
        }

        // The tiles start at 80% of the gradient's end color and climb back toward it over 12
        // rows; green rises 5 per row (327680 is 5 << 16).
        r0 = tempGradColor10 - tempGradColor10 / 5;
        b0 = tempGradColor11 - tempGradColor11 / 5;
        dr0 = ((tempGradColor10 - r0 << 16) / 12);
        int dg0 = (327680);
        db0 = ((tempGradColor11 - b0 << 16) / 12);
        int r = r0 << 16;
        int gr = 0;
        int b = b0 << 16;
        // The tile pitch is a ninth of the height (/11, rounded down), with 2-pixel gaps; a height
        // under 11 gives 0 and the division in the column loop fails.
        int j = gameHeight / 11;
        int n5 = j - 2;
        i = 1;
        for(int i1 = 0; i1 <= 12; i1++) {
            g.setColor(r >> 16, gr >> 16, b >> 16);
            r += dr0;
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
            int k1 = 1;
            for(int j2 = 0; j2 <= gameWidth / j; j2++) {
                // About half the tiles are drawn, chosen at random.
                if(random.nextInt() > 0) {
                    g.fillRect(k1, i, n5, n5);
                }
                k1 += j;
            }

            i += j;
        }

        // The Random is thrown away, so each call builds a new one.
        random = null;
    }
}
