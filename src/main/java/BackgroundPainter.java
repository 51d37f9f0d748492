/*
 * Paints a backdrop into a Graphics target: a vertical red-to-blue gradient, overlaid with a grid
 * of randomly skipped squares. A phase derived from the step value tints both layers. The two
 * outer entry points only choose the area size, from the clip or from an image, and pass it to
 * paintBackgroundArea.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BackgroundPainter {
    public static Random r = null;

    public static void paintBackground(Graphics g, int step) {
        paintBackgroundArea(g, g.getClipWidth(), g.getClipHeight(), step);
    }

    public static void paintBackgroundArea(Graphics g, int w, int h, int step) {
        if(r==null) {
            r = new Random();
        }
        int i;
        // Step is shifted down by one, floored at 0 and wrapped into 0..4; e.g. step 7 gives 1, so
        // t1=8, t2=32, t3=51, t4=204.
        if(--step < 0) {
            step = 0;
        }
        step = step % 5;
        
        int t1, t2, t3, t4;
        t1 = step * 8;
        t2 = 40 - (step * 8);
        t3 = step * 51;
        t4 = 255 - (step * 51);

        // Vertical gradient from (t1, 0, t2) at the top to (t3, 0, t4) at the bottom
        int rf = t1 << 16;
        int bf = t2 << 16;
        // Colours advance in 16.16 fixed point, so h must be positive or this division throws.
        int rfi = ((t3 - t1) << 16) / h;
        int bfi = ((t4 - t2) << 16) / h;
        for(i = 0; i < h; ++i) {
            g.setColor(rf >> 16, 0, bf >> 16);
            g.drawLine(0, i, w, i);
            rf += rfi;
            bf += bfi;
        }

        // Rows of randomly placed squares, the colour shifting from row to row
        int rc = t3 - t3 / 5;
        int gc = 0;
        int bc = t4 - t4 / 5;
        rf = rc << 16;
        bf = bc << 16;
        rfi = ((t3 - rc) << 16) / 12;
        bfi = ((t4 - bc) << 16) / 12;
        int gi = 5 << 16;

        // Grid cells are h/11 apart and squares are two pixels smaller. An h below 11 makes yinc
        // zero, and the column count then divides by zero. The thirteen rows span 13*yinc, which
        // reaches past h.
        int yinc = h / 11;
        int bm = yinc - 2;
        
        int rr=1,p;
        for(i = 0; i <= 12; ++i) {
            g.setColor(rf >> 16, gc >> 16, bf >> 16);
            rf+=rfi;
            if(rf > 0xff<<16) {
                rf = 0xff<<16;
            } else if(rf < 0) {
                rf = 0;
            }
            gc+=gi;
            if(gc > 0xff<<16) {
                gc = 0xff<<16;
            } else if(gc < 0) {
                gc = 0;
            }
            bf+=bfi;
            if(bf > 0xff<<16) {
                bf = 0xff<<16;
            } else if(bf < 0) {
                bf = 0;
            }
            int cc=1;
            for(p = 0; p<=(w / yinc); ++p){
                // Roughly half of the cells get a square.
                if(r.nextInt()>0) {
                    g.fillRect(cc, rr, bm, bm);
                }
                cc+=yinc;
            }
            rr+=yinc;
        }
        // The generator is dropped, so the next call creates a new Random.
        r = null;
    }
    public static void paintImageBackground(Image i, int step) {
        paintBackgroundArea(i.getGraphics(), ImageTools.getImageWidth(i), ImageTools.getImageHeight(i), step);
    }
    public static BitmapFont mediumFont;
    public static BitmapFont smallFont;
    public static BitmapFont boldFont;
}
