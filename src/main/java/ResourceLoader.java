/*
 * Thin static wrappers over the MIDP Image class: load an image by resource name, draw it at an
 * anchored point, and read its width and height.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Loads and draws the plain MIDP images that ImageTools hands on.
 */
public class ResourceLoader {

    public static Image loadImage(String name) throws IOException {
        return Image.createImage(name);
    }

    public static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
        g.drawImage(img, x, y, anchor);
    }

    public static int getImageWidth(Image img) {
        return img.getWidth();
    }

    public static int getImageHeight(Image img) {
        return img.getHeight();
    }
}
