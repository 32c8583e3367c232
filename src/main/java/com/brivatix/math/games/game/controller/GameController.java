/*
 * Runs the game on a fixed step: unless the game is paused, it advances block animation, then runs
 * the equation check, then clears that step's events. One check controller is shared by the block,
 * hint and reset controllers, so every move path ends in the same check and solved transition.
 */
package com.brivatix.math.games.game.controller;

import com.brivatix.math.games.game.GameState;
import com.brivatix.math.games.game.model.Game;
import com.brivatix.math.games.game.renderer.GridLayout;
import com.brivatix.math.games.game.renderer.Renderer;
import com.brivatix.math.games.game.soundsplayer.SoundsPlayer;
import com.brivatix.nebengine.controller.FixedDeltaController;

public class GameController extends FixedDeltaController {
	private final GameState gameState;
	private final Game game;
	private final CheckController checkController;
	private final BlockController blockController;
	private final HintController hintController;
	private final ResetController resetController;

	private Game.State stateBeforePause;

	public GameController(GameState gameState, Game game, GridLayout gridLayout, Renderer renderer, SoundsPlayer soundsPlayer) {
		this.gameState = gameState;
		this.game = game;

		checkController = new CheckController(game);
		blockController = new BlockController(game, gridLayout, checkController);
		hintController = new HintController(gameState, checkController);
		resetController = new ResetController(gameState, checkController);
		setBugFixed(true);
	}

	@Override
	protected void step(float delta) {
		// While paused, the step returns before clearing events, so a pending event waits until
		// play resumes.
		if (game.isStatePaused()) {
			return;
		}
		// Block movement runs first, so a justMovedBlock raised by a finished animation reaches
		// the check in the same step, before the events are cleared.
		blockController.step();
		checkController.step();

		updateGameState();
		game.events.clear();
	}

	public void startGame() {
		game.setState(Game.State.PLAYING);
		checkController.start();
	}

	public void pauseGame() {
		stateBeforePause = game.getState();
		game.setState(Game.State.PAUSED);
	}

	public void unpauseGame() {
		if (stateBeforePause != null) {
			game.setState(stateBeforePause);
		}
		stateBeforePause = null;
	}

	public BlockController getBlockController() {
		return blockController;
	}

	public HintController getHintController() {
		return hintController;
	}

	public ResetController getResetController() {
		return resetController;
	}

	private void updateGameState() {

	}
}
