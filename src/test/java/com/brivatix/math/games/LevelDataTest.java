/*
 * Checks the level data and the UI skin without playing through the screens. Every level of every
 * pack is loaded into a fresh Game. The test checks that it starts unsolved and is solved once
 * each block is put on its destination. A division piece is saved and reloaded to check its type
 * flags. Every skin name the screens look up is resolved.
 */
package com.brivatix.math.games;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.brivatix.math.games.game.controller.CheckController;
import com.brivatix.math.games.game.model.Game;
import com.brivatix.math.games.game.model.grid.Block;
import com.brivatix.math.games.game.model.grid.Field;
import com.brivatix.math.games.game.model.grid.Grid;
import com.brivatix.math.games.level.Level;
import com.brivatix.math.games.level.LevelLoader;
import com.brivatix.math.games.level.LevelPack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The level packs the build writes and the skin the screens read. */
@RunWith(RobolectricTestRunner.class)
public class LevelDataTest {

	@Test
	public void everyLevelLoadsUnsolvedAndIsSolvedWithEveryPieceOnItsDestination() {
		// The launch only sets up the app environment, and the returned host is not used.
		GameHost.launch();
		LevelLoader loader = new LevelLoader();
		for (LevelPack pack : LevelPack.getLevelPacks()) {
			for (int number = 1; number <= pack.getLevels(); number++) {
				Level level = loader.load(pack, number);
				Game game = new Game();
				game.createGrid(level.getWidth(), level.getHeight());
				level.dataToGrid(game.getGrid());
				CheckController checker = new CheckController(game);
				// The checker is started before its first check.
				checker.start();
				checker.check();
				assertFalse(pack.getName() + " " + number, game.isStateSolved());

				// All blocks are lifted off the grid before any is placed. Placing in the same
				// pass could put a block on a field that still holds another, and clearing that
				// field later would drop it.
				List<Block> blocks = new ArrayList<>();
				for (Field field : game.getGrid().getFields()) {
					if (field.block != null) {
						blocks.add(field.block);
						field.block = null;
					}
				}
				for (Block block : blocks) {
					// Both links are set, block to field and field to block, so the grid and the
					// block agree when the check runs.
					block.field = game.getGrid().getField(block.destinationCol, block.destinationRow);
					block.field.block = block;
				}
				checker.check();
				assertTrue(pack.getName() + " " + number, game.isStateSolved());
			}
		}
	}

	@Test
	public void savedDivisionPieceIsAnOperator() {
		// A "/" piece saved with gridToData and read back with dataToGrid must come back as an
		// operator and not as a number.
		Grid grid = new Grid(5, 5);
		Block block = new Block();
		block.content = "/";
		block.field = grid.getField(2, 3);
		block.field.block = block;
		Level level = new Level(1, 5, 5);
		level.gridToData(grid);
		Grid loaded = new Grid(5, 5);
		level.dataToGrid(loaded);
		assertTrue(loaded.getField(2, 3).block.isOperator);
		assertFalse(loaded.getField(2, 3).block.isNumber);
	}

	@Test
	public void skinHoldsEveryNameTheCodeAsksFor() {
		Skin skin = GameHost.launch().app.getAssetManager().getUiSkin();
		for (String font : new String[] {"large-font", "medium-font", "large-font-black"}) {
			assertNotNull(font, skin.get(font, BitmapFont.class));
		}
		for (String style : new String[] {"large", "medium"}) {
			// Skin.get throws when a name is missing, so these lookups fail the test without an
			// assertion.
			skin.get(style, Label.LabelStyle.class);
		}
		for (String style : new String[] {"default", "next"}) {
			skin.get(style, TextButton.TextButtonStyle.class);
		}
		for (String style : new String[] {"default", "locked", "finished", "level-pack", "simple"}) {
			skin.get(style, Button.ButtonStyle.class);
		}
		for (String patch : new String[] {"panel", "panel-top"}) {
			assertNotNull(patch, skin.get(patch, NinePatch.class));
		}
		for (String region : new String[] {"menu_logo", "background", "color-0", "color-1", "shadow-0", "shadow-1",
				"block_background-0", "block_background-1", "block_background-2", "block_background-3",
				"block_background-4", "block_background-5", "block_background-6", "icon-back", "icon-reset",
				"icon-finished", "icon-help", "icon-volume-on", "icon-volume-muted", "separator", "installer-panel",
				"installer-button-install", "installer-button-close", "installer-linkydots",
				"installer-colorblockpuzzle", "installer-ocuspuzzle", "installer-fillgrid", "installer-swappy10"}) {
			// Atlas regions are found by name, and findRegion returns null for a missing one,
			// hence the assertNotNull.
			assertNotNull(region, skin.getAtlas().findRegion(region));
		}
	}
}
