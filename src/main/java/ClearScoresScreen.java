/*
 * Shows a NO/YES popup asking to erase records; choosing YES clears the best results and saves
 * preferences, and any confirm key closes the screen.
 */
import javax.microedition.lcdui.Graphics;

public final class ClearScoresScreen extends Screen {	
	public PopupMenu menu;
	
	public final void onEnter(Object parm) {
		menu = new PopupMenu("basic", "ERASE RECORDS?" );
		menu.addItem( new MenuItem( 0, "NO" ) );
		menu.addItem( new MenuItem( 1, "YES" ) );
		menu.layout();
	}
	
	public final void dispose() {
		menu = null;
	}
	
	public final void paintBackground( Graphics g, boolean fullPaint ) {
		menu.paint( g );
	}
	
	public final boolean handleKey(int keys) {
		if( menu.handleKey( keys ) ) {
			bluelava.waitForRepaint();
			return true;
		}
		// Confirm keys: fire, 5, soft keys
		if( keys == 5 || 
			keys == 22 || 
			keys == 15 || 
			keys == 23 || 
			keys == 24 ) {
			
			int selectedId = menu.getSelectedId();
			// Only id 1, the YES item, erases; NO just pops the screen.
			if( selectedId == 1 ) {
				GameSetup.resetScores();
				bluelava.savePrefs();
			}
			bluelava.popScreen();
		}
		// Every key is consumed here, so none reaches the screens below.
		return true;
	}
}
