/*
 * Drives the game through Phone key presses and checks, by bluelava.currentScreen, which screen is
 * on top after each step and what those screens show. Each test begins from Phone.menu,
 * Phone.start or a fresh screen object. Tests that end the MIDlet wait until Phone.running turns
 * false. The static GameScreen best and option fields are shared state, so the records and
 * preference tests set them just before reading them back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ScreensTest {

    private static Screen top() {
        return bluelava.currentScreen();
    }

    private static void press(int key, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            Phone.press(key);
        }
    }

    @Test
    public void menuOpensEachScreenAndComesBack() throws Exception {
        MainMenuState menu = Phone.menu();
        // Expects UP from the menu's starting state to leave the first entry selected.
        Phone.press(Phone.UP);
        assertEquals(0, menu.selectedIndex);
        // Entry 2 opens the records screen, and '5' there goes back to the menu.
        press(Phone.DOWN, 2);
        Phone.press(Phone.FIRE);
        assertTrue(top() instanceof HighScoreScreen);
        Phone.press('5');
        assertTrue(top() instanceof MainMenuState);
        // '8' moves down to entry 3, and SOFT_LEFT, SOFT_RIGHT and FIRE each open the selected
        // entry: help at 3, options at 4.
        Phone.press('8');
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(top() instanceof HelpScreen);
        Phone.press(Phone.POUND);
        assertTrue(top() instanceof MainMenuState);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(top() instanceof OptionsScreen);
        // Four DOWNs and FIRE inside the options screen lead back to the menu.
        press(Phone.DOWN, 4);
        Phone.press(Phone.FIRE);
        assertTrue(top() instanceof MainMenuState);
        // Three DOWNs must end on entry 5; five presses of '2' then climb to entry 0, which opens
        // the demo end screen in mode 0.
        press(Phone.DOWN, 3);
        assertEquals(5, menu.selectedIndex);
        press('2', 5);
        Phone.press(Phone.FIRE);
        assertTrue(top() instanceof DemoEndScreen);
        assertEquals(0, ((DemoEndScreen) top()).mode);
    }

    @Test
    public void recordsShowTheStoredBest() throws Exception {
        Phone.menu();
        // The records screen reads these statics when it opens, showing bestRating as efficiency
        // and bestRank as power.
        GameScreen.bestScore = 4321;
        GameScreen.bestLines = 33;
        GameScreen.bestLevel = 4;
        GameScreen.bestRating = 55;
        GameScreen.bestRank = 66;
        press(Phone.DOWN, 2);
        Phone.press(Phone.FIRE);
        HighScoreScreen records = (HighScoreScreen) top();
        assertEquals("RECORDS", records.title);
        assertEquals(4321, records.score);
        assertEquals(33, records.lines);
        assertEquals(4, records.level);
        assertEquals(55, records.efficiency);
        assertEquals(66, records.power);
    }

    @Test
    public void helpGivesTheHoldKeyPagesForwardAndBackAndLeavesAfterTheLastPage() throws Exception {
        Phone.menu();
        press(Phone.DOWN, 3);
        Phone.press(Phone.FIRE);
        HelpScreen help = (HelpScreen) top();
        assertTrue(help.pageTotal > 1);
        // Checks that the hold-key line is present and that the soft-drop line is not listed
        // twice.
        assertTrue(help.lines.contains("MANTENER: 0 "));
        assertEquals(help.lines.indexOf("SUAVE: ABAJO U 8 "), help.lines.lastIndexOf("SUAVE: ABAJO U 8 "));
        Phone.press(Phone.DOWN);
        assertEquals(1, help.currentPage);
        Phone.press(Phone.LEFT);
        assertEquals(0, help.currentPage);
        // '5' pages forward, so pageTotal - 1 presses reach the last page with help still on top;
        // FIRE there leaves.
        press('5', help.pageTotal - 1);
        assertEquals(help.pageTotal - 1, help.currentPage);
        assertTrue(top() instanceof HelpScreen);
        Phone.press(Phone.FIRE);
        assertTrue(top() instanceof MainMenuState);
    }

    @Test
    public void helpWrapsWordsToTheScreenWidthAndGivesALongWordItsOwnLine() throws Exception {
        Phone.start();
        String longWord = "abcdefghijklmnopqrstuvwxyzabcdefghijklmn";
        HelpScreen help = new HelpScreen();
        // Replaces the first language's text with one known paragraph, and onEnter(null) builds
        // the wrapped lines from it.
        help.helpTextsByLanguage[0] = new String[] { "one two " + longWord + " three four" };
        help.onEnter(null);
        // Words come out in upper case with a space after each one except the last. The 40-letter
        // word gets a line to itself, with the words on either side on the lines before and after.
        assertEquals("ONE TWO ", help.lines.elementAt(0));
        assertEquals(longWord.toUpperCase() + " ", help.lines.elementAt(1));
        assertEquals("THREE FOUR", help.lines.elementAt(2));
        // Width in characters is the canvas width divided by the font's advance, and every later
        // line must fit in it.
        int width = bluelava.getCanvasWidth() / BackgroundRenderer.mainFont.advance;
        for (int i = 3; i < help.lineCount; i++) {
            assertTrue((String) help.lines.elementAt(i), ((String) help.lines.elementAt(i)).length() <= width);
        }
    }

    @Test
    public void popupWithoutTitleOrSelectionLaysOutAndPaints() throws Exception {
        Phone.start();
        PopupMenu menu = new PopupMenu("basic", null);
        menu.addItem(new MenuItem(0, "ONE"));
        menu.layout();
        // An index of -1 selects no entry; the test passes if painting onto a 176 by 220 image
        // throws nothing.
        menu.selectedIndex = -1;
        menu.paint(Image.createImage(176, 220).getGraphics());
    }

    private static void waitForQuit() throws Exception {
        // The MIDlet ends some time after the key press, so this polls Phone.running with a limit
        // of 10000 rather than checking at once.
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return !Phone.running();
            }
        }, 10000);
    }

    @Test
    public void bothDemoEndChoicesEndTheMidlet() throws Exception {
        Phone.menu();
        Phone.press(Phone.FIRE);
        assertTrue(top() instanceof DemoEndScreen);
        // FIRE on the first demo-end choice quits; the second run moves DOWN to the other choice
        // first.
        Phone.press(Phone.FIRE);
        waitForQuit();

        Phone.menu();
        Phone.press(Phone.FIRE);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        waitForQuit();
        // Starts the MIDlet again so that later tests find one running.
        Phone.start();
    }

    @Test
    public void exitEndsTheMidletSavesThePreferencesAndTheNextStartHasMusic() throws Exception {
        Phone.menu();
        GameScreen.bestScore = 4242;
        // Reads MusicPlayer's private static player by reflection, to keep the instance in use
        // before exit.
        Field player = MusicPlayer.class.getDeclaredField("player");
        player.setAccessible(true);
        Object closed = player.get(null);
        press(Phone.DOWN, 5);
        Phone.press(Phone.FIRE);
        waitForQuit();
        // Record 1 of the prefs store must begin with the best score as a four-byte int.
        RecordStore store = RecordStore.openRecordStore("prefs", false);
        assertEquals(4242, new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt());
        store.closeRecordStore();
        Phone.start();
        assertTrue("a new player, not the one closed at exit", player.get(null) != null && player.get(null) != closed);
    }

    @Test
    public void savedPreferencesComeBackAndBrokenOnesGiveTheDefaults() throws Exception {
        Phone.start();
        GameScreen.bestScore = 77;
        GameScreen.bestLines = 15;
        GameScreen.showGhost = false;
        GameScreen.startLevel = 4;
        bluelava.savePrefs();
        GameScreen.bestScore = 1;
        GameScreen.bestLines = 1;
        GameScreen.showGhost = true;
        GameScreen.startLevel = 1;
        bluelava.loadPrefs();
        assertEquals(77, GameScreen.bestScore);
        assertEquals(15, GameScreen.bestLines);
        assertFalse(GameScreen.showGhost);
        assertEquals(4, GameScreen.startLevel);

        RecordStore store = RecordStore.openRecordStore("prefs", true);
        // Three bytes are too few for even the first readInt, so loadPrefs must fall back to 0, 0,
        // ghost on and level 1.
        store.setRecord(1, new byte[] { 1, 2, 3 }, 0, 3);
        store.closeRecordStore();
        bluelava.loadPrefs();
        assertEquals(0, GameScreen.bestScore);
        assertEquals(0, GameScreen.bestLines);
        assertTrue(GameScreen.showGhost);
        assertEquals(1, GameScreen.startLevel);
        // Writes valid preferences again so the broken record does not carry over into later
        // tests.
        bluelava.savePrefs();
    }
}
