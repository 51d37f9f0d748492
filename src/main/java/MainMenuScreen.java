import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
The MainMenuScreen contains the main menu shown at the beginning of the game.
 */
public class MainMenuScreen extends Screen {

    public int height;
    public int width;
    public int selected;
    public int anchor;
    public boolean playing;
    public boolean ready;

    // Marks the screen as ready.
    public void onEnter(Object m) {
        this.active = true;
    }

    // Play the music
    public void onShow() {
        MusicPlayer.startPlayback("music", 0);
    }

    // Loads the fonts, paints the background and draws the logo.
    public void paintOverlay(Graphics g, int w, int h) {
        try {
            Image image = null;
            String logo = "/tlogo.png";

            // If fonts aren't created, create them
            try {
                // Keeps paint() from drawing until the background buffer is rebuilt.
                ready = false;
                // Fonts are static and shared, so they are created once. The "basic" style is
                // registered only together with the first creation of the small font.
                if (BackgroundPainter.smallFont == null) {
                    // Load normal font from resource
                    BackgroundPainter.smallFont = new BitmapFont();
                    BackgroundPainter.smallFont.load("/a5.fnt");

                    // Register style
                    PopupMenu.registerStyle(BackgroundPainter.smallFont, BackgroundPainter.smallFont, null, 0x4080FF, 0x000000, 0xFFB040, "basic");
                }

                if (BackgroundPainter.boldFont == null) {

                    // Load a bold font from resource
                    BackgroundPainter.boldFont = new BitmapFont();
                    BackgroundPainter.boldFont.load("/a5b.fnt");
                }

                // Paint the background
                BackgroundPainter.paintBackground(bluelava.backGraphics, -1);

                image = null;
                this.width = w / 2;
                anchor = Graphics.HCENTER;

                // Calculate the height left around the logo
                int height = (h - ImageTools.getImageHeight(image) - 46) / 3;
                ready = false;

                int x = (w - ImageTools.getImageWidth(image)) / 2 + 3;
                this.height = h - height;
            } catch (Exception e) {
                // Something went wrong, use the full screen layout
            }

            // These run whether or not the block above failed. They replace the width, anchor and
            // height set there, so the menu always uses the full screen height.
            width = w;
            anchor = Graphics.HCENTER;
            ImageTools.drawImage(g, ImageTools.loadImage("/tlogo.png"), 0, 0, Graphics.TOP | Graphics.LEFT);
            this.height = h;

            // Shapes ready
            ready = true;
            // Repaint is requested only after ready is true, so it paints the finished buffer.
            bluelava.markDirty();
        } catch (Throwable t) {
            // Passes any Throwable on unchanged, because the method declares no checked
            // exceptions.
            throw rethrow(t);
        }
    }

    // Paints the buffered background and then all the text options.
    public void paint(Graphics g, boolean b) {
        // Skips painting until paintOverlay has filled the buffer.
        if (!ready) {
            return;
        }

        // Draw buffer
        ImageTools.drawImage(g, bluelava.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);

        if (!playing) {
            // Draw menu
            String[] options = {Texts.play, Texts.records, Texts.help, Texts.options, Texts.exit};
            int y = height;

            // The first option sits 46 pixels above the bottom. For example, with a height of 160
            // it starts at y = 114.
            y -= 46;
            // Both branches advance by the bold line height, so row spacing does not change with
            // the selection.
            int h = BackgroundPainter.boldFont.lineSpacing;
            for (int i = 0; i < options.length; i++) {
                if (i == selected) {
                    // Draw text with bold font
                    BackgroundPainter.boldFont.draw(g, options[i], width, y, anchor);

                    y += h;

                } else {
                    // Draw normal text
                    BackgroundPainter.smallFont.draw(g, options[i], width, y, anchor);

                    y += h;
                }
            }
        } else {
            // Draw "loading"
            BackgroundPainter.smallFont.draw(g, Texts.loading, bluelava.getCanvasWidth() / 2, bluelava.getCanvasHeight() - 16, Graphics.HCENTER);
            // Also written into the buffer, so the text stays visible when the buffer is drawn
            // again.
            BackgroundPainter.smallFont.draw(bluelava.backGraphics, Texts.loading, bluelava.getCanvasWidth() / 2, bluelava.getCanvasHeight() - 16, Graphics.HCENTER);

            // Create board
            bluelava.initBar();
        }
    }

    // This handles whatever key that is beeing presses in order to select
    // on of the menu shortcuts. It activates screen depending on the value of
    // the variable selected.
    public boolean onKey(int keyCode) {
        switch (keyCode) {
            case 1:
            case 12:
                if (selected > 0) {
                    selected--;
                    bluelava.waitForRepaint();
                }
                break;
            case 2:
            case 18:
                // 4 is the last index of the five options built in paint().
                if (selected < 4) {
                    selected++;
                    bluelava.waitForRepaint();
                }
                break;
            case 5:
            case 15:
            case 22:
            case 23:
            case 24:
                switch (selected) {
                    case 0:
                        // The repaint shows "loading" and runs initBoard() before the screen
                        // switch. The flag is cleared afterwards so a later return shows the menu.
                        playing = true;
                        bluelava.waitForRepaint();

                        // Start game, show board
                        bluelava.setScreen("tetris", null);
                        playing = false;
                        break;
                    case 1:
                        bluelava.pushScreen("records", null);
                        break;
                    case 2:
                        bluelava.pushScreen("help", null);
                        break;
                    case 3:
                        bluelava.pushScreen("options", null);
                        break;
                    case 4:
                        bluelava.quit();
                        break;
                }
                break;
        }
        // Every key is reported as handled.
        return true;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the throwable is thrown unwrapped. The return type
        // lets callers write "throw rethrow(t)".
        throw (T) thrown;
    }
}
