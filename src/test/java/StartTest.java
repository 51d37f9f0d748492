/*
 * Restarts the MIDlet and checks that the splash screens end on a main menu marked ready.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashScreensLeadToTheDrawnMainMenu() throws Exception {
        Phone.restart();
        assertTrue(bluelava.currentScreen() instanceof MainMenuState);
        assertTrue(((MainMenuState) bluelava.currentScreen()).ready);
    }
}
