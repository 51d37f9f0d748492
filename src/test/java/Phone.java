import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet bluelava in MicroEmulator's headless phone, in this JVM, and gives it keys as
 * the phone's keypad does.
 */
public final class Phone {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, STAR = 42, POUND = 35;

    private static bluelava started;

    /** Starts the MIDlet, unless it runs already, and waits until its main menu is drawn. */
    public static synchronized void start() throws Exception {
        if (started == null || started != bluelava.instance || !running()) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory", "bluelava" });
            started = bluelava.instance;
            waitForMenu();
        }
    }

    /** Ends the MIDlet that runs, if any, and starts a new one as the phone does. */
    public static synchronized void restart() throws Exception {
        if (running()) {
            menu();
            bluelava.instance.notifyDestroyed();
        }
        start();
    }

    /** Brings the running MIDlet back to its main menu, as END GAME does, highlight on the first line. */
    public static MainMenuState menu() throws Exception {
        start();
        bluelava.setScreen("mainmenu", null);
        waitForMenu();
        MainMenuState menu = (MainMenuState) bluelava.currentScreen();
        while (menu.selectedIndex > 0) {
            press(UP);
        }
        return menu;
    }

    /** Begins a game from the main menu's PLAY and waits until its first piece falls. */
    public static GameThread play() throws Exception {
        menu();
        press(DOWN);
        press(FIRE);
        waitUntil(new Condition() {
            public boolean holds() {
                return game() != null;
            }
        }, 20000);
        return fallingPiece(game());
    }

    /** Waits until the game has a piece falling, and gives the game. */
    public static GameThread fallingPiece(final GameThread game) throws Exception {
        waitUntil(new Condition() {
            public boolean holds() {
                return game.state == game.fallState && game.currentPiece != null;
            }
        }, 20000);
        return game;
    }

    /** The game thread of the game screen on top, or null. */
    public static GameThread game() {
        Screen top = bluelava.currentScreen();
        return top instanceof GameScreen ? ((GameScreen) top).thread : null;
    }

    /** The row the piece comes to rest on when it drops from where it is. */
    public static int landing(ActivePiece piece) {
        int y = piece.y;
        while (piece.p.canDescend(piece.board, piece.x, y, piece.rotation)) {
            y++;
        }
        return y;
    }

    /**
     * Fills the bottom row, on an empty board, but for the cells the piece will take there when
     * it drops, so that its drop completes the row; gives the row the piece comes to rest on.
     */
    public static int fillBottomRowFor(ActivePiece piece) {
        int landing = landing(piece);
        Board probe = new Board();
        piece.p.placeOnBoard(probe, piece.x, landing, piece.rotation);
        for (int col = 0; col < Board.COLUMNS; col++) {
            if (!probe.isOccupied(col, Board.ROWS - 1)) {
                piece.board.getRow(Board.ROWS - 1).setCell(col, (byte) 1, (byte) 0);
            }
        }
        return landing;
    }

    private static void waitForMenu() throws Exception {
        waitUntil(new Condition() {
            public boolean holds() {
                return bluelava.currentScreen() instanceof MainMenuState
                        && ((MainMenuState) bluelava.currentScreen()).ready;
            }
        }, 20000);
    }

    /** The MIDlet is running and has not asked to be destroyed. */
    public static boolean running() {
        try {
            return MIDletBridge.getCurrentMIDlet() == bluelava.instance;
        } catch (NullPointerException destroyed) {
            return false;
        }
    }

    /** Presses and releases a key, and waits until the phone has handed both on. */
    public static void press(int keyCode) throws Exception {
        hold(keyCode);
        release(keyCode);
    }

    public static void hold(int keyCode) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
        sync();
    }

    public static void release(int keyCode) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
        sync();
    }

    /** Waits until the events given to the phone so far have been handled. */
    public static void sync() throws Exception {
        final boolean[] done = { false };
        if (!running()) {
            return;
        }
        Display.getDisplay(bluelava.instance).callSerially(new Runnable() {
            public void run() {
                synchronized (done) {
                    done[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + 5000;
            while (!done[0] && System.currentTimeMillis() < end) {
                done.wait(100);
            }
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void waitUntil(Condition condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
