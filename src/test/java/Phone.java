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

    /** Starts the MIDlet, unless it runs already, and waits until the main menu is drawn. */
    public static synchronized void start() throws Exception {
        if (started == null || started != bluelava.instance || !running()) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory", "bluelava" });
            started = bluelava.instance;
        }
        waitUntil(new Condition() {
            public boolean holds() {
                return bluelava.currentScreen() instanceof MainMenuState
                        && ((MainMenuState) bluelava.currentScreen()).ready;
            }
        }, 20000);
    }

    /** The MIDlet is running and has not asked to be destroyed. */
    public static boolean running() {
        return MIDletBridge.getMIDletAccess() != null && MIDletBridge.getCurrentMIDlet() == bluelava.instance;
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
