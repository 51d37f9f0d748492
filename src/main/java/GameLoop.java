/**
 * Runs a falling-block game on its own thread as a state machine of five LoopState phases kept in
 * fields. Start brings in a piece, fall steps it down on a level-based timer, lock waits half a
 * second before fixing it, clear flashes and removes full rows, and game over blinks a message and
 * then hands the score to the records screen. The run loop calls update on the current state over
 * and over, and setState switches states and calls enter. All timing goes through waitFor, which
 * waits on this object's monitor, so the synchronized input methods called from other threads can
 * act during a wait and call wake to cut it short. The busy flag and the monitor keep input and
 * the timed step from changing the piece at the same moment, and pause and resume nest through
 * pauseCount.
 */
class GameLoop extends Thread {

   public ActivePiece currentPiece = null;
   public Board board;
   public PieceFactory pieceFactory;
   public ScoreKeeper score;
   boolean dropOnFall;
   public boolean running;
   boolean stopped;
   int pauseCount;
   boolean wakeRequested;
   LoopState state;
   LoopState startState;
   LoopState fallState;
   LoopState lockState;
   LoopState clearState;
   LoopState gameOverState;
   /**
    * Set by the start state's enter and cleared by spawnPiece, so the piece can be swapped with
    * the held one at most once for each new piece.
    */
   boolean needsSpawn;
   ActivePiece heldPiece;
   boolean needsRedraw;
   static boolean inputLocked;
   static boolean dropLocked;
   /**
    * True while one thread is changing currentPiece; the input methods do nothing while it is set,
    * and the fall state spins until it clears.
    */
   boolean busy;
   /**
    * Time the last wait ended; waitFor subtracts the time spent since then, so intervals are
    * measured from tick to tick rather than from each call.
    */
   long lastTick;
   public String statusText;
   /**
    * When statusText was last set; run puts "PAUSE" back 3000 ms after this.
    */
   private long statusTime;

   GameLoop() {
      bluelava.advanceMarker();
      this.board = new Board();
      bluelava.advanceMarker();
      this.pieceFactory = new PieceFactory();
      bluelava.advanceMarker();
      this.score = new ScoreKeeper();
      bluelava.advanceMarker();
      this.state = null;
      this.startState = new LoopState(this) {
         private final GameLoop game;

         {
            this.game = GameLoop.this;
         }

         // Runs on every return to the start state, which happens after each locked piece and not
         // only at game start; setting needsSpawn allows one swap for the coming piece.
         public void enter(GameLoop loop) {
            GameLoop.inputLocked = false;
            GameLoop.dropLocked = false;
            loop.dropOnFall = false;
            loop.needsSpawn = true;
            loop.score.startGame();
            loop.score.begin(loop);
         }

         public void update(GameLoop loop) {
            loop.board.clear();
            bluelava.repaint2();
            // Waits whatever is left of 500 ms since the last tick; an early wake does not skip
            // the rest of this update.
            this.game.waitFor(500L);
            loop.currentPiece = loop.pieceFactory.next(loop.board);
            // A new piece whose tryMove(0, 0, -1) fails ends the game.
            if(loop.currentPiece.tryMove(0, 0, -1)) {
               loop.setState(loop.fallState);
            } else {
               loop.setState(loop.gameOverState);
            }
         }
      };
      bluelava.advanceMarker();
      this.fallState = new LoopState(this) {
         long delay;
         private final GameLoop game;

         {
            this.game = GameLoop.this;
         }

         public void enter(GameLoop loop) {
            loop.dropOnFall = false;
            int level = loop.score.level;
            // fall interval shrinks with the level
            if(level >= 15) {
               this.delay = 25L;
            } else if(level < 10) {
               // Below level 10 the delay drops 100 ms per level: level 1 gives 1000 ms and level
               // 9 gives 200 ms. Levels 10 to 14 give 100, 85, 70, 55 and 40 ms, and level 15 or
               // more gives 25 ms.
               this.delay = (long)(1000 - (level - 1) * 100);
            } else {
               this.delay = (long)(100 - (level - 10) * 15);
            }

         }

         public void update(GameLoop loop) {
            boolean fast = loop.dropOnFall;
            // Soft drop replaces the level delay with 25 ms; the flag is read once per update, so
            // a change takes effect at the next wait.
            long delayMs = fast?25L:this.delay;
            // Steps only when the full interval has run out. An early wake, for example from soft
            // drop, hard drop or halt, skips the step, and the loop then reads the state again.
            if(loop.waitFor(delayMs)) {
               // Spins until an input method running on another thread clears busy.
               while(loop.busy) {
                  ;
               }

               // The input methods are synchronized on the loop, so none can move, drop or swap
               // the piece between the check below and the step.
               synchronized(loop) {
                  // currentPiece is null once a hard drop has locked the piece, and then the step
                  // is skipped.
                  if(loop.currentPiece != null) {
                     this.game.busy = true;
                     // step returning false means the piece could not go down, which starts the
                     // lock delay.
                     if(!loop.currentPiece.step(loop.score, fast)) {
                        loop.setState(this.game.lockState);
                     }

                     this.game.busy = false;
                  }
               }
            }

         }
      };
      bluelava.advanceMarker();
      this.lockState = new LoopState(this) {
         private final GameLoop game;

         {
            this.game = GameLoop.this;
         }

         public void enter(GameLoop loop) {
         }

         public void update(GameLoop loop) {
            // A full 500 ms with no wake locks the piece, unless something has opened space below
            // it in the meantime.
            if(this.game.waitFor(500L)) {
               synchronized(loop) {
                  if(loop.currentPiece != null && !loop.busy) {
                     this.game.busy = true;
                     if(loop.currentPiece.canMoveDown()) {
                        loop.setState(loop.fallState);
                     } else {
                        // Locks the cells into the board and drops the reference before the clear
                        // state runs.
                        loop.currentPiece.lockIntoBoard();
                        loop.currentPiece = null;
                        loop.setState(loop.clearState);
                     }

                     this.game.busy = false;
                  }
               }
            } else if(loop.currentPiece != null) {
               loop.score.addDrop(-1);
               if(loop.currentPiece.canMoveDown()) {
                  loop.setState(loop.fallState);
               }
            }

         }
      };
      bluelava.advanceMarker();
      this.clearState = new LoopState(this) {
         private final GameLoop game;

         {
            this.game = GameLoop.this;
         }

         public void enter(GameLoop loop) {
         }

         public void update(GameLoop loop) {
            int cleared = loop.board.countCleared();
            // With no full rows, goes straight back to start for the next piece.
            if(cleared <= 0) {
               loop.setState(loop.startState);
            } else {
               if(cleared > 1) {
                  this.game.setStatus("BONUS");
               }

               // Six flash steps each wait 100 ms from the previous tick, about 600 ms in all; the
               // flash values run 255, 0, 255, 192, 128 and 64, then 0 before the rows are
               // removed.
               byte flashDelay = 100;
               // The bonus is scored with the cleared-row count before the animation starts.
               loop.score.addBonus(cleared, loop);
               // flash the cleared rows before removing them
               loop.board.setFlash(255);
               bluelava.repaint2();
               loop.waitFor((long)flashDelay);
               loop.board.setFlash(0);
               bluelava.repaint2();
               loop.waitFor((long)flashDelay);
               loop.board.setFlash(255);
               bluelava.repaint2();
               loop.waitFor((long)flashDelay);
               loop.board.setFlash(192);
               bluelava.repaint2();
               loop.waitFor((long)flashDelay);
               loop.board.setFlash(128);
               bluelava.repaint2();
               loop.waitFor((long)flashDelay);
               loop.board.setFlash(64);
               bluelava.repaint2();
               loop.waitFor((long)flashDelay);
               loop.board.setFlash(0);
               // Rows are removed only after the flash has been set back to 0.
               loop.board.clearRows();
               bluelava.repaint2();
               loop.score.finish(loop);
               loop.setState(loop.startState);
            }
         }
      };
      bluelava.advanceMarker();
      this.gameOverState = new LoopState(this) {
         private final GameLoop game;

         {
            this.game = GameLoop.this;
         }

         public void enter(GameLoop loop) {
            loop.score.clear();
         }

         public void update(GameLoop loop) {
            System.out.println("ending game!!");
            // Kept so the blinking can show and hide the last piece: each of the 5 rounds shows
            // GAME with the piece for 500 ms, then OVER without it for 500 ms, about 5 s in all.
            ActivePiece lastPiece = loop.currentPiece;

            for(int i = 0; i < 5; ++i) {
               loop.currentPiece = lastPiece;
               this.game.setStatus("GAME");
               bluelava.repaint2();
               loop.waitFor(500L);
               loop.currentPiece = null;
               this.game.setStatus("OVER");
               bluelava.repaint2();
               loop.waitFor(500L);
            }

            // The loop ends and records opens with the score only while the game screen is still
            // current; otherwise the state stays the same and the blinking repeats on the next
            // pass.
            if(bluelava.isCurrent("tetris")) {
               loop.running = false;
               Object result = loop.score.getScore();
               bluelava.replaceScreen("records", result);
            }

         }
      };
      bluelava.advanceMarker();
      this.running = true;
      this.pauseCount = 0;
      inputLocked = false;
      dropLocked = false;
      this.busy = false;
      this.markDirty();
   }

   public void halt() {
      // stopped makes every later waitFor return false at once, running ends the run loop after
      // the current update, and wake frees any wait already in progress.
      this.stopped = true;
      this.running = false;
      this.wake();
   }

   public void run() {
      bluelava.advanceMarker();
      // Resets the factory and score, enters the start state, then calls update on whatever state
      // is current until running turns false.
      this.pieceFactory.reset();
      bluelava.advanceMarker();
      this.score.attach(this);
      bluelava.advanceMarker();
      this.lastTick = System.currentTimeMillis();
      bluelava.advanceMarker();
      bluelava.hideBar();
      this.score.reset();
      this.setState(this.startState);
      this.setStatus("PAUSE");
      bluelava.repaint2();
      this.score.reset();

      while(this.running) {
         bluelava.repaint2();
         if(this.state != null) {
            LoopState current = this.state;
            current.update(this);
         }

         // A status falls back to "PAUSE" 3 s after it was set; this check runs once per update,
         // so the switch can lag by up to one whole update.
         if(System.currentTimeMillis() - this.statusTime >= 3000L) {
            this.statusText = "PAUSE";
         }
      }

   }

   public void setState(LoopState next) {
      // enter runs on every call, even when re-entering a state, so the fall delay is recomputed
      // from the current level each time a piece goes back to falling.
      this.state = next;
      this.state.enter(this);
   }

   /**
    * The four move methods share one pattern: they do nothing while busy or outside the fall and
    * lock states. In the lock state a successful move also wakes the loop, so lockState ends its
    * current wait early and checks again whether the piece can fall.
    */
   public synchronized void moveLeft() {
      if(!this.busy) {
         if(this.state == this.fallState) {
            this.busy = true;
            if(this.currentPiece.moveLeft()) {
               bluelava.repaintNow(false);
            }

            this.busy = false;
         } else if(this.state == this.lockState) {
            this.busy = true;
            if(this.currentPiece.moveLeft()) {
               this.wake();
               bluelava.repaintNow(false);
            }

            this.busy = false;
         }
      }
   }

   public synchronized void moveRight() {
      if(!this.busy) {
         if(this.state == this.fallState) {
            this.busy = true;
            if(this.currentPiece.moveRight()) {
               bluelava.repaintNow(false);
            }

            this.busy = false;
         } else if(this.state == this.lockState) {
            this.busy = true;
            if(this.currentPiece.moveRight()) {
               this.wake();
               bluelava.repaintNow(false);
            }

            this.busy = false;
         }
      }
   }

   public synchronized void moveDown() {
      if(!this.busy) {
         if(this.state == this.fallState) {
            this.busy = true;
            if(this.currentPiece.moveDown()) {
               bluelava.repaintNow(false);
            }

            this.busy = false;
         } else if(this.state == this.lockState) {
            this.busy = true;
            if(this.currentPiece.moveDown()) {
               this.wake();
               bluelava.repaintNow(false);
            }

            this.busy = false;
         }
      }
   }

   public synchronized void rotate() {
      if(!this.busy) {
         if(this.state == this.fallState) {
            this.busy = true;
            if(this.currentPiece.rotate()) {
               bluelava.repaintNow(false);
            }

            this.busy = false;
         } else if(this.state == this.lockState) {
            this.busy = true;
            if(this.currentPiece.rotate()) {
               this.wake();
               bluelava.repaintNow(false);
            }

            this.busy = false;
         }
      }
   }

   public synchronized void hardDrop() {
      // Drops and locks the piece on the input thread, switches to clear, then wakes the loop; its
      // pending wait in the fall or lock state returns false, that update does nothing more, and
      // the next pass runs clearState.
      if(!this.busy && (this.state == this.fallState || this.state == this.lockState)) {
         this.busy = true;
         this.currentPiece.hardDrop(this.score);
         this.currentPiece.lockIntoBoard();
         this.currentPiece = null;
         this.setState(this.clearState);
         this.busy = false;
         this.wake();
      }

   }

   /**
    * Not synchronized; the wake ends a long level wait so the 25 ms rate starts now rather than
    * after that wait.
    */
   public void beginSoftDrop() {
      this.dropOnFall = true;
      if(this.state == this.fallState) {
         this.wake();
      }

   }

   public void endSoftDrop() {
      this.dropOnFall = false;
   }

   /**
    * Swaps the current piece with the held one, at most once per new piece, since needsSpawn is
    * cleared here and set again only in the start state; when nothing is held yet, a fresh piece
    * comes from the factory.
    */
   public synchronized void spawnPiece() {
      if(this.state == this.fallState || this.state == this.lockState) {
         if(this.needsSpawn) {
            this.needsSpawn = false;
            ActivePiece held = this.heldPiece;
            this.heldPiece = this.currentPiece;
            if(held == null) {
               this.currentPiece = this.pieceFactory.next(this.board);
            } else {
               this.currentPiece = held;
               this.currentPiece.reset();
            }

            this.currentPiece.spawn();
            this.wake();
            // If the swapped-in piece cannot be placed, the game ends.
            if(this.currentPiece.tryMove(0, 0, -1)) {
               this.setState(this.fallState);
               this.markDirty();
            } else {
               this.setState(this.gameOverState);
            }

         }
      }
   }

   // Waits the rest of the interval since the last tick; false when woken early or stopped.
   synchronized boolean waitFor(long timeout) {
      long now = System.currentTimeMillis();
      if(timeout > 0L) {
         // Example: a timeout of 500 with 120 ms since lastTick waits 380 ms. If 600 ms have
         // passed, it waits 1 ms rather than 0, because wait(0) would block until notified.
         timeout -= now - this.lastTick;
         if(timeout <= 0L) {
            timeout = 1L;
         }
      }

      try {
         if(this.stopped) {
            return false;
         }

         // wait releases this monitor, which lets the synchronized input methods run during the
         // wait.
         this.wait(timeout);
         this.lastTick = System.currentTimeMillis();
         // While paused, blocks with no timeout until resume or halt calls wake; wakeRequested
         // then makes this call return false.
         if(this.pauseCount > 0) {
            this.wait();
         }
      } catch (InterruptedException ignored) {
         ;
      }

      // The flag is consumed here, so one wake cancels only one wait.
      if(this.wakeRequested) {
         this.wakeRequested = false;
         return false;
      } else {
         return true;
      }
   }

   synchronized void wake() {
      try {
         this.wakeRequested = true;
         this.notifyAll();
      } catch (IllegalMonitorStateException ignored) {
         ;
      }

   }

   public void pause() {
      // Pauses nest, and only the first one applies its effects; for example, two pauses and one
      // resume leave pauseCount at 1 and the game still paused.
      ++this.pauseCount;
      if(this.pauseCount <= 1) {
         this.score.clear();
         inputLocked = false;
         dropLocked = false;
         this.dropOnFall = false;
         this.board.setPaused(true);
         this.pieceFactory.setActive(true);
         this.markDirty();
         bluelava.repaint2();
         this.setStatus("");
      }
   }

   public String getStatus() {
      return this.statusText;
   }

   public void setStatus(String text) {
      this.statusText = text;
      this.statusTime = System.currentTimeMillis();
   }

   public void resume() {
      --this.pauseCount;
      // The effects apply once the count reaches zero or below, and the count is reset to 0, so a
      // resume without a matching pause cannot leave it negative.
      if(this.pauseCount <= 0) {
         this.setStatus("PAUSE");
         this.score.reset();
         inputLocked = false;
         dropLocked = false;
         this.dropOnFall = false;
         this.board.setPaused(false);
         this.pieceFactory.setActive(false);
         this.markDirty();
         this.pauseCount = 0;
         // Frees the untimed wait inside waitFor.
         this.wake();
      }

   }

   public void markDirty() {
      this.needsRedraw = true;
   }

   public boolean isPaused() {
      return this.pauseCount > 0;
   }
}
