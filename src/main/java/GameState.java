/**
 * Abstract state machine base class for game logic.
 *
 * <p>Implements the state pattern for the game loop, encapsulating the
 * behavior of each game state (spawn, fall, lock, clear) with enter/update
 * semantics. The {@link GameThread} transitions between states based on
 * piece lifecycle events.</p>
 *
 * @see GameThread
 * @see GameThread#fallState
 * @see GameThread#lockState
 * @see GameThread#clearState
 */
public abstract class GameState {
	/**
     * Called once when transitioning into this state.
     *
     * <p>Used for one-time setup like initializing timers or resetting counters.</p>
     *
     * @param game the game thread instance
     */
    public abstract void enter(GameThread game);

    /**
     * Called on each pass of the game loop while in this state.
     *
     * <p>Contains the main state logic like gravity ticks, animation updates,
     * or transition checks.</p>
     *
     * @param game the game thread instance
     */
    public abstract void update(GameThread game);

    /**
     * The parent is not kept; each method receives the game as an argument.
     */
    public GameState(GameThread parent) {
    }
}
