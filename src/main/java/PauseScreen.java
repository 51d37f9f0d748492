/*
 * Pause menu offering resume, a tone choice when music is enabled, and abandoning the game. reset
 * pauses music while the menu is up, and stop restores it from the tone choice, restarts the music
 * track and saves preferences. Keys go to the menu first; keys it does not use confirm the
 * selected item by its id.
 */
import javax.microedition.lcdui.Graphics;

class PauseScreen extends Screen {
   PopupMenu menu;
   private boolean closing;

   public void onEnter(Object arg) {
      this.menu = new PopupMenu("basic", "PAUSED");
      MenuItem resume = new MenuItem(0, "RESUME");
      this.menu.addItem(resume);
      if(MusicPlayer.musicEnabled) {
         MenuItem tone = new MenuItem(1, "TONE");
         tone.setChoices(3);
         // Value 1 means music was playing; stop pauses music when the value is 0.
         tone.setValue(MusicPlayer.isPaused()?0:1);
         this.menu.addItem(tone);
      }

      MenuItem abandon = new MenuItem(2, "ABANDON GAME");
      this.menu.addItem(abandon);
      this.menu.layout();
   }

   public void reset() {
      this.closing = false;
      MusicPlayer.setPaused(true);
   }

   public void stop() {
      MusicPlayer.setPaused(this.menu.getValueOf(1) == 0);
      MusicPlayer.startPlayback("music", 0);
      bluelava.savePrefs();
   }

   public void dispose() {
      this.menu = null;
   }

   public void tick() {
      this.menu.drawFrame();
   }

   public void paint(Graphics g, boolean full) {
      this.menu.paint(g);
   }

   public boolean update() {
      return true;
   }

   public boolean onKeyPressed(int key) {
      // Once resume has been chosen, further keys are refused.
      if(this.closing) {
         return false;
      } else if(this.menu.handleKey(key)) {
         bluelava.waitForRepaint();
         return true;
      } else {
         // Only these key codes confirm a choice; other keys are still consumed by returning true.
         if(key == 5 || key == 22 || key == 23 || key == 24 || key == 15) {
            switch(this.menu.getSelectedId()) {
            case 0:
               this.closing = true;
               bluelava.savePrefs();
               bluelava.popScreen();
               break;
            case 2:
               bluelava.showScreen("mainmenu", null);
               break;
            default:
               break;
            }
         }

         return true;
      }
   }
}
