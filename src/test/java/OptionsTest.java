/*
 * Drives the options screen through the phone's keys. The ghost and start-level choices must be
 * kept, saved, read back by loadPrefs and used by the next game. Deleting records asks first and
 * clears the stored bests only on YES. The settings are static and saved, so they are restored
 * after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class OptionsTest {

    private static void openOptions() throws Exception {
        Phone.menu();
        // Options is the fifth line of the main menu, four DOWN presses below the first.
        for (int i = 0; i < 4; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        assertTrue(bluelava.currentScreen() instanceof OptionsScreen);
    }

    @After
    public void restoreOptions() {
        GameScreen.showGhost = true;
        GameScreen.startLevel = 1;
        bluelava.savePrefs();
    }

    @Test
    public void choicesAreKeptSavedAndUsedByTheNextGame() throws Exception {
        Phone.start();
        GameScreen.showGhost = true;
        GameScreen.startLevel = 1;
        openOptions();
        // The highlight starts on sound; DOWN reaches ghost, whose FIRE flips it, and then the
        // level line, where each RIGHT adds one.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE); // ghost off
        Phone.press(Phone.DOWN);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT); // start level 3
        // Two more DOWN presses pass delete records and reach done, which saves and returns to the
        // main menu.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE); // done
        assertTrue(bluelava.currentScreen() instanceof MainMenuState);
        assertFalse(GameScreen.showGhost);
        assertEquals(3, GameScreen.startLevel);

        // Overwriting the statics before loadPrefs shows that the values come from the saved
        // preferences.
        GameScreen.showGhost = true;
        GameScreen.startLevel = 1;
        bluelava.loadPrefs();
        assertFalse(GameScreen.showGhost);
        assertEquals(3, GameScreen.startLevel);
        assertEquals(3, Phone.play().scoreKeeper.level);
    }

    @Test
    public void eraseRecordsClearsTheBestOnlyOnYes() throws Exception {
        openOptions();
        GameScreen.bestScore = 500;
        GameScreen.bestLevel = 2;
        GameScreen.bestLines = 12;
        bluelava.savePrefs();
        for (int i = 0; i < 3; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        assertTrue(bluelava.currentScreen() instanceof ClearScoresScreen);
        Phone.press(Phone.FIRE); // NO
        assertTrue(bluelava.currentScreen() instanceof OptionsScreen);
        assertEquals(500, GameScreen.bestScore);

        Phone.press(Phone.FIRE);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE); // YES
        assertTrue(bluelava.currentScreen() instanceof OptionsScreen);
        assertEquals(0, GameScreen.bestScore);
        GameScreen.bestScore = 500;
        bluelava.loadPrefs();
        assertEquals(0, GameScreen.bestScore);
        assertEquals(0, GameScreen.bestLevel);
        assertEquals(0, GameScreen.bestLines);
    }
}
