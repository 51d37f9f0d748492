/*
 * Runs the application around a full-screen canvas, a registry of named screens and a stack of
 * live screens whose element 0 is the top. Canvas paint and key events and the 200 ms animation
 * timer walk that stack, while showScreen, popScreen, pushScreen and setScreen change it under the
 * switching flag. Pause and resume follow both the MIDlet lifecycle and canvas visibility, and
 * scores and options persist as one record-store record through GameSetup.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

public class bluelava extends MIDlet {
	public static GameSetup setup;
	public static MIDlet midlet;
	public static bluelava instance;
	public static FullCanvas canvas;
	
	/**
	 * Maps each registered name to its single Screen instance; the same object is reused every
	 * time that name is shown.
	 */
	public static Hashtable screens;
	/**
	 * New screens are inserted at index 0, and key and update events run from index 0 downward
	 * until a screen consumes them.
	 */
	public static Vector screenStack;
	public static Timer animTimer;
	public static Timer tickTimer;
	/**
	 * Number of outstanding startTimer calls; animTimer exists only while this is above zero.
	 */
	public static int timerRefCount;
	
	public Display display;
	
	public static Image backBuffer;
	public static Graphics backGraphics;
	
	public static boolean paused;
	/**
	 * True while a screen transition runs; the canvas key handlers return early while it is set.
	 */
	public static boolean switching;
	/**
	 * Set by markDirty so the next paint redraws every visible layer instead of only the top
	 * screen.
	 */
	public static boolean dirty;
	
	public static int barIndex;
	public static int barCellWidth;
	public static int barX;
	public static int barY;
	public static int barStep;
	public static boolean barVisible;
	
	public bluelava() {
		System.out.println("Tetris");
		System.out.println("Version 2.6.20");
		System.out.println("Build 1,097");
		System.out.println("Built by devuser on 05/16/2005 04:02-17");
		
		paused = false;
		
		midlet = this;
		instance = this;
		timerRefCount = 0;
		screens = new Hashtable();
		screenStack = new Vector();
		setup = new GameSetup();
	}

	public final void startApp() {
		resume();

		if ( paused ) { 
			return;
		}
		
		if (display == null) {
			display = Display.getDisplay(this);

			canvas = new FullCanvas() {
				{
					setFullScreenMode( true );
				}
				
				public final synchronized void sizeChanged(int w, int h) {
					// The back buffer is recreated at the new size, so anything previously drawn
					// into it is lost.
					bluelava.backBuffer = Image.createImage(w, h);
					bluelava.backGraphics = bluelava.backBuffer.getGraphics();
				}

				public final synchronized void paint(Graphics g) {
					if( g == null )
						return;
					
					Screen currentScreen = null;
					
					// set clipping to max, save current clip
					g.setClip(0, 0, getWidth(), getHeight());

					try {
						// A full redraw searches below the top for the first screen with active
						// set, then paints from it back up to index 0 so upper layers draw over
						// it; with none active, every screen is painted. Example: three screens,
						// only index 1 active, paint 1 then 0.
						if (dirty) {
							// Redraw all of the layers
							dirty = false;
							
							int count = screenStack.size();
							int indexToPaint = count - 1;
							
							// Find first opaque layer
							for (int i = 0 ; i < count-1 ; ++i) {
								currentScreen = (Screen) screenStack.elementAt(i);
								if (currentScreen.active) {
									indexToPaint = i;
									break;
								}
							}
	
							for( int i = indexToPaint ; i >= 0 ; --i )
							{
								currentScreen = (Screen) screenStack.elementAt(i);
								currentScreen.paintBackground(g, true );
							}
						} else {
							// Otherwise only the top screen repaints incrementally; with an empty
							// stack the back buffer and loading bar are shown.
							currentScreen = currentScreen();
							if (currentScreen != null) {
								currentScreen.paintBackground(g, false);
							} else if (backBuffer != null) {
								g.drawImage(backBuffer, 0, 0, Graphics.LEFT
										| Graphics.TOP);

								drawBar(g);
							}
						}
					} catch ( Exception e ) {
						// Ignore errors during painting
					}
				}

				public final synchronized void keyPressed(int keyCode) {
					if (switching) {
						return;
					}
					
					int k = bluelava.mapKey(keyCode);
					if (k != 0) {
						int count = screenStack.size();

						// Offers the key to each screen from the top down; the first handler
						// returning true keeps it from lower screens.
						for (int i = 0; i < count; ++i) {
							Screen screen = (Screen) screenStack.elementAt(i);

							if (screen.handleKey(k)) {
								break;
							}
						}
					}
				}

				public final synchronized void keyReleased(int keyCode) {
					if (switching) {
						return;
					}
					
					int k = bluelava.mapKey(keyCode);
					if (k != 0) {
						int count = screenStack.size();

						for (int i = 0; i < count; ++i) {
							Screen screen = (Screen) screenStack.elementAt(i);

							if (screen.handleRelease(k)) {
								break;
							}
						}
					}
				}
				
				public final synchronized void showNotify() {
					instance.resume();
				}
				
				public final synchronized void hideNotify() {
					instance.pauseApp();
				}
			};

			display.setCurrent(canvas);

			tickTimer = new Timer();
			tickTimer.schedule( new TimerTask() {
				public final void run()
				{
					if( !bluelava.paused )
					{
						bluelava.currentScreen();
					}
				}
			}, 200, 2000);
			
			// Registering screens also shows the splash screen, so this runs only on the first
			// start, while display is still null.
			setup.registerScreens();
		}
	}

	/**
	 * Guarded by paused, so repeated calls from the lifecycle and hideNotify suspend the top
	 * screen and stop music once.
	 */
	public final void pauseApp() {		
		if (paused) {
			return;
		}
		
		paused = true;
		
		try {
			((Screen) screenStack.firstElement()).suspend();
		} catch ( NoSuchElementException e ) {
			// No screen on the stack yet
		}
		MusicPlayer.stopMusic();
	}

	/**
	 * Does nothing unless paused; otherwise re-shows the top screen and forces a full redraw, or
	 * on an empty stack just clears the flag.
	 */
	public final void resume() {
		if( !paused ) {
			return;
		}
		
		paused = false;
		try {
			Screen screen = (Screen)screenStack.firstElement();
			screen.onShow();
			currentScreen();
			markDirty();
		} catch ( NoSuchElementException e ) {
			// No screen on the stack yet
			return;
		}
	}

	public final void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {
		
		// Preferences are saved before the timer and music player are torn down.
		savePrefs();
		tickTimer.cancel();
		
		Display display = Display.getDisplay(this);
		display.setCurrent(null);

		MusicPlayer.stopMusic();
		MusicPlayer.release();
	}

	public static final Screen currentScreen() {
		try {
			return (Screen)screenStack.firstElement();
		} catch( Exception e ) {
			// Empty stack
			return null;
		}
	}

	/**
	 * True when the screen registered under sname is the top of the stack; an empty stack gives
	 * false through the caught exception.
	 */
	public static final boolean isCurrent(String sname) {
		try {
			Screen screen = (Screen)screens.get(sname);
			Screen topScreen = (Screen)screenStack.firstElement();
			return ( screen == topScreen );
		} catch( Exception e ) {
			return false;
		}
	}
	
	public static final void registerScreen(Screen screen, String sname) {
		screens.put(sname, screen);
	}

	/**
	 * Puts a registered screen on top while the previous one stays underneath, stopped but not
	 * disposed; the new screen gets an initial paint into the back buffer when active, then start.
	 */
	public static final synchronized void showScreen(String sname, Object parm) {
		switching = true;
		
		try {
			Screen oldScreen = (Screen)screenStack.firstElement();
			oldScreen.stop();
		} catch (Exception e) {
			// Empty stack
		}
		
		Screen screen = (Screen) screens.get(sname);

		if (screen != null) {
			screen.onEnter(parm);
			// onEnter runs before onActivate on the incoming screen, then it goes on top of the
			// stack.
			screen.onActivate();

			screenStack.insertElementAt(screen, 0);

			if (screen.active == true) {
				screen.paint(backGraphics, canvas.getWidth(),
						canvas.getHeight());
			}

			screen.start();
			markDirty();
		}
		
		switching = false;
	}

	/**
	 * Removes and disposes the top screen and reactivates the one below; if the removed screen was
	 * active, the first active screen below repaints into the back buffer. Popping the last screen
	 * throws inside the try, so nothing is activated or redrawn.
	 */
	public static final synchronized void popScreen() {
		switching = true;
		
		try {
			Screen oldScreen = (Screen)screenStack.firstElement();
			oldScreen.stop();
						
			boolean permPop = oldScreen.active;
			screenStack.removeElement(oldScreen);
	
			oldScreen.dispose();
			Screen screen = (Screen) screenStack.firstElement();
			screen.onActivate();
	
			if (permPop) {
				int count = screenStack.size();
	
				for (int i = 0; i < count; ++i) {
					Screen current = (Screen) screenStack.elementAt(i);
					if (current.active) {
						current.paint(backGraphics, canvas.getWidth(), canvas
								.getHeight());
						break;
					}
				}
			}
	
			screen.start();
	
			markDirty();
		} catch (Exception e) {
			// Empty stack
		}
		
		switching = false;
	}

	/**
	 * Replaces the top screen rather than stacking: the old top is stopped, removed and disposed
	 * before the named screen is entered and inserted at index 0.
	 */
	public static final synchronized void pushScreen(String sname, Object parm) {
		switching = true;
		try {
			Screen oldScreen = (Screen)screenStack.firstElement();
			oldScreen.stop();
			
			screenStack.removeElement(oldScreen);
			oldScreen.dispose();
		} catch (Exception e) {
			// Empty stack
		}
		
		Screen screen = (Screen) screens.get(sname);

		if (screen != null) {
			screen.onEnter(parm);
			screen.onActivate();

			screenStack.insertElementAt(screen, 0);

			if (screen.active == true) {
				screen.paint(backGraphics, canvas.getWidth(),
						canvas.getHeight());
			}

			screen.start();
			markDirty();
		}
		
		switching = false;
	}

	public static final synchronized void setScreen(String sname, Object parm) {
		switching = true;
		try {
			// Empties the whole stack, disposing of each screen, so the new screen ends up as the only
			// entry.
			while( screenStack.size() > 0 ) {
				Screen screen = (Screen)screenStack.firstElement();
				screen.stop();
				screenStack.removeElement(screen);
				screen.dispose();
			}
			
		} catch (Exception e) {
			// Ignore failures while clearing the stack
		}
			
		Screen screen = (Screen) screens.get(sname);

		if (screen != null) {
			screen.onEnter(parm);
			screen.onActivate();

			screenStack.insertElementAt(screen, 0);

			if (screen.active == true) {
				screen.paint(backGraphics, canvas.getWidth(),
						canvas.getHeight());
			}

			screen.start();
			markDirty();
		}
		
		switching = false;
	}
	
	/**
	 * Reference-counted: only the first caller creates the 200 ms timer, and each call needs a
	 * matching stopTimer, which cancels it when the count reaches zero. Each tick updates screens
	 * from the top down until one returns true.
	 */
	public final synchronized static void startTimer() {
		if( timerRefCount == 0 ) {
			animTimer = new Timer();
			animTimer.schedule(new TimerTask() {
				public final void run() {
					// Only update while the timer is held by someone
					if( timerRefCount > 0 ) {
						int count = screenStack.size();
	
						try {
							for (int i = 0; i < count; ++i) {
								Screen screen = (Screen) screenStack.elementAt(i);
	
								if (screen.update()) {
									break;
								}
							}
						} catch (ArrayIndexOutOfBoundsException e) {
							// A key handler took screens off the stack meanwhile
						}
					}
				}
			}, 200, 200);
		}
		++timerRefCount;
	}
	
	public final synchronized static void stopTimer() {
		if( timerRefCount > 0 ) {
			--timerRefCount;
			if( timerRefCount <= 0 ) {
				timerRefCount = 0;
				animTimer.cancel();
				animTimer = null;
			}
		}
	}

	public final static void quit() {
		stopTimer();
		try { Thread.sleep( 1000 ); } catch ( InterruptedException e ) {}
		MusicPlayer.stop();
		// notifyDestroyed does not call destroyApp, which saves the preferences and releases the
		// player.
		try { instance.destroyApp( true ); } catch ( MIDletStateChangeException e ) {}
		midlet.notifyDestroyed();
	}
	
	/**
	 * Translates device key codes into the key numbers screens use: '0' to '9' give 10 to 19, '*'
	 * 20, '#' 21, the soft keys 23 and 24, and game actions 1 to 5 and 25 to 28. Example: digit 5
	 * arrives as 53 and maps to 15.
	 */
	public final static int mapKey(int keyCode) {
		switch (keyCode) {
		// Soft keys
		case -7:
			return 24;
		case -6:
			return 23;
			
		case 35:
			return 21;
		case 42:
			return 20;
		case 48:
			return 10;
		case 49:
			return 11;
		case 50:
			return 12;
		case 51:
			return 13;
		case 52:
			return 14;
		case 53:
			return 15;
		case 54:
			return 16;
		case 55:
			return 17;
		case 56:
			return 18;
		case 57:
			return 19;
		default:
			int action = bluelava.canvas.getGameAction(keyCode);
			switch (action) {
			case Canvas.UP:
				return 1;
			case Canvas.LEFT:
				return 3;
			case Canvas.RIGHT:
				return 4;
			case Canvas.DOWN:
				return 2;
			case Canvas.FIRE:
				return 5;
			case Canvas.GAME_A:
				return 25;
			case Canvas.GAME_B:
				return 26;
			case Canvas.GAME_C:
				return 27;
			case Canvas.GAME_D:
				return 28;

			// Any unrecognised key maps to 23, the same value as one soft key, so the result is
			// never 0.
			default:
				return 23;
			}
		}
	}
	
	public final static void waitForRepaint() {
		repaintNow( true );
	}
	
	/**
	 * repaint only queues a paint; serviceRepaints blocks until pending paints finish, which
	 * waitForRepaint always requests.
	 */
	public final static void repaintNow( boolean flushGraphics ) {
		bluelava.canvas.repaint();
		if( flushGraphics )
			bluelava.canvas.serviceRepaints();
	}
	
	public final static void markDirty() {
		bluelava.dirty = true;
		bluelava.waitForRepaint();
	}
	
	public final static int getCanvasWidth() {
		return canvas.getWidth();
	}
	
	public final static int getCanvasHeight() {
		return canvas.getHeight();
	}
	
	// Load scores and options from RMS
	public final static void loadPrefs() {
		try {
			RecordStore recordStore = RecordStore.openRecordStore("prefs", true);

			// The state is read in a fixed order; if the stored data does not
			// match, this throws and the defaults are assigned instead.
			try {
				byte data[] = recordStore.getRecord(1);
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);

				bluelava.setup.readState(dis);

				dis.close();
				recordStore.closeRecordStore();
			} catch (Exception e) {
				bluelava.setup.newGame();
				recordStore.closeRecordStore();
			}

			return;
		} catch (Exception e) {
			// Reached when the store itself cannot be opened; defaults are applied without being
			// saved.
			bluelava.setup.newGame();
		}
	} // end loadPrefs

	// Save scores and options to RMS
	public final static void savePrefs() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// writeState yields 22 bytes: five 4-byte ints, one boolean byte and one byte.
			bluelava.setup.writeState(dos);
			dos.close();
			byte data[] = baos.toByteArray();

			RecordStore recordStore = RecordStore.openRecordStore("prefs", true);
			
			// Try to set the record.  If the record isn't there, an exception is thrown
			// so we need to add a new one.
			try {
				recordStore.setRecord(1, data, 0, data.length);
			} catch (Exception e) {
				// addRecord on a fresh store returns id 1, the id loadPrefs reads back.
				recordStore.addRecord(data, 0, data.length);
			}
			
			recordStore.closeRecordStore();
		} catch (Exception e) {
			// Fail silently
		}
	} // end savePrefs()
	
	/**
	 * Splits the width minus a 4-pixel margin into eight equal cells and centres them. Example:
	 * width 176 gives 21-pixel cells, 168 in total, starting at x 4.
	 */
	public final static void initBar() {
		barIndex = 0;
		barStep = 1;
		int width = bluelava.getCanvasWidth();
		barCellWidth = (width - 4) / 8;
		barX = (width - barCellWidth*8) / 2;
		barY = bluelava.getCanvasHeight() - 6;
		barVisible = true;
	}
	
	public final static void hideBar() {
		barVisible = false;
	}

	/**
	 * Bounces barIndex between 0 and 7 without repeating the ends: past 7 it jumps to 6 going
	 * down, past 0 to 1 going up. The repaint runs before the step.
	 */
	public final static void moveBar() {
		waitForRepaint();
		
		barIndex += barStep;
		
		if( barIndex >= 8 )
		{
			barStep = -1;
			barIndex = 6;
		}
		
		if( barIndex < 0 )
		{
			barStep = 1;
			barIndex = 1;
		}
	}
	
	/**
	 * Draws the 3-pixel track in the dark colour, then the current cell over it in the light
	 * colour.
	 */
	public final static void drawBar(Graphics g) {
		if( barVisible )
		{
			g.setColor( 64, 64, 128 );
			g.fillRect( barX, barY, barCellWidth*8, 3 );
			g.setColor( 192, 192, 255 );
			g.fillRect( barX + barIndex*barCellWidth, barY, barCellWidth, 3 );
		}	
	}
}
