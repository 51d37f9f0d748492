import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

/**
 * Game screen holding the board layout and the GameLoop thread. The static score, line, level and
 * saved-game fields are the ones GameData saves and loads.
 */
class GameScreen extends Screen {
    static boolean hasSavedGame;
    static byte gameState;
    public static int level;
    public static int lines;
    public static int score;
    public static int bestLines;
    public static int bestScore;
    public static boolean wasPaused = false;
    Layout board;
    GameLoop thread;
    boolean running;
    static Timer keyRepeatTimer;

    public void onEnter(Object param) {
        active = true;
        running = false;
    }

    public void dispose() {
        running = false;
        if (keyRepeatTimer != null) {
            keyRepeatTimer.cancel();
            keyRepeatTimer = null;
        }
        if (thread != null) {
            thread.halt();
            thread = null;
        }
        Layout.current = null;
        board = null;
    }

    /**
     * The first call builds the board at canvas size and a new loop; later calls, such as after a
     * pop back to this screen, only resume the existing loop. Only the first build sets running.
     */
    public void reset() {
        if (thread == null) {
            bluelava.advanceMarker();
            board = new Layout();
            board.setSize(bluelava.getCanvasWidth(), bluelava.getCanvasHeight());
            thread = new GameLoop();
            running = true;
            return;
        }
        thread.resume();
    }

    public void start() {
        // A Java thread can be started only once, so later calls skip start and rely on reset
        // having resumed it.
        if (!thread.isAlive()) {
            thread.start();
        }
    }

    public void stop() {
        if (thread != null && running) {
            thread.pause();
        }
    }

    public void suspend() {
        if (running) {
            wasPaused = true;
            // The pause screen is pushed only when the score is above zero.
            if(thread.score.value > 0)
            	bluelava.pushScreen("paused", null);
        }
    }

    public boolean update() {
        return false;
    }

    public void paint(Graphics g, boolean fullRepaint) {
        if (thread != null) {
            board.draw(g, thread);
        }
    }

    public boolean onKeyPressed(int keyCode) {
        switch (keyCode) {
            case 2:
            case 18:
                thread.beginSoftDrop();
                break;
            case 3:
            case 14:
                thread.moveLeft();
                // Left sets inputLocked and right sets dropLocked. The repeat task reads these
                // flags to pick a direction, and key release clears them.
                GameLoop.inputLocked = true;
                this.startKeyRepeat();
                break;
            case 4:
            case 16:
                thread.moveRight();
                GameLoop.dropLocked = true;
                this.startKeyRepeat();
                break;
            case 5:
            case 13:
            case 15:
            case 17:
            case 21:
                thread.moveDown();
                break;
            case 1:
            case 12:
                thread.hardDrop();
                break;
            case 11:
            case 19:
            case 20:
                thread.rotate();
                break;
            case 10:
                thread.spawnPiece();
                break;
            case 23:
            case 24:
                this.suspend();
            	break;
        }
        return true;
    }

    public boolean onKeyReleased(int keyCode) {
        switch (keyCode) {
            case 2:
            case 18:
                thread.endSoftDrop();
                break;
            case 3:
            case 14:
                GameLoop.inputLocked = false;
                break;
            case 4:
            case 16:
                GameLoop.dropLocked = false;
                break;
        }
        return true;
    }

    // Repeats the held sideways move until the key is released.
    void startKeyRepeat() {
        if (keyRepeatTimer != null) {
            keyRepeatTimer.cancel();
            keyRepeatTimer = null;
        }
        // The first repeat comes after 200 ms, then every 50 ms. Any earlier timer is cancelled
        // first, so only one repeat runs. Left is checked before right, so left wins when both
        // flags are set.
        keyRepeatTimer = new Timer();
        keyRepeatTimer.schedule(new TimerTask(){
            public void run() {
                if (GameLoop.inputLocked) {
                    GameScreen.this.thread.moveLeft();
                    return;
                }
                if (GameLoop.dropLocked) {
                    GameScreen.this.thread.moveRight();
                    return;
                }
                // Once neither flag is set, the task cancels its own timer.
                keyRepeatTimer.cancel();
                keyRepeatTimer = null;
            }
        }, 200, 50);
    }
}
