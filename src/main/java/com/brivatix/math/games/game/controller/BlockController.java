/*
 * Moves blocks on the grid in response to touch input and to animation. Touch lets the player lift
 * a block, drag it within the grid and drop it on an empty field. While the game is in MOVING, a
 * per-step animation slides each moving block from its previous field to its new one. Each
 * finished drag or animation raises justMovedBlock, so the check controller re-evaluates the
 * equations.
 */
package com.brivatix.math.games.game.controller;

import com.brivatix.math.games.game.model.Game;
import com.brivatix.math.games.game.model.grid.Block;
import com.brivatix.math.games.game.model.grid.Field;
import com.brivatix.math.games.game.renderer.GridLayout;

public class BlockController {
	private final Game game;
	private final GridLayout gridLayout;
	private final CheckController checkController;
	private Block draggedBlock;
	private float draggedOffsetX, draggedOffsetY;

	public BlockController(Game game, GridLayout gridLayout, CheckController checkController) {
		this.game = game;
		this.gridLayout = gridLayout;
		this.checkController = checkController;
	}

	public void step() {
		if (game.isStateMoving()) {
			moveBlocks();
		}
	}

	public boolean touchDown(float x, float y) {
		if (!game.isStatePlaying()) {
			return false;
		}
		// Returning false when the game is not playing, or when the touch is off the grid, leaves
		// the event for other handlers. A touch on the grid is always consumed, even on an empty
		// or locked field.
		if (!gridLayout.clickedOnGrid(x, y)) {
			return false;
		}

		int col = gridLayout.getClickedCol(x);
		int row = gridLayout.getClickedRow(y);

		Block block = game.grid.getField(col, row).block;
		if (block == null || block.field.lockedBlock) {
			return true;
		}

		block.dragged = true;
		block.x = gridLayout.getGridX() + col * gridLayout.getFieldSize();
		block.y = gridLayout.getGridY() + row * gridLayout.getFieldSize();

		draggedBlock = block;
		draggedOffsetX = x - block.x;
		draggedOffsetY = y - block.y;

		checkController.check();
		return true;
	}

	public boolean touchDragged(float x, float y) {
		if (draggedBlock == null) {
			return true;
		}
		draggedBlock.x = x - draggedOffsetX;
		draggedBlock.y = y - draggedOffsetY;
		draggedBlock.x = Math.max(draggedBlock.x, gridLayout.getGridX());
		// Clamping keeps the block's corner between the first and last field origins. With gridX
		// 40, field size 80 and width 5, x stays between 40 and 360.
		draggedBlock.x = Math.min(draggedBlock.x, gridLayout.getGridX() + (game.grid.width - 1) * gridLayout.getFieldSize());
		draggedBlock.y = Math.max(draggedBlock.y, gridLayout.getGridY());
		draggedBlock.y = Math.min(draggedBlock.y, gridLayout.getGridY() + (game.grid.height - 1) * gridLayout.getFieldSize());
		return true;
	}

	public boolean touchUp(float x, float y) {
		if (draggedBlock == null) {
			return false;
		}

		// The drop target comes from the release point, not from the block's position. A drop onto
		// an occupied field, including the block's own field, leaves the block where it was, but
		// the event is still raised.
		int col = gridLayout.getClickedCol(x);
		int row = gridLayout.getClickedRow(y);

		if (!game.grid.isOutside(col, row)) {
			Field field = game.grid.getField(col, row);
			if (field.block == null) {
				field.block = draggedBlock;
				draggedBlock.field.block = null;
				draggedBlock.field = field;
			}
		}

		draggedBlock.dragged = false;
		draggedBlock = null;
		game.events.justMovedBlock = true;
		return true;
	}

	private void moveBlocks() {
		Field[] fields = game.grid.getFields();

		game.getStateProgress().inc(1.0f / 60);

		boolean full = game.getStateProgress().isFull();
		float progress = game.getStateProgress().get();
		// On the step that fills progress, the state returns to PLAYING and every moving block is
		// released below at its target.
		if (full) {
			game.setState(Game.State.PLAYING);
			game.getStateProgress().zero();
			game.events.justMovedBlock = true;
		}
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			Block block = field.block;
			if (block == null || !block.moving) {
				continue;
			}

			float fromX = gridLayout.getFieldX(block.movingFromField.col, block.movingFromField.row);
			float toX = gridLayout.getFieldX(block.field.col, block.field.row);
			float fromY = gridLayout.getFieldY(block.movingFromField.col, block.movingFromField.row);
			float toY = gridLayout.getFieldY(block.field.col, block.field.row);

			// Each moving block already belongs to its target field, so it is found there and
			// placed by linear interpolation. At progress 0.5 between x 40 and 200, it sits at
			// 120.
			block.x = fromX + (toX - fromX) * progress;
			block.y = fromY + (toY - fromY) * progress;

			if (full) {
				block.moving = false;
			}
		}
	}
}
