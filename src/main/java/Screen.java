/*
 * Base class for screens in which every hook does nothing, both key handlers return true and
 * update returns false, so a subclass overrides only the hooks it needs.
 */
import javax.microedition.lcdui.Graphics;

public class Screen
{
    public void onEnter(Object param) {
        // Default implementation does nothing
    }

    public void paintBackground(Graphics g, boolean clear) 
    {
    }

    public void paint(Graphics g, int width, int height) 
    {
    }

    public boolean handleKey(int code) 
    { 
        return true; 
    }

    public boolean handleRelease(int code) 
    { 
        return true; 
    }

    public boolean update() 
    { 
        return false; 
    }

    public void suspend() 
    {
    }

    public void onActivate() 
    {
    }

    public void stop() 
    {
    }

    public void onShow() 
    {
    }

    public void start() 
    {
    }

    public void dispose() 
    {
    }

	/**
	 * Both screens shown here set this to true on entry.
	 */
	public boolean active;
}
