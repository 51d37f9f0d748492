/*
 * Shows the end-of-demo message with a two-row choice at the bottom: row 0 makes a platform
 * request and then quits, and row 1 just quits. handleKey moves between the rows and marks the
 * display dirty. paintBackground copies the back buffer and draws both rows, putting the chosen
 * row in the secondary font. onEnter picks the message: a null argument selects demoLines_, and
 * anything else selects altLines_.
 */
import javax.microedition.lcdui.Graphics;

public final class DemoEndScreen extends Screen
{

	public final void onEnter(final Object arg0)
	{
		active = true;

		if (arg0 == null)
		{
			mode = 0;
		}
		else
		{
			mode = 1;
		}
	}

	public final void paintBackground(final Graphics g, final boolean full)
	{
		g.drawImage(bluelava.backBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);

		if (selected == 0)
		{
			// The rows sit two line spacings and one line spacing above the bottom edge, and both
			// use mainFont's spacing so they stay aligned whichever font draws them.
			BackgroundRenderer.secondaryFont.draw(g, confirmText_, bluelava.canvas.getWidth() / 2, bluelava.canvas.getHeight()
							- (2 * BackgroundRenderer.mainFont.lineSpacing), Graphics.HCENTER);			
			BackgroundRenderer.mainFont.draw(g, exitText_, bluelava.canvas.getWidth() / 2, bluelava.canvas.getHeight()
							- (1 * BackgroundRenderer.mainFont.lineSpacing), Graphics.HCENTER);			
		}
		else
		{
			BackgroundRenderer.mainFont.draw(g, confirmText_, bluelava.canvas.getWidth() / 2, bluelava.canvas.getHeight()
							- (2 * BackgroundRenderer.mainFont.lineSpacing), Graphics.HCENTER);			
			BackgroundRenderer.secondaryFont.draw(g, exitText_, bluelava.canvas.getWidth() / 2, bluelava.canvas.getHeight()
							- (1 * BackgroundRenderer.mainFont.lineSpacing), Graphics.HCENTER);			
		}		
	}

	
	public final void paint(final Graphics g, final int w, final int h)
	{
		BackgroundRenderer.drawBackground(bluelava.backGraphics, -1);

		String text[] = demoLines_;
		
		if (mode != 0)
		{
			text = altLines_;
		}
		
		for (int n = 0; n < text.length; n++)
		{
			// Line n is drawn at y = n * lineSpacing, so the eighth line (n = 7) starts at 7 *
			// lineSpacing.
			BackgroundRenderer.mainFont.draw(g, text[n], w / 2, n * BackgroundRenderer.mainFont.lineSpacing, Graphics.HCENTER);
		}		
		
		bluelava.markDirty();
	}

	public final boolean handleKey(final int code)
	{
		switch (code)
		{
			case 2:
			case 18:
			{
				if (selected < 1) selected++;
				bluelava.markDirty();
				break;
			}
			
			case 1:
			case 12:
			{
				if (selected > 0) selected--;
				bluelava.markDirty();
				break;
			}
			
			case 5:
			case 15:
			case 23:
			case 24:
			case 22:
			{
				// Only row 0 makes the platform request, and any exception it throws is caught so
				// the quit still happens.
				if (selected == 0)
				{
					try
					{
						bluelava.instance.platformRequest("http://www.t-zones.co.uk/linkto?ID=YOUR_APP_ID");
					}
					catch (Exception e)
					{
					}
				}
				
				bluelava.quit();
				break;
			}
		}

		return true;
	}

	public int selected = 0;
	public int mode = 0;

	public String demoLines_[] =
	{
		"WE HOPE YOU ENJOYED",
		"THIS DEMO. ",
		"",
		"TO CONTINUE YOUR ",
		"FUN, DOWNLOAD THE",
		"FULL GAME FROM THE ",
		"ARCADE CLASSICS ",
		"SECTION AT T-ZONES."
	};
	

	public String altLines_[] =
	{
		"WE HOPE YOU ENJOYED",
		"THIS DEMO. ",
		"",
		"TO CONTINUE YOUR ",
		"FUN, DOWNLOAD THE",
		"FULL GAME FROM THE ",
		"ARCADE CLASSICS ",
		"SECTION AT T-ZONES."
	};
	
	public String confirmText_ = "GO TO T-ZONES NOW?";
	public String exitText_ = "EXIT";
}
