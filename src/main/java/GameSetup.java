import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GameSetup {

	public final void registerScreens() {
		try {
			// Splash screen
			String[] logoImages = { "/ttclegalen.png", "/ifone_logo.png" };
			int[] logoColors = { 0x000000, 0xFFFFFF };
			// Each screen is looked up later by the name given here; a name that is never
			// registered makes showScreen do nothing.
			bluelava.registerScreen(new SplashScreen(logoImages, logoColors),
					"splash");

			// Menu Screens
			bluelava.registerScreen(new MainMenuState(), "mainmenu");
			bluelava.registerScreen(new HighScoreScreen(), "records");
			bluelava.registerScreen(new HelpScreen(), "help");
			bluelava.registerScreen(new OptionsScreen(), "options");
			bluelava.registerScreen(new ClearScoresScreen(), "clearscores");

			// In Game Screens
			bluelava.registerScreen(new GameScreen(), "tetris");
			bluelava.registerScreen(new PauseState(), "paused");

			bluelava.registerScreen(new DemoEndScreen(), "tmobile");

			// Start game
			bluelava.showScreen("splash", null);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	} // end registerScreens()

	// Restore Scores and Options
	public final void readState(DataInputStream dis) throws IOException {
		// Fields are read in exactly the order writeState writes them; any change to one method
		// must be mirrored in the other or saved data will load into the wrong fields.
		GameScreen.bestScore = dis.readInt();
		GameScreen.bestLevel = dis.readInt();
		GameScreen.bestRating = dis.readInt();
		GameScreen.bestRank = dis.readInt();
		GameScreen.bestLines = dis.readInt();
		GameScreen.showGhost = dis.readBoolean();
		// Stored as a single byte, so startLevel only survives a save and load if it fits in a
		// byte.
		GameScreen.startLevel = dis.readByte();
	} // end readState()

	// Save Scores and Options
	public final void writeState(DataOutputStream dos) throws IOException {
		dos.writeInt(GameScreen.bestScore);
		dos.writeInt(GameScreen.bestLevel);
		dos.writeInt(GameScreen.bestRating);
		dos.writeInt(GameScreen.bestRank);
		dos.writeInt(GameScreen.bestLines);
		dos.writeBoolean(GameScreen.showGhost);
		dos.writeByte(GameScreen.startLevel);
	} // end writeState()

	/**
	 * Clears only the best-result fields; showGhost and startLevel are left as they are.
	 */
	public final static void resetScores() {
		GameScreen.bestScore = 0;
		GameScreen.bestLevel = 0;
		GameScreen.bestLines = 0;
		GameScreen.bestRating = 0;
		GameScreen.bestRank = 0;
	} // end resetScores()
	
	// Initialize the game after first boot
	public final void newGame() {
		resetScores();
		MusicPlayer.setPaused( false );
		GameScreen.showGhost = true;
		GameScreen.startLevel = 1;
	} // end newGame()

} // end class GameSetup
