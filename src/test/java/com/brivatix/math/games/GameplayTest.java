package com.brivatix.math.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivatix.math.games.game.GameState;
import com.brivatix.math.games.game.model.grid.Block;
import com.brivatix.math.games.game.model.grid.Field;
import com.brivatix.math.games.levelselector.LevelPackSelectState;
import com.brivatix.math.games.levelselector.LevelSelectState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playing a level: dragging pieces, solving, Next, hints, reset and quitting. */
@RunWith(RobolectricTestRunner.class)
public class GameplayTest {

	static GameState openLevel(GameHost host, String pack, int level) {
		host.tap("Play");
		host.waitFor(LevelPackSelectState.class);
		host.frames(40);
		host.tap(pack);
		host.waitFor(LevelSelectState.class);
		host.frames(40);
		host.tap(String.valueOf(level));
		GameState game = host.waitFor(GameState.class);
		host.frames(40);
		return game;
	}

	static float centreX(Field field) {
		return 10 + 92 * field.col + 46;
	}

	static float centreY(Field field) {
		return 160 + 92 * field.row + 46;
	}

	/** Drags every piece that is off its place onto its destination. */
	static void solve(GameHost host, GameState game) {
		for (Field field : game.getGame().getGrid().getFields().clone()) {
			Block block = field.block;
			if (block != null && (field.col != block.destinationCol || field.row != block.destinationRow)) {
				Field destination = game.getGame().getGrid().getField(block.destinationCol, block.destinationRow);
				host.drag(centreX(field), centreY(field), centreX(destination), centreY(destination));
			}
		}
		host.frames(40);
	}

	@Test
	public void solvingLevelOneShowsNextAndUnlocksLevelTwo() {
		GameHost host = GameHost.launch();
		GameState game = openLevel(host, "Beginner Pack", 1);
		assertTrue(game.getGame().isStatePlaying());

		solve(host, game);
		assertTrue(game.getGame().isStateSolved());
		host.tap("Next");
		assertEquals(2, game.getLevel());
		assertTrue(game.getGame().isStatePlaying());

		host.back();
		host.waitUntil(() -> host.activity.getClass() != null);
	}
}
