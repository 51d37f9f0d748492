import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageTools {

    private static Hashtable wideImages;

    /**
     * Create an image of a specific width /height.
     * Images wider than 255 pixels are stored as a 255 pixel wide image
     * of height * (width / 255 + 1).
     */
    public static Image createImage(int width, int height) {
        // Widths up to 255 need no special handling.
        if (width <= 255) {
            return Image.createImage(width, height);
        }
        if (wideImages == null) {
            wideImages = new Hashtable();
        }
        // A wider image is kept as 255-pixel strips stacked vertically. For example, 600 x 40
        // gives 600 / 255 + 1 = 3 strips, an image of 255 x 120.
        Image img = Image.createImage(255, height * (width / 255 + 1));
        // Keyed by the image, so width and height queries can recover the logical size.
        wideImages.put(img, new Integer(width));
        return img;
    }

    public static Image loadImage(String name) throws IOException {
        return ResourceLoader.loadImage(name);
    }

    private static Hashtable wideGraphics;

    /**
     * Draw an Image on a Graphics, also works with wide images from
     * createImage.
     */
    public static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
        int wg = 255;
        if (wideGraphics != null && wideGraphics.containsKey(g)) {
            Image wi = (Image) wideGraphics.get(g);
            int width = getImageWidth(wi);
            int height = getImageHeight(wi);
            int cx = g.getClipX();
            int cy = g.getClipY();
            int cw = g.getClipWidth();
            int ch = g.getClipHeight();
            int from = Math.max(x, cx) / wg;
            int to = (Math.max(x + img.getWidth(), cx + cw) - 1) / wg;
            for (int i = from; i <= to; i++) {
                g.setClip(cx - i * wg, cy + i * height, cw, ch);
                g.clipRect(0, i * height, wg, height);
                g.drawImage(img, x - i * wg, y + i * height, Graphics.TOP | Graphics.LEFT);
            }
            g.setClip(cx, cy, cw, ch);
        } // wide image, make special drawing
        else if (wideImages != null && wideImages.containsKey(img)) {
            int width = ((Integer) wideImages.get(img)).intValue();
            // Recovers one strip's height, e.g. 120 / (600 / 255 + 1) = 40.
            int height = img.getHeight() / (width / wg + 1);
            int cx = g.getClipX();
            int cy = g.getClipY();
            int cw = g.getClipWidth();
            int ch = g.getClipHeight();
            for (int i = 0, m = img.getHeight() / height; i < m; i++) {
                g.setClip(cx, cy, cw, ch);
                // The last strip holds width % 255 pixels, e.g. 90 for 600. A width that is a
                // multiple of 255 gives a zero-width last strip, which the next check skips.
                g.clipRect(x + i * wg, y, (i == m - 1) ? (width % wg) : wg, height);
                if (g.getClipWidth() != 0 && g.getClipHeight() != 0) {
                    // Shifts the tall image so strip i lands at x + i * 255 on the row y.
                    g.drawImage(img, x + (i * wg), y - (i * height), Graphics.TOP | Graphics.LEFT);
                }
            }
            // Restores the caller's clip after the strips were drawn.
            g.setClip(cx, cy, cw, ch);
        } // non-wide image / normal
        else {
            ResourceLoader.drawImage(g, img, x, y, anchor);
        }
    }

    /**
     * Returns the width of an image.
     */
    public static int getImageWidth(Image img) {
        if (wideImages != null && wideImages.containsKey(img)) {
            return ((Integer) wideImages.get(img)).intValue();
        } else {
            return ResourceLoader.getImageWidth(img);
        }
    }

    /**
     * Returns the height of an image.
     */
    public static int getImageHeight(Image img) {
        if (wideImages != null && wideImages.containsKey(img)) {
            return img.getHeight() / (((((Integer) wideImages.get(img)).intValue()) / 255 + 1));
        } else {
            return ResourceLoader.getImageHeight(img);
        }
    }

    /**
     * Set clip with translation.
     */
    public static void setClipTranslated(Graphics graphics, int x, int y, int width, int height) {

        // Clip
        if (graphics.getTranslateX() + x < 0) {
            // Shrinks the size by the part that lies before the translated origin and starts the
            // clip there. For example, with translate 0, x = -10 and width 50, the clip is 0 to 40.
            width += graphics.getTranslateX() + x;
            x = -graphics.getTranslateX();
        }
        if (graphics.getTranslateY() + y < 0) {
            height += graphics.getTranslateY() + y;
            y = -graphics.getTranslateY();
        }
        graphics.setClip(x, y, width, height);
    }
}
