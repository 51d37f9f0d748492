import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

/**
 * Game screen holding the board layout and the GameThread thread. The static best-result and
 * option fields are the ones GameSetup saves and loads.
 */
class GameScreen extends Screen {
    static boolean showGhost;
    static byte startLevel;
    public static int bestRating;
    public static int bestLevel;
    public static int bestScore;
    public static int bestLines;
    public static int bestRank;
    public static boolean wasPaused = false;
    GameRenderer renderer;
    GameThread thread;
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
            thread.stopGame();
            thread = null;
        }
        GameRenderer.instance = null;
        renderer = null;
    }

    /**
     * The first call builds the board at canvas size and a new loop; later calls, such as after a
     * pop back to this screen, only resume the existing loop. Both set running.
     */
    public void onActivate() {
        if (thread == null) {
            bluelava.moveBar();
            renderer = new GameRenderer();
            renderer.initLayout(bluelava.getCanvasWidth(), bluelava.getCanvasHeight());
            thread = new GameThread();
            running = true;
            return;
        }
        running = true;
        thread.resumeGame();
    }

    public void start() {
        // A Java thread can be started only once, so later calls skip start and rely on onActivate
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
            // The pause screen is shown only when the score is above zero.
            if(thread.scoreKeeper.value > 0)
            	bluelava.showScreen("paused", null);
        }
    }

    public boolean update() {
        return false;
    }

    public void paintBackground(Graphics g, boolean fullRepaint) {
        if (thread != null) {
            renderer.paintGame(g, thread);
        }
    }

    public boolean handleKey(int keyCode) {
        switch (keyCode) {
            case 2:
            case 18:
                thread.softDropOn();
                break;
            case 3:
            case 14:
                thread.moveLeft();
                // Left sets leftHeld and right sets rightHeld. The repeat task reads these
                // flags to pick a direction, and key release clears them.
                GameThread.leftHeld = true;
                this.startKeyRepeat();
                break;
            case 4:
            case 16:
                thread.moveRight();
                GameThread.rightHeld = true;
                this.startKeyRepeat();
                break;
            case 5:
            case 13:
            case 15:
            case 17:
            case 21:
                thread.rotate();
                break;
            case 1:
            case 12:
                thread.hardDrop();
                break;
            case 11:
            case 19:
            case 20:
                thread.rotateCounterClockwise();
                break;
            case 10:
                thread.holdPiece();
                break;
            case 23:
            case 24:
                this.suspend();
            	break;
        }
        return true;
    }

    public boolean handleRelease(int keyCode) {
        switch (keyCode) {
            case 2:
            case 18:
                thread.softDropOff();
                break;
            case 3:
            case 14:
                GameThread.leftHeld = false;
                break;
            case 4:
            case 16:
                GameThread.rightHeld = false;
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
        final Timer timer = keyRepeatTimer = new Timer();
        keyRepeatTimer.schedule(new TimerTask(){
            public void run() {
                if (GameThread.leftHeld) {
                    GameScreen.this.thread.moveLeft();
                    return;
                }
                if (GameThread.rightHeld) {
                    GameScreen.this.thread.moveRight();
                    return;
                }
                // Once neither flag is set, the task cancels its own timer, not a newer one that
                // keyRepeatTimer may hold by now.
                timer.cancel();
            }
        }, 200, 50);
    }
}
