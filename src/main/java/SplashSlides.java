/*
 * Shows a sequence of full-screen images, each centered on its own background color, then hands
 * over to the main menu. start shows the first slide and starts the timer. Each update call counts
 * slideTicks down, and nextSlide advances when the count reaches zero, so each slide stays for 13
 * unpaused ticks. After the last slide it starts the music, loads preferences and pushes the main
 * menu. colors is indexed by slideIndex, so it needs an entry for every image path.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SplashSlides extends Screen {
  
  int slideTicks;
  /**
   * Starts at -1 so that the first nextSlide call, made by start, shows slide 0.
   */
  int slideIndex = -1;
  private String[] imagePaths;
  private int[] colors;
  private Image slideImage;
  
  private SplashSlides() { }
  
  public SplashSlides(String[] imagePaths, int[] colors) {
    this.imagePaths = imagePaths;
    this.colors = colors;
  }
  
  public void onEnter(final Object o) {
  	active = true;  
  } 

  public void start() {
    slideTicks = 13;
    nextSlide();
    bluelava.startTimer();
  }

  public void stop() {
    slideImage = null;
    bluelava.stopTimer();
  }

  public boolean update() {
    // While paused the countdown holds, so the current slide stays on screen longer.
    if(bluelava.paused) return false;
    slideTicks--;
    if(slideTicks == 0)
      nextSlide();
    return true;
  }

  public void onSizeChanged(final Graphics g, final int w, final int h) {
  }

  public void paint(final Graphics g, final boolean flush) {
    try {
      g.setColor(colors[slideIndex]);
      g.setClip(0, 0, bluelava.canvas.getWidth(), bluelava.canvas.getHeight());
      g.fillRect(0, 0, bluelava.canvas.getWidth(), bluelava.canvas.getHeight());
      g.drawImage(slideImage, (bluelava.canvas.getWidth() - slideImage.getWidth()) / 2, (bluelava.canvas.getHeight() - slideImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  public boolean onKeyPressed(final int key) {
    return true;
  }

  private void nextSlide() {
    // The music is loaded once, as the last slide ends.
    if(slideIndex + 1 == imagePaths.length)
      MusicPlayer.play("/theme.mid", null, 0, 0, "music");
    // Reached when the last slide's ticks run out; slideIndex stays on the last slide rather than
    // running past the arrays.
    if(slideIndex + 1 == imagePaths.length) {
      bluelava.loadPrefs();
      
      MusicPlayer.startPlayback("music", 0);
      
      bluelava.pushScreen("mainmenu", null);
    } else {
      slideIndex++;
      slideTicks = 13;
      try {
        slideImage = Image.createImage(imagePaths[slideIndex]);
      } catch(Exception e) {
        // skip slides whose image cannot be loaded
        nextSlide();
      }
      bluelava.waitForRepaint();
    }
  }
}
