import javax.microedition.lcdui.Graphics;

/**
 * High score / game over stats display screen.
 *
 * <p>Features:</p>
 * <ul>
 *   <li>Shows the title and the stats (score, lines, level, efficiency, power).</li>
 *   <li>On any key press, goes to the main menu when opened with a game result,
 *   or back otherwise.</li>
 * </ul>
 *
 * <h3>Layout</h3>
 * <pre>
 * ┌───────────────────────────────────────────────────────────┐
 * │                    GAME OVER                              │
 * │                       SCORE                               │
 * │                     012345678                            │
 * │          LINES           LEVEL                           │
 * │            0                0                            │
 * │       EFFICIENCY         POWER                          │
 * │            0%               0                             │
 * │                      PRESS ANY KEY                       │
 * └───────────────────────────────────────────────────────────┘
 * </pre>
 *
 * @see ScoreRecord
 * @see GameScreen
 */
public final class HighScoreScreen extends Screen {

    public boolean hasResult;
    public int score;
    public int lines;
    public int level;
    public int efficiency;
    public int power;
    public String title;

    /**
     * Called when the screen is entered.
     *
     * <p>Loads the ScoreRecord to display and configures the title
     * based on whether this is a new record.</p>
     *
     * @param data optional ScoreRecord from a completed game.
     */
    public final void onEnter(Object data) {
        active = true;
        score = 0;
        level = 0;
        lines = 0;
        efficiency = 0;
        power = 0;
        if (data != null) {
            ScoreRecord rec = (ScoreRecord) data;
            hasResult = true;
            if (rec.isNewBest)
                title = "NEW RECORD!";
            else
                title = "GAME OVER";
            score = rec.score;
            level = rec.level;
            lines = rec.lines;
            efficiency = rec.rating;
            power = rec.rank;
        } else {
			hasResult = false;
            title = "RECORDS";
            score = GameScreen.bestScore;
            level = GameScreen.bestLevel;
            lines = GameScreen.bestLines;
            efficiency = GameScreen.bestRating;
            power = GameScreen.bestRank;
        }
    }

    /**
     * Renders the title and the stats.
     *
     * @param g graphics context.
     * @param w canvas width.
     * @param h canvas height.
     */
    public final void paint(Graphics g, int w, int h) {
        BackgroundRenderer.drawBackgroundTiles(g, w, h, 1);
        int totalHeight = 62;
        int y = (h - totalHeight) / 2;
        int cx = w / 2;
        // The two columns are centred at a quarter and three quarters of the width.
        int halfx= cx/2; // centre of the left half
	    int mainLine=BackgroundRenderer.mainFont.lineSpacing+1;
        BackgroundRenderer.secondaryFont.draw(g, title, cx, 4, Graphics.HCENTER);
        // The stat block is about 62 px tall and centred vertically; the title stays fixed at y=4.
        BackgroundRenderer.secondaryFont.draw(g, "SCORE", cx, y, Graphics.HCENTER);
        y+=mainLine;
        BackgroundRenderer.mainFont.draw(g, Integer.toString(score), cx, y, Graphics.HCENTER);
        y+=10;
	
        BackgroundRenderer.secondaryFont.draw(g, "LINES", halfx, y, Graphics.HCENTER);
        BackgroundRenderer.secondaryFont.draw(g, "LEVEL", halfx+cx, y, Graphics.HCENTER);
        y+=mainLine;

        BackgroundRenderer.mainFont.draw(g, Integer.toString(lines), halfx, y, Graphics.HCENTER);
        BackgroundRenderer.mainFont.draw(g, Integer.toString(level), halfx+cx, y, Graphics.HCENTER);
        y+=10;
        
        BackgroundRenderer.secondaryFont.draw(g, "EFFICIENCY", halfx, y, Graphics.HCENTER);
        BackgroundRenderer.secondaryFont.draw(g, "POWER", halfx+cx, y, Graphics.HCENTER);
        y+=mainLine;
        
        BackgroundRenderer.mainFont.draw(g, Integer.toString(efficiency) + "%", halfx, y, Graphics.HCENTER);
        BackgroundRenderer.mainFont.draw(g, Integer.toString(power), halfx+cx, y, Graphics.HCENTER);
        // The hint is drawn only on screens over 120 px tall, where it does not overlap the stats.
        if (h > 120)
        	BackgroundRenderer.mainFont.draw(g, "PRESS ANY KEY", cx, h-mainLine, Graphics.HCENTER);
    }

    // Draws the back buffer image as the background.
    public final void paintBackground(Graphics g, boolean fullRepaint) {
        g.drawImage(bluelava.backBuffer, 0, 0, (Graphics.TOP | Graphics.LEFT));
    }

    /**
     * Handles any key press to navigate away.
     *
     * @param keyCode the key code.
     * @return always {@code true}.
     */
    public final boolean handleKey(int keyCode) {
		// With a game result the key goes to the main menu instead of popping back into the ended
		// game.
		if (hasResult) {
	        bluelava.pushScreen("mainmenu", null);
		} else
	        bluelava.popScreen();
        return true;
    }
}
