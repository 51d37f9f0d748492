/*
 * Shows end-of-game statistics or the stored best results. onEnter fills the fields from a
 * ScoreRecord passed in after a game, or from GameScreen's best values when it is given null.
 * paintOverlay draws them as a title, a centred score and two rows with two columns each. onKey
 * leaves by the route that matches how the screen was entered.
 */
import javax.microedition.lcdui.Graphics;

public class ResultScreen extends Screen
{
/**
 * Set by onEnter: when true, onKey pushes the main menu, and when false it pops back.
 */
public boolean fromGame ;
public String title ;
public int score ;
public int level ;
public int lines ;
public int accuracy ;
public int power ;
public int bonus ;
/**
 * Every value is reset first so nothing from an earlier visit remains. A non-null data must be a
 * ScoreRecord, or the cast throws ClassCastException.
 */
public void onEnter(Object data)
{
active = true ;
score = 0 ;
level = 0 ;
lines = 0 ;
accuracy = 0 ;
power = 0 ;
bonus = 0 ;
if (data != null)
{
ScoreRecord result = (ScoreRecord)data ;
fromGame = true ;
if (result.isNewBest)
{
title = Texts.newRecord ;
}
else
{
title = Texts.gameOver ;
}
score = result.score ;
level = result.level ;
lines = result.lines ;
accuracy = result.rating ;
power = result.rank ;
bonus = result.bonus ;
}
else
{
fromGame = false ;
title = Texts.records ;
score = GameScreen.bestScore ;
level = GameScreen.bestLevel ;
lines = GameScreen.bestLines ;
accuracy = GameScreen.bestRating ;
power = GameScreen.bestRank ;
}
}
public void paintOverlay(Graphics g, int w, int h)
{
BackgroundPainter.paintBackgroundArea(g, w, h, 1);
// Top of the stats block. For example, h = 160 gives y = 49, and w = 176 puts the two columns at
// cx2 = 44 and cx + cx2 = 132.
int y = (h - 62) / 2 ;
int cx = w / 2 ;
int cx2 = cx / 2 ;
// paint screen title
String caption = title ;
int offey = 4 ;
// Label rows advance by the small font's cell height plus one, even where bold text is drawn;
// value rows advance a fixed 10 pixels.
int captionHeight = BackgroundPainter.smallFont.cellHeight + 1 ;
BackgroundPainter.boldFont.draw(g, caption, cx, offey - 4, Graphics.HCENTER) ;
// --- print points scored ---
// paint text "points"
caption = Texts.points ;
BackgroundPainter.boldFont.draw(g, caption, cx, y, Graphics.HCENTER) ;
y += captionHeight ;
// paint point quantity
caption = Integer.toString(score) ;
BackgroundPainter.smallFont.draw(g, caption, cx, y, Graphics.HCENTER) ;
y += 10 ;
// --- print level and lines ---
int lblInc = captionHeight ;
// paint "lines" label
caption = Texts.linesLabel ;
BackgroundPainter.boldFont.draw(g, caption, cx2, y, Graphics.HCENTER);
// paint "level" label
caption = Texts.levelLabel ;
BackgroundPainter.boldFont.draw(g, caption, cx + cx2, y, Graphics.HCENTER);
y += lblInc ;
// paint line quantity
caption = Integer.toString(lines) ;
BackgroundPainter.smallFont.draw(g, caption, cx2, y, Graphics.HCENTER);
// paint level quantity
caption = Integer.toString(level) ;
BackgroundPainter.smallFont.draw(g, caption, cx + cx2, y, Graphics.HCENTER);
y += 10 ;
// --- print accuracy and power ---
// paint "hit" label
caption = Texts.hitLabel ;
BackgroundPainter.boldFont.draw(g, caption, cx2 + 5, y, Graphics.HCENTER);
// paint "power" label
caption = Texts.powerLabel ;
BackgroundPainter.boldFont.draw(g, caption, cx + cx2 + 5, y, Graphics.HCENTER);
y += captionHeight ;
// paint accuracy quantity
caption = Integer.toString(accuracy) + "%" ;
BackgroundPainter.smallFont.draw(g, caption, cx2, y, Graphics.HCENTER);
// paint power quantity
caption = Integer.toString(power) ;
BackgroundPainter.smallFont.draw(g, caption, cx + cx2, y, Graphics.HCENTER);
// paint press key banner if room available
if (h > 120)
{
int offy = captionHeight ;
y = h - offy ;
caption = Texts.pressOneKey ;
BackgroundPainter.smallFont.draw(g, caption, cx, y, Graphics.HCENTER) ;
}
}
public void paint(Graphics g, boolean fullscreen)
{
// Copies bluelava.backBuffer to the top-left corner; the fullscreen flag is not used.
ImageTools.drawImage(g, bluelava.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
}
public boolean onKey(int gameId)
{
if (fromGame)
{
bluelava.pushScreen("mainmenu", null) ;
}
else
{
BackgroundPainter.mediumFont = null ;
bluelava.popScreen() ;
}
return true ;
}
}
