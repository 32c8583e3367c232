/*
 * Manages the player's hint stock, which is stored in preferences and capped at five. The stock
 * refills by the hour count since the last remembered refill date. Each applied hint costs one and
 * puts the game into MOVING so that the block controller animates it.
 */
package com.brivatix.math.games.game.controller;

import com.brivatix.math.games.game.GameState;
import com.brivatix.math.games.game.hintapplier.HintApplier;
import com.brivatix.math.games.game.model.Game;
import com.brivatix.math.games.preferences.PreferencesManager;

public class HintController {
	private static final int MAX_HINTS = 5;
	private final GameState gameState;
	private final CheckController checkController;
	private final Game game;
	private final PreferencesManager preferencesManager;
	private final HintApplier hintApplier;

	public HintController(GameState gameState, CheckController checkController) {
		this.gameState = gameState;
		this.checkController = checkController;

		game = gameState.getGame();
		preferencesManager = gameState.getApplication().getPreferencesManager();
		hintApplier = new HintApplier(game);
	}

	public int getAvailableHints() {
		int hints = preferencesManager.getAvailableHints();
		// A negative stored value is read as a full stock of five.
		return hints < 0 ? MAX_HINTS : hints;
	}

	private void setAvailableHints(int hints) {
		preferencesManager.setAvailableHints(hints);
	}

	public void refillHints() {
		int hints = getAvailableHints();
		if (hints < MAX_HINTS) {
			int diff = preferencesManager.getHoursFromHintRefillDate();
			// With 2 hints and 4 hours elapsed, the stock becomes min(5, 6) = 5. The date is
			// remembered even when the stock is full, so hours spent full are not banked.
			setAvailableHints(Math.min(MAX_HINTS, hints + diff));
		}
		preferencesManager.rememberHintRefillDate();
	}

	public void applyHint() {
		if (!game.isStatePlaying()) {
			return;
		}

		if (isHintsAvailable()) {
			hintApplier.applyHint();

			game.setState(Game.State.MOVING);
			game.getStateProgress().zero();

			setAvailableHints(getAvailableHints() - 1);
			preferencesManager.increaseTotalUsedHints();
		}
	}

	public boolean isHintsAvailable() {
		return getAvailableHints() > 0;
	}
}
