/*
 * Runs the equation check after a block moves and switches the game to SOLVED, raising justSolved,
 * once the solved checker succeeds. Calling start marks the grid's equations before play begins.
 */
package com.brivatix.math.games.game.controller;

import com.brivatix.math.games.game.logic.EquationsChecker;
import com.brivatix.math.games.game.logic.EquationsMarker;
import com.brivatix.math.games.game.logic.SolvedChecker;
import com.brivatix.math.games.game.model.Game;

public class CheckController {
	private final Game game;

	private final EquationsMarker marker;
	private final EquationsChecker checker;
	private final SolvedChecker solvedChecker;

	public CheckController(Game game) {
		this.game = game;

		marker = new EquationsMarker();
		checker = new EquationsChecker(game);
		solvedChecker = new SolvedChecker(game);
	}

	public void step() {
		if (!game.events.justMovedBlock) {
			return;
		}
		// Acts only on steps with a pending move event, and flags that event as processed before
		// checking.
		game.events.processedMovedBlock = true;

		check();
	}

	public void start() {
		marker.mark(game.grid);
	}

	public void check() {
		checker.check();

		if (solvedChecker.isSolved()) {
			game.setState(Game.State.SOLVED);
			game.events.justSolved = true;
		}
	}
}
