/*
 * Builds a paged text viewer. onEnter joins the help lines and the credit lines into one
 * newline-separated upper-case string and word-wraps it into wrappedLines at a fixed character
 * width, then derives the page size and page count from the canvas height. paint draws only the
 * lines of currentPage plus a page number bar. onKeyPressed moves currentPage back or forward, and
 * leaves the screen through bluelava.popScreen. onEnter must run before paint, because paint reads
 * the wrappedLines and counts that onEnter sets, and dispose drops wrappedLines.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Shows the help text followed by the credits, page by page.
 */
class CreditsScreen extends Screen {

  /**
   * Number of wrapped lines, used in paint to clamp the last page.
   */
  int lineCount;

  int linesPerPage;

  int currentPage;

  int pageCount;

  int lineHeight;

  Vector wrappedLines;
  
  String[] helpText;
  
  private String[] creditsText = {
  "",
  "Tetris(R); (C) Northwind Puzzles, Inc. 1987-2004",
  "",
  "Tetris Logo created by Sam Example; (C) Blockline Holdings 1997",
  "All Rights Reserved",
  "",
  "Original Concept & Design by Ivan Sample",
  "",
  "Tetris(R) licensed to Blockline Holdings and sublicensed to Sample Mobile Ltd",
  "",
  "(www.publisher.example)",
  "",
  "Development",
  "Example Studio",
  "Alex Doe",
  "Chris Roe",
  "",
  "Graphics",
  "Jamie Poe",
  "",
  "brought 2 u and translated",
  "by jdoe",
  "",
  ""
  };

  {
helpText = new String[] {
  "Move and rotate pieces to form lines. Complete lines to beat the goal; beat the goal to level up. Earn bonuses for clearing multiple lines. Game ends when piece can't enter the playfield. Soft drop makes the piece fall faster. Hard drop makes the piece fall instantly. Hold key puts the piece in hold area for later use.", 
  "",
  "Move:   ",
  "left, 4; right, 6  ",
  "",
  "Spin:  ",
  "Counterclockwise: *, 1, 9 ",
  "Clockwise: fire, #, 3, 5, 7         ",
  "",
  "Drop:",
  "hard: up or 2    ",
  "soft: down or 8         ",
  "",
  "Hold: 0  ",
  "",
  "Pause: softkeys       ",
  "",
  "Efficiency is a percentage of a perfect game. A perfect game is all hard drops from the top of the screen & scoring all tetrises. Power rating = your efficiency and your score versus the theoretical maximum score at 15 levels with 100% efficiency rating. Earn points for clearing lines. The more lines cleared at once the more points scored.                             ",
  "",
  "1 line = 100 pts  ",
  "2 lines = 300 pts  ",
  "3 lines = 500 pts  ",
  "Tetris (4 lines) = 800 pts  ",
  "Back to back tetris = 1200 pts         ",
  "Soft drop = 1 pt / cell dropped",
  "Hard drop = 2 pts / cell dropped",
  "Lose 1 point to move a piece after it has touched down.          ",
  "Level bonus = higher levels score higher         " 
};
 }

  public void onEnter(final Object o) {
    byte[] width = new byte[20];
    
    active = true;
    wrappedLines = new Vector();
    try {

      // Join all text into one string, one entry per line
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < helpText.length; i++) {
        buf.append(helpText[i]);
        buf.append("\n");
      }
      // The last credit entry gets no trailing newline, so the joined text ends right after it.
      for (int i = 0; i < creditsText.length; i++) {
        buf.append(creditsText[i]);
        if (i < creditsText.length - 1)
          buf.append("\n");
      }

      // Wrapping counts characters, assuming every glyph is mainFont.advance pixels wide; for
      // example, a 176 pixel canvas with an advance of 8 gives 22 characters per line.
      int i = bluelava.getCanvasWidth() / BackgroundRenderer.mainFont.advance; //how many characters fit in a line

      String str = buf.toString().toUpperCase();
      
      StringBuffer word = new StringBuffer();

      int pos = 0;
      boolean wordWrap = true;
      
      // Each pass of this loop builds one wrapped line, and the loop stops once the end of the
      // text has been read.
      while(wordWrap){
          boolean hrt = false; //line ended by a newline
          boolean orly = true;
          buf=new StringBuffer(word.toString()); //current wrapped line, starting with the word that
                                                 // did not fit on the previous line
          int j=buf.length(); //current line width
          while(orly){
            
            word=new StringBuffer(""); //buffer for current word

            int l=0;
            char c;
            
            // A word keeps its trailing space, so l counts that space and the line width j
            // includes the gaps between words; a newline is not added to the word.
            do { //read up to and including the next space
              try {
                c = str.charAt(pos++);
              } catch (IndexOutOfBoundsException e) { //end of text
                orly = false;
                wordWrap = false;
                break;
              }
              if (c == '\n') {
                orly = false;
                hrt = true;
                break;
              }
              word.append(c);
              l++;
            } while (c != ' ');
            
            // A word that would push the line past i characters ends the line and stays in word,
            // so the next pass starts its line with it; a word longer than i still lands whole on
            // a line of its own.
            if((j+l)>i){
              break;
            }
            buf.append(word.toString());
            j+=l;
            word=new StringBuffer("");        
          }

          // An empty help or credit entry yields an empty string here, which shows as a blank
          // line.
          wrappedLines.addElement(buf.toString());
          // When a newline ended the line but its last word did not fit, that word becomes its own
          // line so it is not carried past the newline.
          if(hrt){
              if( (!word.toString().equals("")) ){
                wrappedLines.addElement(word.toString());
                word=new StringBuffer("");
              }
          }
      }
        
      lineCount = wrappedLines.size();
      lineHeight = BackgroundRenderer.mainFont.lineSpacing;
       // 16 pixels are kept for the 4 pixel top margin and the 11 pixel page bar drawn in paint;
       // for example, a 208 pixel canvas with 12 pixel line spacing gives 16 lines per page.
       this.linesPerPage = (bluelava.getCanvasHeight() - 16) / lineHeight;
      currentPage = 0;
      // Rounds up: 40 lines at 16 per page give 40 / 16 = 2, and since 32 < 40 the count becomes
      // 3.
      pageCount =  lineCount / this.linesPerPage;
      if(  this.linesPerPage * pageCount <  lineCount)
        pageCount++;
      } catch (Exception e) {}
  }

  public void dispose() {
    wrappedLines = null;
  }

  /**
   * Every key is reported as handled, including keys that match no case.
   */
  public boolean onKeyPressed(final int key) {

    switch (key) {

    // previous page
        case 1:
        case 3:
        case 12:
            if (currentPage > 0) {
                currentPage--;
                bluelava.waitForRepaint();
             }
             break;


     // next page
        case 2:
        case 4:
        case 5:
        case 15:
        case 18:
            // On the last page a next-page key leaves the screen instead of wrapping around to the
            // first page.
            if (currentPage < pageCount - 1) {
                currentPage++;
                bluelava.waitForRepaint();
            } else {
                 // past the last page, leave the screen
                 bluelava.popScreen();
                 break;
            }
            break;

        // These keys leave the screen from any page.
        case 20:
        case 21:
        case 23:
        case 24:
            bluelava.popScreen();
            break;
        }
    return true;
  }

  public void paint(final Graphics g, final boolean flush) {
    
    int w = bluelava.getCanvasWidth();
    int h = bluelava.getCanvasHeight();
    // The page bar fills the bottom 11 pixels, matching the space onEnter keeps free below the
    // text.
    int textY = h - 11;

    g.setClip(0, 0, w, h);
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, w, h);

    // On the final page endLine is clamped, so a partly filled page draws only the remaining
    // lines.
    int startLine = currentPage * linesPerPage;
    int endLine = startLine + linesPerPage;
    if (endLine > lineCount)
      endLine = lineCount;

    int y = 4;
    for (int i = startLine; i < endLine; i++) {
      BackgroundRenderer.mainFont.draw(g, (String) wrappedLines.elementAt(i), 0, y, 0);
      y += lineHeight;
    }

    // Draw the page number bar
    g.setClip(0, 0, w, h);
    g.setColor(0, 0, 128);
    g.fillRect(0, textY, w, 11);

    // And the text
    BackgroundRenderer.mainFont.draw(g, "" + (currentPage + 1) + "/" + pageCount, w / 2, textY, Graphics.HCENTER);
  }
}
