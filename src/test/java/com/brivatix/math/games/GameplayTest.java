/*
 * Plays levels through the real screens and checks what the game model, the saved progress and the
 * top-panel buttons report. Each test taps through the pack and level menus with the GameHost test
 * harness. It then drags pieces between screen points worked out from grid fields. Private actors
 * are read by reflection, and the assertions run against the game state, the hint count and the
 * progress manager. Dialogs are answered through Robolectric's shadow of the latest AlertDialog.
 * PromptsTest reuses openLevel and solve.
 */
package com.brivatix.math.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brivatix.math.games.game.GameState;
import com.brivatix.math.games.game.model.grid.Grid;
import com.brivatix.math.games.game.renderer.GridLayout;
import com.brivatix.math.games.level.LevelPack;
import com.brivatix.math.games.levelselector.actor.LevelButton;
import com.brivatix.math.games.menu.MainMenuState;
import com.brivatix.math.games.game.model.grid.Block;
import com.brivatix.math.games.game.model.grid.Field;
import com.brivatix.math.games.levelselector.LevelPackSelectState;
import com.brivatix.math.games.levelselector.LevelSelectState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Playing a level: dragging pieces, solving, Next, hints, reset and quitting. */
@RunWith(RobolectricTestRunner.class)
public class GameplayTest {

	/**
	 * Taps "Play", the pack name and the level number in turn, and each open waits for the named
	 * state class. The state that ends on top is returned for the test to inspect.
	 */
	static GameState openLevel(GameHost host, String pack, int level) {
		host.open("Play", LevelPackSelectState.class);
		host.open(pack, LevelSelectState.class);
		return host.open(String.valueOf(level), GameState.class);
	}

	/**
	 * The X centre assumes 92-pixel cells starting 10 pixels from the left edge, so column 2 gives
	 * 10 + 184 + 46 = 240. These numbers have to match the screen layout, or drags land on the
	 * wrong field.
	 */
	static float centreX(Field field) {
		return 10 + 92 * field.col + 46;
	}

	/**
	 * Rows use the same 92-pixel cells below a 160-pixel offset, so row 0 gives 206.
	 */
	static float centreY(Field field) {
		return 160 + 92 * field.row + 46;
	}

	/** Drags every piece that is off its place onto its destination. */
	static void solve(GameHost host, GameState game) {
		// A block that an earlier drag moved onto a later field is already at its destination when
		// that field comes up, so it is skipped.
		for (Field field : game.getGame().getGrid().getFields().clone()) {
			Block block = field.block;
			if (block != null && (field.col != block.destinationCol || field.row != block.destinationRow)) {
				Field destination = game.getGame().getGrid().getField(block.destinationCol, block.destinationRow);
				host.drag(centreX(field), centreY(field), centreX(destination), centreY(destination));
			}
		}
		// Forty frames let the drop animations and the solved check finish before the caller
		// asserts.
		host.frames(40);
	}

	/**
	 * Idling the main looper runs the click's posted work before the test goes on.
	 */
	static void answerDialog(int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads the named actor out of the private topPanel field, so the name must match a field of
	 * that panel.
	 */
	static Actor topPanelButton(GameState game, String name) {
		return ReflectionHelpers.getField(ReflectionHelpers.getField(game, "topPanel"), name);
	}

	@Test
	public void solvingLevelOneShowsNextSavesProgressAndUnlocksLevelTwo() {
		GameHost host = GameHost.launch();
		GameState game = openLevel(host, "Beginner Pack", 1);
		assertTrue(game.getGame().isStatePlaying());

		solve(host, game);
		assertTrue(game.getGame().isStateSolved());
		host.tap("Next");
		// Next reloads the same GameState object with level 2 rather than pushing a new state.
		assertEquals(2, game.getLevel());
		assertTrue(game.getGame().isStatePlaying());
		host.find("Beginner Pack");
		// Going back to level 1 shows that a solved level displays the finished icon on the stage.
		game.startPrevLevel();
		Actor finished = topPanelButton(game, "finishedImage");
		assertTrue(finished.isVisible() && finished.getStage() != null);

		// Back asks for confirmation, and the positive button leaves for the level list.
		host.back();
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		host.waitFor(LevelSelectState.class);
		// Tiles are zero-based. Index 1 is level 2, which solving level 1 unlocks, and index 2 is
		// level 3, which stays locked.
		LevelButton[] tiles = ReflectionHelpers.getField(host.top(), "levelButtons");
		assertFalse(tiles[1].isDisabled());
		assertTrue(tiles[2].isDisabled());
		assertTrue(host.app.getProgressManager().isLevelSolved(LevelPack.getLevelPacks()[0], 1));

		// A fresh launch still reports level 1 solved, so the progress was written out and not
		// only held in memory.
		GameHost again = GameHost.launch();
		again.waitFor(MainMenuState.class);
		assertTrue(again.app.getProgressManager().isLevelSolved(LevelPack.getLevelPacks()[0], 1));
	}

	@Test
	public void hintsMovePiecesCountDownAndRunOut() {
		GameHost host = GameHost.launch();
		// Marking level 1 solved unlocks level 2, so the test can open it directly.
		host.app.getProgressManager().markLevelAsSolved(LevelPack.getLevelPacks()[0], 1);
		GameState game = openLevel(host, "Beginner Pack", 2);
		Grid grid = game.getGame().getGrid();
		// A hint moves one piece in an animation, and seventy frames let it finish before the
		// state returns to playing.
		host.tap(topPanelButton(game, "hintButton"));
		assertTrue(game.getGame().isStateMoving());
		host.frames(70);
		assertTrue(game.getGame().isStatePlaying());
		assertEquals(4, game.getHintController().getAvailableHints());
		// The remaining hint count is shown as a label such as "4x".
		host.find("4x");
		int locked = 0;
		for (Field field : grid.getFields()) {
			Block block = field.block;
			if (block != null && field.lockedBlock) {
				locked++;
				assertEquals(block.destinationCol, field.col);
				assertEquals(block.destinationRow, field.row);
			} else if (block != null) {
				assertEquals(block.originCol, field.col);
				assertEquals(block.originRow, field.row);
			}
		}
		// Exactly one block ends locked on its destination, and every other block is still on its
		// origin.
		assertEquals(1, locked);

		// With no hints left, the button opens the more-hints panel and pauses the game, and Ok
		// closes the panel and resumes play.
		host.app.getPreferencesManager().setAvailableHints(0);
		host.tap(topPanelButton(game, "hintButton"));
		assertTrue(game.getMoreHintsPanel().isVisible());
		assertTrue(game.getGame().isStatePaused());
		host.tap("Ok");
		assertFalse(game.getMoreHintsPanel().isVisible());
		assertTrue(game.getGame().isStatePlaying());
	}

	@Test
	public void resetPutsPiecesHomeAndAnOccupiedFieldRefusesADrop() {
		GameHost host = GameHost.launch();
		host.app.getProgressManager().markLevelAsSolved(LevelPack.getLevelPacks()[0], 1);
		GameState game = openLevel(host, "Beginner Pack", 2);
		Grid grid = game.getGame().getGrid();
		Field from = null;
		Field occupied = null;
		// The first block that is off the equation becomes the moving piece. The last block found
		// on the equation is the occupied target.
		for (Field field : grid.getFields()) {
			if (field.block != null && !field.onEquation && from == null) {
				from = field;
			} else if (field.block != null && field.onEquation) {
				occupied = field;
			}
		}
		Block piece = from.block;
		host.drag(centreX(from), centreY(from), centreX(occupied), centreY(occupied));
		// The drop onto an occupied field is refused, so the piece stays where it was.
		assertEquals(from, piece.field);

		Field destination = grid.getField(piece.destinationCol, piece.destinationRow);
		host.drag(centreX(from), centreY(from), centreX(destination), centreY(destination));
		assertEquals(destination, piece.field);
		// Reset animates every piece home, so after seventy frames the moved piece is back on its
		// starting field.
		host.tap(topPanelButton(game, "resetButton"));
		host.frames(70);
		assertEquals(from, piece.field);
		assertTrue(game.getGame().isStatePlaying());
	}

	@Test
	public void arrowsLieJustOutsideTheGridWhateverItsSize() {
		// GridLayout works here without a screen, and updateLayout takes the grid's width and
		// height. In a 5x5 grid, x = 5 lies left of column 0 and counts as an arrow, while x = 50
		// is inside a cell.
		GridLayout layout = new GridLayout();
		layout.updateLayout(5, 5);
		assertTrue("left of column 0", layout.clickedOnArrow(5, 200));
		assertFalse(layout.clickedOnArrow(50, 200));
		layout.updateLayout(6, 6);
		// The expression gives x = 438, the middle of column 5 if 6x6 cells are 79 wide from x =
		// 3. A cell there must not count as an arrow.
		assertFalse("column 5 is a cell", layout.clickedOnArrow(3 + 5 * 79 + 40, 200));
	}

	@Test
	public void quitAsksFirstAndReturnsToTheLevelList() {
		GameHost host = GameHost.launch();
		GameState game = openLevel(host, "Easy Pack", 1);
		// The panel's back button brings the same quit dialog. The negative answer leaves the same
		// GameState on top.
		host.tap(topPanelButton(game, "backButton"));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You sure you want to quit?", shadowOf(dialog).getMessage().toString());
		answerDialog(AlertDialog.BUTTON_NEGATIVE);
		host.frames(5);
		assertEquals(game, host.top());
		host.back();
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		host.waitFor(LevelSelectState.class);
	}

	@Test
	public void tutorialTextShowsOnBeginnerLevelsOneAndTwoOnly() {
		GameHost host = GameHost.launch();
		GameState game = openLevel(host, "Beginner Pack", 1);
		// The label is reused across levels: it has new text on level 2 and is hidden from level 3
		// on.
		Label tutorial = ReflectionHelpers.getField(game, "tutorialLabel");
		assertTrue(tutorial.isVisible());
		assertEquals("Move piece to\nequation.", tutorial.getText().toString());
		game.startNextLevel();
		assertEquals("Move both pieces to\nproper places.", tutorial.getText().toString());
		game.startNextLevel();
		assertFalse(tutorial.isVisible());
	}
}
