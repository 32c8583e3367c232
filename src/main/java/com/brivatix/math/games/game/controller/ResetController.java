/*
 * Sends every unlocked block back to its origin field with an animated move, then re-runs the
 * equation check. It acts only while the game is playing.
 */
package com.brivatix.math.games.game.controller;

import com.brivatix.math.games.game.GameState;
import com.brivatix.math.games.game.model.Game;
import com.brivatix.math.games.game.model.grid.Block;
import com.brivatix.math.games.game.model.grid.Field;
import com.brivatix.math.games.game.model.grid.Grid;

import java.util.ArrayList;

public class ResetController {
	private final Game game;
	private final CheckController checkController;

	public ResetController(GameState gameState, CheckController checkController) {
		game = gameState.getGame();
		this.checkController = checkController;
	}

	public void reset() {
		if (!game.isStatePlaying()) {
			return;
		}

		game.setState(Game.State.MOVING);
		game.getStateProgress().zero();
		Grid grid = game.getGrid();

		ArrayList<Block> movingBlocks = getBlocks(grid);

		// All unlocked blocks leave their fields before any block is placed. Otherwise, a block
		// placed on another block's old field could be erased when that other block's field is
		// cleared.
		for (Block movingBlock : movingBlocks) {
			if (movingBlock.field.lockedBlock) {
				continue;
			}
			movingBlock.field.block = null;
		}
		for (Block movingBlock : movingBlocks) {
			if (movingBlock.field.lockedBlock) {
				continue;
			}
			Field newField = grid.getField(movingBlock.originCol, movingBlock.originRow);
			// The current field becomes the animation's start. A block already at its origin is
			// still flagged as moving, but it stays in place.
			movingBlock.movingFromField = movingBlock.field;
			movingBlock.field = newField;
			newField.block = movingBlock;
			movingBlock.moving = true;
		}

		checkController.check();
	}

	private ArrayList<Block> getBlocks(Grid grid) {
		Field[] fields = grid.getFields();

		ArrayList<Block> blocks = new ArrayList<Block>();

		for (Field field : fields) {
			if (field.block != null) {
				blocks.add(field.block);
			}
		}
		return blocks;
	}
}
