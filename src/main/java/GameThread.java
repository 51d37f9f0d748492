/**
 * Main game logic engine that drives the Tetris gameplay loop.
 *
 * <p>Runs as a dedicated thread, implementing a state machine with four
 * game states (spawn, fall, lock, clear) plus game-over handling.
 * Coordinates the board, piece queue, scoring, and user input processing.</p>
 *
 * <p>Game states:</p>
 * <ul>
 *   <li>{@link #spawnState} - Brief pause before spawning new piece</li>
 *   <li>{@link #fallState} - Piece falling with gravity</li>
 *   <li>{@link #lockState} - Grace period after landing (allows sliding)</li>
 *   <li>{@link #clearState} - Line clear animation and scoring</li>
 *   <li>{@link #gameOverState} - End game sequence</li>
 * </ul>
 */
public final class GameThread extends Thread {

    public Board board;
    public PieceQueue pieceQueue;
    public GameState state;

    public ActivePiece currentPiece = null;
    public Scoreboard scoreKeeper;

    public GameState spawnState;
    public GameState fallState;
    public GameState lockState;
    public GameState clearState;
    public GameState gameOverState;

    public boolean holdAvailable;
    public ActivePiece heldPiece;

    public static boolean leftHeld;
    public static boolean rightHeld; // static shared between game instances
    public boolean busy;
    public long lastTickTime; // last tick timestamp, used to compute remaining time
    public String statusText;
    public boolean softDropping; // soft-drop key is held
    public boolean running;
    public boolean stopRequested;
    public int pauseDepth; // nesting depth for pause/resume calls
    public boolean wakeRequested; // interrupts waitTick() to advance state immediately
    private long statusTime; // millis when last status was set (for 3 s auto-expire)
    public boolean sideDirty; // the held-piece panel must be redrawn

    /**
     * Initializes the game thread and creates all game states.
     *
     * <p>Sets up the board, piece queue, and configures
     * the state machine with all game state handlers.</p>
     */
    public GameThread() {
        // Each construction step advances the loading bar once, so the bar reaches its end only
        // after every subsystem and state object exists.
        bluelava.moveBar();
        board = new Board();
        bluelava.moveBar();
        pieceQueue = new PieceQueue();
        bluelava.moveBar();
        scoreKeeper = new Scoreboard();
        bluelava.moveBar();
        state = null;
        // Spawn state: clears per-piece flags, re-enables hold for the new piece and applies any
        // pending level change before the piece appears.
        spawnState = new GameState(this) {
            public final void enter(GameThread game) {
                leftHeld = false;
                rightHeld = false;
                softDropping = false;
                holdAvailable = true;
                scoreKeeper.armTimer();
                scoreKeeper.applyLevelUp(game);
            }

            public final void update(GameThread game) {
                // Clears leftover row flashing from the clear animation before the pause that
                // precedes the next piece.
                board.setFlash(0);
                bluelava.waitForRepaint();
                waitTick(500L);
                currentPiece = pieceQueue.spawnPiece(board);
                // A spawned piece that does not fit where it appears means the stack reached the
                // top, which ends the game instead of starting a fall.
                if (!currentPiece.fits(0, 0, -1)) {
                    setState(gameOverState);
                    return;
                }
                setState(fallState);
            }
        };
        bluelava.moveBar();
        // Fall state: each tick moves the piece down one row; when it cannot move, the piece
        // enters the lock grace period.
        fallState = new GameState(this) {
	        public long delay;
	        // Fall interval in ms: 100 less per level below level 10,
	        // 15 less per level from level 10, and 25 from level 15 on.
	        public final void enter(GameThread game) {
                softDropping = false;
	            final int level=game.scoreKeeper.level;
	            // Worked values: level 1 gives 1000 ms, level 9 gives 200 ms, level 10 gives 100
	            // ms, level 14 gives 40 ms, and level 15 and up is fixed at 25 ms.
	            if (level >= 15) {
	                delay = 25L;
	            } else if (level < 10) { 
	                delay= 1000 - (level - 1) * 100;
	            } else {
	                delay= 100 - (level - 10) * 15;
	            }
	        }

            public final void update(GameThread game) {
		        final boolean softDrop=softDropping;
		    	// Soft drop uses the 25 ms interval whatever the level, and stepDown is told of it
		    	// so it can score the drop.
		    	final long fallInterval=softDrop?25L:delay;
                // A wait cut short by wakeUp (input or soft-drop start) skips the step, so the
                // loop re-enters update and measures the interval again from lastTickTime.
                if (!waitTick(fallInterval))
                	return;
                // busy keeps the input handlers from moving the piece while it steps down on this
                // thread; they are synchronized on the game, so none runs between the check and
                // the step.
                synchronized (game) {
                    if (currentPiece==null)
                    	return;
                    busy = true;
                    if (!currentPiece.stepDown(scoreKeeper, softDrop))
                        setState(lockState);
                    busy = false;
                }
            }
        };
        bluelava.moveBar();
        // Lock state: gives a 500 ms grace period after landing in which moves and rotations may
        // still slide the piece off a ledge.
        lockState = new GameState(this) {
            public final void enter(GameThread game) {
            }

            public final void update(GameThread game) {
                // When the full grace period passes with no wake-up, the piece locks unless it can
                // fall again; the input handlers are synchronized on the game, so none moves or
                // drops the piece during the check.
                if (waitTick(500L)) { // lock delay ran out
                	synchronized (game) {
                    	if (currentPiece!=null && !busy){
                            busy = true;
                            if (currentPiece.canFall())
                                setState(fallState);
                            else {
                                // The piece is written into the board and dropped from currentPiece
                                // before the clear state looks for full rows.
                                currentPiece.lockPiece();
                                currentPiece = null;
                                setState(clearState);
                            }
                            busy = false;
                    	}
                	}
            		return;
                }
                // Reached when input woke the wait early: each such move costs one point, and a
                // move that leaves space below sends the piece back to falling.
                ActivePiece piece = currentPiece;
            	if (piece==null)
            		return;
                scoreKeeper.addPoints(-1);
                if (piece.canFall())
                    setState(fallState);
            }
        };
        bluelava.moveBar();
        // Clear state: with no full rows it goes straight to spawning; otherwise it scores,
        // flashes the rows, removes them and checks the level.
        clearState = new GameState(this) {
            public final void enter(GameThread game) {
            }

            public final void update(GameThread game) {
                int rows = board.countFullRows();
                if (rows <= 0)
                    setState(spawnState);
                else {
                    if (rows > 1)
                        setStatus("BONUS");
                    scoreKeeper.onLinesCleared(rows, game);
                    // The flash runs through mask values 0xff, 0x00, 0xff, 0xc0, 0x80, 0x40 at 100
                    // ms each, about 600 ms in all, and the rows are removed only after the last
                    // step.
                    board.setFlash(0xff);
                    bluelava.waitForRepaint();
                    waitTick(100);
                    board.setFlash(0x00);
                    bluelava.waitForRepaint();
                    waitTick(100);
                    board.setFlash(0xff);
                    bluelava.waitForRepaint();
                    waitTick(100);
                    board.setFlash(0xc0);
                    bluelava.waitForRepaint();
                    waitTick(100);
                    board.setFlash(0x80);
                    bluelava.waitForRepaint();
                    waitTick(100);
                    board.setFlash(0x40);
                    bluelava.waitForRepaint();
                    waitTick(100);
                    board.setFlash(0x00);
                    board.removeFullRows();
                    bluelava.waitForRepaint();
                    // The level is rechecked after removal, so the line count is final when the
                    // next state is chosen.
                    scoreKeeper.checkLevelUp(game);
                    if (scoreKeeper.level > 2)
                        setState(gameOverState);
                    else
                        setState(spawnState);
                }
            }
        };
        bluelava.moveBar();
        // Game-over state: stops the score timer, then alternates "GAME" and "OVER" five times at
        // 500 ms each, showing and hiding the last piece, for about 5 s.
        gameOverState = new GameState(this) {
            public final void enter(GameThread game) {
                scoreKeeper.pause();
            }

            public final void update(GameThread game) {
                ActivePiece saved;
                System.out.println("ending game!!");
                saved = currentPiece;
                for (int flashCount = 0; flashCount < 5; flashCount++) {
                    currentPiece = saved;
                    setStatus("GAME");
                    bluelava.waitForRepaint();
                    waitTick(500L);
                    currentPiece = null;
                    setStatus("OVER");
                    bluelava.waitForRepaint();
                    waitTick(500L);
                }
                // If another screen has replaced the game during the animation, the loop keeps
                // running and the result screen is not opened.
                if (!bluelava.isCurrent("tetris"))
                	return;
                running = false;
                // Clearing running ends the run loop once this update returns.
                bluelava.setScreen("tmobile", scoreKeeper.toRecord());
            }
        };
        bluelava.moveBar();
        running = true;
        pauseDepth = 0;
        leftHeld = false;
        rightHeld = false;
        busy = false;
        sideDirty = true;
    }

    /**
     * Stops the game thread.
     */
    public final void stopGame() {
        // stopRequested makes every later waitTick return at once; wakeUp releases a wait already
        // in progress.
        stopRequested = true;
        running = false;
        wakeUp();
    }

    /**
     * Main game loop -- drives the state machine while running.
     */
    public final void run() {
        bluelava.moveBar();
        pieceQueue.initialize();
        bluelava.moveBar();
        // The starting level is set before spawnState is entered, since its enter hook reads
        // scoreKeeper for the level.
        scoreKeeper.reset(this);
        bluelava.moveBar();
        lastTickTime = System.currentTimeMillis();
        bluelava.moveBar();
        bluelava.hideBar();
        scoreKeeper.resume();
        setState(spawnState);
        setStatus("PAUSE");
        bluelava.waitForRepaint();
        scoreKeeper.resume();
        // Busy loop: each pass repaints and runs one update of the current state; the waits inside
        // update set the pace.
        while (running) {
            bluelava.waitForRepaint(); // pump continuous repaints while game runs
            if (state != null)
                state.update(this);
            // After 3 s without a new status the text goes back to the default "PAUSE".
            if (System.currentTimeMillis() - statusTime >= 3000L)
                statusText = "PAUSE";
        }
    }

    /**
     * Switches to the given state and runs its enter hook.
     *
     * @param newState the state to switch to.
     */
    public final void setState(GameState newState) {
        // enter runs right away on the calling thread, which may be an input thread rather than
        // the game loop.
        state = newState;
        state.enter(this);
    }

    /**
     * Moves only during fall or lock; in lock a move that succeeds wakes the wait so the grace
     * timing starts over.
     */
    public final synchronized void moveLeft() {
        if (busy)
            return;
        if (state == fallState) {
            busy = true;
            if (currentPiece.moveLeft())
                bluelava.repaintNow(false);
            busy = false;
        } else if (state == lockState) {
            busy = true;
            if (currentPiece.moveLeft()) {
                wakeUp();
                bluelava.repaintNow(false);
            }
            busy = false;
        }
    }

    public final synchronized void moveRight() {
        if (busy)
            return;
        if (state == fallState) {
            busy = true;
            if (currentPiece.moveRight())
                bluelava.repaintNow(false);
            busy = false;
        } else if (state == lockState) {
            busy = true;
            if (currentPiece.moveRight()) {
                wakeUp();
                bluelava.repaintNow(false);
            }
            busy = false;
        }
    }

    public final synchronized void rotate() {
        if (busy)
            return;
        if (state == fallState) {
            busy = true;
            if (currentPiece.rotateClockwise())
                bluelava.repaintNow(false);
            busy = false;
        } else if (state == lockState) {
            busy = true;
            if (currentPiece.rotateClockwise()) {
                wakeUp();
                bluelava.repaintNow(false);
            }
            busy = false;
        }
    }

    // Rotates the current piece counter-clockwise.
    public final synchronized void rotateCounterClockwise() {
        if (busy)
            return;
        if (state == fallState) {
            busy = true;
            if (currentPiece.rotateCounterClockwise())
                bluelava.repaintNow(false);
            busy = false;
        } else if (state == lockState) {
            busy = true;
            if (currentPiece.rotateCounterClockwise()) {
                wakeUp();
                bluelava.repaintNow(false);
            }
            busy = false;
        }
    }

    // Hard drop: drops the piece and locks it at once.
    public final synchronized void hardDrop() {
        if (busy)
            return;
        if (state == fallState || state == lockState) {
            busy = true;
            currentPiece.hardDrop(scoreKeeper);
            currentPiece.lockPiece();
            currentPiece = null;
            setState(clearState);
            busy = false;
            // The wake comes after the state change so the interrupted wait returns into
            // clearState.
            wakeUp();
        }
    }

    public final void softDropOn() {
        softDropping = true;
        // Waking the fall wait makes the faster soft-drop interval take effect at once instead of
        // after the current level delay.
        if (state == fallState)
        		wakeUp();
    }

    public final void softDropOff() {
        softDropping = false;
    }

    /**
     * Hold the current piece, or swap with the held piece.
     */
    public final synchronized void holdPiece() {
        // Hold works once per spawned piece; spawnState turns holdAvailable back on.
        if (state != fallState && state != lockState)
        	return;
        if (!holdAvailable)
        	return;
        holdAvailable = false;
        ActivePiece prevHeld = heldPiece;
        heldPiece = currentPiece;
        sideDirty = true;
        // The first hold draws a new piece from the queue; later holds swap with the held piece
        // and reset it to its starting place.
        if (prevHeld == null) {
            currentPiece = pieceQueue.spawnPiece(board);
        } else {
            currentPiece = prevHeld;
            currentPiece.reset();
        }
        currentPiece.updateGhost();
        wakeUp();
        // A swapped-in piece that does not fit ends the game the same way a blocked spawn does.
        if (!currentPiece.fits(0, 0, -1)) {
            setState(gameOverState);
            return;
        }
        setState(fallState);
    }

    // Waits out the rest of the interval since the last tick; returns false if stopped or woken early.
    public final synchronized boolean waitTick(long millis) {
        long wallTime = System.currentTimeMillis();
        if (millis > 0L) {
            millis -= wallTime - lastTickTime;
            if (millis <= 0L)
                millis = 1L;
        }
        try {
            if (stopRequested)
                return false;
            // Time is measured from lastTickTime, not from the call, so work done between ticks
            // does not stretch the interval.
            wait(millis);
            lastTickTime = System.currentTimeMillis();
            // While paused the thread waits with no timeout until a notify, which resumeGame gives
            // through wakeUp.
            if (pauseDepth > 0 && !stopRequested) { // stay blocked while paused, unless stopped
                wait();
            }
        } catch (InterruptedException e) {
        }
            // Any wakeUp during the wait, including the one sent on resume, makes this tick report
            // false.
            if (wakeRequested) { // an event happened while we were waiting
                wakeRequested = false;
                return false;
            }
            return true;
    }

    /**
     * synchronized is required because notifyAll may only be called while holding this object's
     * monitor.
     */
    public final synchronized void wakeUp() {
        try {
            wakeRequested = true;
            notifyAll();
            return;
        } catch (Throwable e) {
            return;
        }
    }

    public final void pause() {
        // Only the first of nested pause calls freezes the game; later calls only raise the depth.
        pauseDepth++;
        if (pauseDepth <= 1) {
            scoreKeeper.pause();
            leftHeld = false;
            rightHeld = false;
            softDropping = false;
            board.setFrozen(true);
            sideDirty = true;
            pieceQueue.hidden = true;
            bluelava.waitForRepaint();
            setStatus("");
        }
    }

    public final void setStatus(String text) {
        statusText = text;
        statusTime = System.currentTimeMillis();
    }

    public final void resumeGame() {
        // The depth never stays below zero, so an extra resume cannot make later pauses go
        // unmatched.
        pauseDepth--;
        if (pauseDepth <= 0) {
            setStatus("PAUSE");
            scoreKeeper.resume();
            leftHeld = false;
            rightHeld = false;
            softDropping = false;
            board.setFrozen(false);
            sideDirty = true;
            pieceQueue.hidden = false;
            pauseDepth = 0;
            wakeUp();
        }
    }

    public final boolean isSideDirty() {
        return sideDirty;
    }

    public final void clearSideDirty() {
        sideDirty = false;
    }

    public final boolean isPaused() {
        if (pauseDepth > 0)
            return true;
        return false;
    }
}
