/*
 * Pause overlay. onEnter builds a popup with RESUME and END GAME, onActivate pauses the music, and
 * stop unpauses it and saves preferences. Keys go to the popup first, and select keys act on the
 * chosen item's id; after RESUME, handleKey stops taking keys.
 */
import javax.microedition.lcdui.Graphics;

public final class PauseState extends Screen {

    // Instance variables
    public PopupMenu menu;
    private boolean resumed;

    // Constructor
    public PauseState()
    {
        resumed = false;
    }

    public final void onEnter(Object obj)
    {
        menu = new PopupMenu("basic", "PAUSED");

        // The ids 0 and 2 are what handleKey matches, not the items' positions.
        MenuItem tmpItem = new MenuItem(0, "RESUME");
        menu.addItem(tmpItem);

        tmpItem = new MenuItem(2, "END GAME");
        menu.addItem(tmpItem);

        menu.layout();
    }

    public final void onActivate()
    {
        // Cleared on each activation so the menu takes keys again after a previous resume.
        resumed = false;
        // Becoming active sets the music to paused, while stop() clears it again.
        MusicPlayer.setPaused(true);
    }

    public final void dispose()
    {
        menu = null;
    }

    public final void onShow()
    {
        menu.drawFrame();
    }

    public final void paintBackground(Graphics g, boolean fullRepaint)
    {
        menu.paint(g);
    }

    public final void stop()
    {
        MusicPlayer.setPaused(false);
        bluelava.savePrefs();
    }

    public final boolean handleKey(int key)
    {
        int selectedId;

        if(!resumed)
        {
            // When the popup uses the key, for example to move the selection, the screen repaints
            // and stops there.
            if(menu.handleKey(key))
            {
                bluelava.waitForRepaint();
                return true;
            }

            switch(key)
            {
                // select keys
                case 5:
                case 15:
                case 22:
                case 23:
                case 24:
                    selectedId = menu.getSelectedId();
                    switch(selectedId)
                    {
                    case 0:
                        // Set before popScreen, so any later key returns false.
                        resumed = true;
                        bluelava.popScreen();
                        break;

                    case 2:
                        bluelava.setScreen("mainmenu", null);
                        break;
                    }
                    break;
            }

            // All keys are taken until RESUME is chosen, so none reach the screen below.
            return true;
        }
        return false;
    }

    public final boolean update()
    {
        return true;
    }

}
