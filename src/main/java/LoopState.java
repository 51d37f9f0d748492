/**
 * Base for game-loop phases: enter runs on each switch, update repeatedly.
 */
abstract class LoopState {
   private final GameLoop game;

   LoopState(GameLoop game) {
      this.game = game;
   }

   public abstract void enter(GameLoop loop);

   public abstract void update(GameLoop loop);
}
