/*
 * Shows splash images one after another, each centred on a fill of its matching colour, then moves
 * to the main menu. start loads the first image and starts the timer, update counts down 13 ticks
 * per image unless paused, and showNext advances. After the last image, showNext loads
 * preferences, starts the theme music and pushes the menu.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Screen
{

	public SplashScreen(final String paths[], final int colours[])
	{
		paths_ = paths;
		colours_ = colours;
	}

	public final void onEnter(final Object arg0)
	{
		active = true;
	}

	public final void start()
	{
		frames = 13;
		showNext();
		bluelava.startTimer();
	}

	public final void stop()
	{
		bluelava.stopTimer();
	}

	public final boolean handleKey(final int code)
	{
		return true;
	}

	public final boolean update()
	{
		if (bluelava.paused) return false;

		frames--;
		if (frames == 0) showNext();

		return true;
	}

	public final void paint(final Graphics g, final int w, final int h)
	{
	}

	public final void paintBackground(final Graphics g, boolean fullRepaint)
	{
		try
		{
			// colours_ shares the index used for paths_, so it needs at least as many entries as
			// paths_.
			g.setColor(colours_[index]);
			g.setClip(0, 0, bluelava.canvas.getWidth(), bluelava.canvas.getHeight());
			g.fillRect(0, 0, bluelava.canvas.getWidth(), bluelava.canvas.getHeight());
			// After the last image, image is null, and the resulting exception is caught below.
			g.drawImage(image, (bluelava.canvas.getWidth() - image.getWidth()) / 2,
					(bluelava.canvas.getHeight() - image.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}

	private final void showNext()
	{
		// With three paths, index goes 0, 1, 2, and the call made at index 2 takes this branch. An
		// image that fails to load is skipped by calling this method again.
		if (index + 1 == paths_.length)
		{
			bluelava.loadPrefs();
			
			MusicPlayer.play("/theme.mid", null, 0, 0, "music");
			MusicPlayer.startPlayback("music", 0);

			image = null;
			
			bluelava.pushScreen("mainmenu", null);
		}
		else
		{
			index++;
			frames = 13;
			try
			{
				image = Image.createImage(paths_[index]);
			}
			catch (final Exception e)
			{
				// Skip a splash image that cannot be loaded
				showNext();
			}
			
			bluelava.waitForRepaint();
		}
	}

	private SplashScreen()
	{
	}

	public int index = -1;
	public int frames;
	private String paths_[];
	private int colours_[];

	private Image image;
}
