/*
 * Main menu screen. paint loads the two shared fonts once, registers the "basic" popup style,
 * draws the background into bluelava's back buffer, then the logo, and records where the list
 * starts. paintBackground copies that buffer and draws the items, with the selected one in
 * secondaryFont, or a LOADING message while loading is set. handleKey moves the selection without
 * wrapping and acts on the chosen index, opening other screens or quitting.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuState extends Screen {

    // Instance variables
    public int selectedIndex;
    public int centerX;
    public int listTop;
    public int textAnchor;
    public boolean loading;
    public boolean ready;

    public String[] menuItems;


    // Constructor
    public MainMenuState()
    {
        // The select switch in handleKey acts on these positions (0 buys, 1 plays, through 5
        // exits), so reordering this list means changing that switch too.
        menuItems = new String[] {
        "BUY FULL VERSION",
        "PLAY",
        "RECORDS",
        "HELP",
        "OPTIONS",
        "EXIT"};
    }

    public final void onEnter(Object obj)
    {
        active = true;
    }

    public final void start()
    {
    }

    public final void paint(Graphics g, int w, int h)
    {
        try{
            // ready is cleared first, so paintBackground draws nothing until this finishes; any
            // exception is swallowed and leaves it false.
            ready = false;

            if(BackgroundRenderer.mainFont == null)
            {
                BackgroundRenderer.mainFont = new BitmapFont();
                BackgroundRenderer.mainFont.load("/a5.fnt");

                // The style must be registered before any PopupMenu is built with the name
                // "basic", since its constructor looks the style up; this one uses the main font
                // for title and items and has no detail font.
                PopupMenu.registerStyle(BackgroundRenderer.mainFont, BackgroundRenderer.mainFont, null, 0x4080ff, 0, 0xffb040, "basic");
            }

            if(BackgroundRenderer.secondaryFont == null)
            {
                BackgroundRenderer.secondaryFont = new BitmapFont();

                BackgroundRenderer.secondaryFont.load("/a5b.fnt");
            }

            Image title = Image.createImage("/tlogo.png");

            // The background goes into the back buffer, not into g; a tick of -1 is clamped to
            // phase 0.
            BackgroundRenderer.drawBackground(bluelava.backGraphics, -1);

            centerX = w / 2;

            textAnchor = Graphics.HCENTER;

            // Centers the logo horizontally.
            int width = (w - title.getWidth()) / 2;

            g.drawImage(title, width, 0, Graphics.TOP | Graphics.LEFT);

            // The menu list begins right under the logo.
            listTop = title.getHeight();

            ready = true;
            bluelava.markDirty();

        }
        catch (Exception e)
        {
        }
    }

    public final void paintBackground(Graphics g, boolean fullRepaint)
    {
        if(!ready)
            return;

        g.drawImage(bluelava.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);

        if(!loading)
        {
            int textY = listTop;
            // Every line advances by secondaryFont's spacing, whichever font draws it.
            int lineHeight = BackgroundRenderer.secondaryFont.lineSpacing;

            for(int i = 0; i < menuItems.length; i++)
            {
                if(i == selectedIndex)
                {

                    BackgroundRenderer.secondaryFont.draw(g, menuItems[i], centerX, textY, textAnchor);
                    textY += lineHeight;
                }
                else
                {
                    BackgroundRenderer.mainFont.draw(g, menuItems[i], centerX, textY, textAnchor);
                    textY += lineHeight;
                }
            }
        }
        else
        {
            BackgroundRenderer.mainFont.draw(g, "LOADING", bluelava.getCanvasWidth() / 2, bluelava.getCanvasHeight() - 16, Graphics.HCENTER);
            // LOADING is drawn on screen and into the back buffer, so later copies of the buffer
            // still show it.
            BackgroundRenderer.mainFont.draw(bluelava.backGraphics, "LOADING", bluelava.getCanvasWidth() / 2, bluelava.getCanvasHeight() - 16, Graphics.HCENTER);
            bluelava.initBar();
        }
    }

    public final void stop()
    {
        MusicPlayer.stop();
    }

    public final boolean handleKey(int key)
    {
        switch(key)
        {
            // up keys
            case 1:
            case 12:
                if(selectedIndex > 0)
                {
                    selectedIndex--;
                    bluelava.waitForRepaint();
                }
                break;

            // down keys
            case 2:
            case 18:
                if(selectedIndex < menuItems.length - 1)
                {
                    selectedIndex++;
                    bluelava.waitForRepaint();
                }
                break;

            // select keys
            case 5:
            case 15:
            case 22:
            case 23:
            case 24:
                switch(selectedIndex)
                {
                case 0:
                    bluelava.setScreen("tmobile", null);
                    break;

                case 1:
                    // loading is set and a repaint is awaited so that LOADING is on screen before
                    // the game screen is built; it is cleared once setScreen returns.
                    loading = true;
                    bluelava.waitForRepaint();
                    bluelava.setScreen("tetris", null);
                    loading = false;
                    break;

                case 2:
                    bluelava.showScreen("records", null);
                    break;

                case 3:
                    bluelava.showScreen("help", null);
                    break;

                case 4:
                    bluelava.showScreen("options", null);
                    break;

                case 5:
                    bluelava.quit();
                    break;
                }
                break;
            }

        // Every key is reported as handled.
        return true;
    }
}
