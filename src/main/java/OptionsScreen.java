/*
 * Builds the options box on entry from the current sound, ghost and start-level settings, and
 * offers every key to the popup menu first. When the menu does not take a confirm key, the
 * selected line decides what happens: delete records opens the clear-scores screen, and done
 * writes the three values back, saves the preferences and leaves. The menu exists only between
 * onEnter and dispose.
 */
import javax.microedition.lcdui.Graphics;

public final class OptionsScreen extends Screen {
	public PopupMenu menu;

	public final void onEnter(Object parm) {
		menu = new PopupMenu("basic", Texts.options);

		MenuItem tmpItem = new MenuItem(0, Texts.sound);
		tmpItem.setChoices(3);
		// The sound line reads 1 when the music is not paused, and done inverts it again when it
		// sets the pause.
		tmpItem.setValue(MusicPlayer.isPaused() ? 0 : 1);
		menu.addItem(tmpItem);

		tmpItem = new MenuItem(1, Texts.ghost);
		tmpItem.setChoices(3);
		tmpItem.setValue(GameScreen.showGhost ? 1 : 0);
		menu.addItem(tmpItem);

		tmpItem = new MenuItem(2, Texts.levelLabel);
		tmpItem.kind = 1;
		tmpItem.minValue = 1;
		tmpItem.maxValue = 10;
		tmpItem.setValue(GameScreen.startLevel);
		menu.addItem(tmpItem);

		menu.addItem(new MenuItem(3, Texts.deleteRecords));
		menu.addItem(new MenuItem(4, Texts.done));
		menu.layout();
	}

	public final void dispose() {
		menu = null;
	}

	public final void paintBackground(Graphics g, boolean fullPaint) {
		menu.paint(g);
	}

	public final boolean handleKey(int keys) {
		if (menu.handleKey(keys)) {
			bluelava.waitForRepaint();
			return true;
		}
		// Confirm keys: fire, 5, soft keys
		if (keys == 5 || keys == 22 || keys == 15 || keys == 23 || keys == 24) {
			switch (menu.getSelectedId()) {
			case 3:
				bluelava.showScreen("clearscores", null);
				break;

			case 4:
				MusicPlayer.setPaused(menu.getValueOf(0) == 0);
				GameScreen.showGhost = menu.getValueOf(1) == 1;
				GameScreen.startLevel = (byte) menu.getValueOf(2);
				bluelava.savePrefs();
				bluelava.popScreen();
				break;
			}
		}
		return true;
	}
}
