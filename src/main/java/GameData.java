/*
 * Sets up the named screens at startup and moves the game's progress fields, held as statics on
 * GameScreen, plus one Settings flag, to and from a data stream. load and save share one fixed
 * field order of five ints, two booleans and a byte, so a stream written by save reads back field
 * for field through load.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class GameData {

    public GameData() {
        super();
    }

    public void registerScreens() {
        // Any failure, even an Error from a screen constructor, is printed and skips the remaining
        // registrations and the splash push.
        try {
            String[] images = new String[]{"/ttclegalen.png", "/ifone_logo.png"};
            int[] bgColors = new int[]{0x000000, 0xffffff};
            bluelava.registerScreen(new SplashSlides(images, bgColors), "splash");
            bluelava.registerScreen(new MainMenuScreen(), "mainmenu");
            bluelava.registerScreen(new GameOverScreen(), "records");
            bluelava.registerScreen(new CreditsScreen(), "help");
            bluelava.registerScreen(new OptionsScreen(), "options");
            bluelava.registerScreen(new ClearScoresScreen(), "clearscores");
            bluelava.registerScreen(new GameScreen(), "tetris");
            bluelava.registerScreen(new PauseScreen(), "paused");
            // Pushed only after every name above is registered.
            bluelava.pushScreen("splash", null);
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Must read in exactly the order save writes; a short stream throws IOException partway, with
     * the fields read so far already assigned.
     */
    public void load(DataInputStream dis) throws IOException {
        GameScreen.score = dis.readInt();
        GameScreen.lines = dis.readInt();
        GameScreen.level = dis.readInt();
        GameScreen.bestScore = dis.readInt();
        GameScreen.bestLines = dis.readInt();
        Settings.setEnabled(dis.readBoolean());
        GameScreen.hasSavedGame = dis.readBoolean();
        GameScreen.gameState = dis.readByte();
    }

    public void save(DataOutputStream dos) throws IOException {
        dos.writeInt(GameScreen.score);
        dos.writeInt(GameScreen.lines);
        dos.writeInt(GameScreen.level);
        dos.writeInt(GameScreen.bestScore);
        dos.writeInt(GameScreen.bestLines);
        dos.writeBoolean(Settings.isEnabled());
        dos.writeBoolean(GameScreen.hasSavedGame);
        dos.writeByte(GameScreen.gameState);
    }

    /**
     * Zeroes only the current and best counters; the Settings flag, hasSavedGame and gameState
     * keep their values, and reset sets those next.
     */
    public static void resetProgress() {
        GameScreen.score = 0;
        GameScreen.lines = 0;
        GameScreen.bestLines = 0;
        GameScreen.level = 0;
        GameScreen.bestScore = 0;
    }

    public void reset() {
        GameData.resetProgress();
        Settings.setEnabled(false);
        GameScreen.hasSavedGame = true;
        GameScreen.gameState = 1;
    }
}
