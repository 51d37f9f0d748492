/*
 * Shows either the result of a finished game or the stored best results. onEnter picks the source:
 * a ScoreRecord argument gives a result screen titled by isNewBest, and null gives a records
 * screen filled from GameScreen's static bests. Labels and values are drawn into the graphics
 * passed to onSizeChanged, while paint only copies bluelava.backBuffer. Any key leaves: the result
 * screen goes to the main menu and the records screen pops back.
 */
import javax.microedition.lcdui.Graphics;

class GameOverScreen extends Screen {
   /**
    * True when a ScoreRecord was given; onKeyPressed uses it to choose where to go.
    */
   boolean hasResult;
   int points;
   int level;
   int lines;
   int efficiency;
   int powerRating;
   int bonus;
   String title;

   public void onEnter(Object arg) {
      this.active = true;
      this.points = 0;
      this.level = 0;
      this.lines = 0;
      this.efficiency = 0;
      this.powerRating = 0;
      this.bonus = 0;
      if(arg != null) {
         ScoreRecord result = (ScoreRecord)arg;
         this.hasResult = true;
         if(result.isNewBest) {
            this.title = "NEW RECORD!";
         } else {
            this.title = "GAME OVER";
         }

         this.points = result.score;
         this.level = result.level;
         this.lines = result.lines;
         this.efficiency = result.rating;
         this.powerRating = result.rank;
         this.bonus = result.bonus;
      } else {
         this.hasResult = false;
         this.title = "RECORDS";
         this.points = GameScreen.bestScore;
         this.level = GameScreen.bestLevel;
         this.lines = GameScreen.bestLines;
         this.efficiency = GameScreen.bestRating;
         this.powerRating = GameScreen.bestRank;
      }

   }

   public void onSizeChanged(Graphics g, int width, int height) {
      BackgroundRenderer.drawBackgroundTiles(g, width, height, 1);
      byte boxHeight = 62;
      byte minHeightForHint = 120;
      // Centres a 62-pixel block vertically, so a height of 208 gives a top of 73. The two columns
      // sit at one quarter and three quarters of the width, so a width of 176 gives x 44 and x
      // 132.
      int top = (height - boxHeight) / 2;
      int centerX = width / 2;
      int quarterX = centerX / 2;
      int lineHeight = BackgroundRenderer.mainFont.lineSpacing + 1;
      byte gap = 10;
      BackgroundRenderer.secondaryFont.draw(g, this.title, centerX, 4, Graphics.HCENTER);
      BackgroundRenderer.secondaryFont.draw(g, "POINTS", centerX, top, Graphics.HCENTER);
      // Each label is followed by its value one line lower, and gap adds 10 pixels before the next
      // label row.
      int y = top + lineHeight;
      BackgroundRenderer.mainFont.draw(g, Integer.toString(this.points), centerX, y, Graphics.HCENTER);
      y += gap;
      BackgroundRenderer.secondaryFont.draw(g, "LINES", quarterX, y, Graphics.HCENTER);
      BackgroundRenderer.secondaryFont.draw(g, "LEVEL", centerX + quarterX, y, Graphics.HCENTER);
      y += lineHeight;
      BackgroundRenderer.mainFont.draw(g, Integer.toString(this.lines), quarterX, y, Graphics.HCENTER);
      BackgroundRenderer.mainFont.draw(g, Integer.toString(this.level), centerX + quarterX, y, Graphics.HCENTER);
      y += gap;
      BackgroundRenderer.secondaryFont.draw(g, "EFFICIENCY", quarterX, y, Graphics.HCENTER);
      BackgroundRenderer.secondaryFont.draw(g, "POWER RATING", centerX + quarterX, y, Graphics.HCENTER);
      y += lineHeight;
      BackgroundRenderer.mainFont.draw(g, (new StringBuffer()).append(Integer.toString(this.efficiency)).append("%").toString(), quarterX, y, Graphics.HCENTER);
      BackgroundRenderer.mainFont.draw(g, Integer.toString(this.powerRating), centerX + quarterX, y, Graphics.HCENTER);
      // The key hint is drawn at the bottom only on screens taller than 120 pixels.
      if(height > minHeightForHint) {
         BackgroundRenderer.mainFont.draw(g, "PRESS ANY KEY", centerX, height - lineHeight, Graphics.HCENTER);
      }

   }

   public void paint(Graphics g, boolean full) {
      // The buffer is drawn from the corner.
      g.drawImage(bluelava.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
   }

   public boolean onKeyPressed(int key) {
      if(this.hasResult) {
         bluelava.pushScreen("mainmenu", null);
      } else {
         BackgroundPainter.mediumFont = null;
         bluelava.popScreen();
      }

      return true;
   }
}
