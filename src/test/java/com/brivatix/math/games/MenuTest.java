/*
 * Taps through the main menu, the contact menu, the pack list and the level list as a player
 * would. Links are checked from the intents Robolectric records, and the pack and level screens
 * are read through their private fields. menu() launches the app and settles on the main menu, and
 * PiecesTest reuses it.
 */
package com.brivatix.math.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.brivatix.math.games.game.GameState;
import com.brivatix.math.games.level.LevelPack;
import com.brivatix.math.games.levelselector.LevelPackSelectState;
import com.brivatix.math.games.levelselector.LevelSelectState;
import com.brivatix.math.games.menu.ContactMenuState;
import com.brivatix.math.games.menu.MainMenuState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Main menu, contact menu, pack list and level list, tapped as a player would. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	static GameHost menu() {
		GameHost host = GameHost.launch();
		host.settle(MainMenuState.class);
		return host;
	}

	/**
	 * One frame is run after the tap so its handler can start the activity. Robolectric's next
	 * recorded intent is then returned, and the test fails if nothing was started.
	 */
	private static Intent tapForIntent(GameHost host, String button) {
		host.tap(button);
		host.frame();
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertNotNull(button + " started nothing", intent);
		return intent;
	}

	@Test
	public void mainMenuPlayMoreGamesContactExitAndBack() {
		GameHost host = menu();
		assertEquals("market://search?q=pub:brivatix", tapForIntent(host, "More Games").getDataString());
		host.open("Play", LevelPackSelectState.class);
		host.back();
		host.settle(MainMenuState.class);
		host.open("Contact", ContactMenuState.class);
		host.back();
		host.settle(MainMenuState.class);
		// Exit empties the state stack at once. The activity finishes only later, hence waitUntil.
		host.tap("Exit");
		assertNull(host.top());
		host.waitUntil(host.activity::isFinishing);

		// In a new launch, back on the main menu behaves like Exit.
		GameHost again = menu();
		again.back();
		assertNull(again.top());
		again.waitUntil(again.activity::isFinishing);
	}

	@Test
	public void contactOpensTwitterEmailAndStoreAndReturns() {
		GameHost host = menu();
		host.open("Contact", ContactMenuState.class);
		assertEquals("https://twitter.com/brivatix", tapForIntent(host, "Twitter").getDataString());
		Intent email = tapForIntent(host, "Email");
		// Email uses ACTION_SENDTO with the game's name as the subject.
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("Math Pieces", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("market://details?id=com.brivatix.math.games", tapForIntent(host, "Rate game").getDataString());
		host.open("Return", MainMenuState.class);
		host.open("Contact", ContactMenuState.class);
		host.back();
		host.waitFor(MainMenuState.class);
	}

	@Test
	public void packListShowsSolvedCountsAndOpensEachPack() {
		GameHost host = menu();
		LevelPack[] packs = LevelPack.getLevelPacks();
		// Index 2 is the "Normal Pack" tapped below. It is the only pack given solved levels.
		host.app.getProgressManager().markLevelAsSolved(packs[2], 1);
		host.app.getProgressManager().markLevelAsSolved(packs[2], 2);
		host.open("Play", LevelPackSelectState.class);
		assertEquals(6, packs.length);
		for (LevelPack pack : packs) {
			Label solved = ReflectionHelpers.getField(host.find(pack.getDescription()), "solvedLabel");
			// Each pack's label reads the solved count over 200: "2 / 200" for pack 2 and "0 /
			// 200" for the others.
			assertEquals((pack == packs[2] ? 2 : 0) + " / 200", solved.getText().toString());
		}
		host.tap("Normal Pack");
		LevelSelectState list = host.waitFor(LevelSelectState.class);
		assertSame(packs[2], ReflectionHelpers.getField(list, "levelPack"));
		host.frames(40);
		host.back();
		host.waitFor(LevelPackSelectState.class);
	}

	@Test
	public void levelListLocksMarksScrollsAndOpensLevels() {
		GameHost host = menu();
		LevelPack pack = LevelPack.getLevelPacks()[0];
		host.open("Play", LevelPackSelectState.class);
		host.open("Beginner Pack", LevelSelectState.class);
		Skin skin = host.app.getAssetManager().getUiSkin();
		Button[] tiles = ReflectionHelpers.getField(host.top(), "levelButtons");
		// 200 tiles. Only level 1 is open at first, and tapping the locked "2" leaves the list on
		// top.
		assertEquals(200, tiles.length);
		assertFalse(tiles[0].isDisabled());
		assertTrue(tiles[1].isDisabled());
		host.tap("2");
		host.frames(40);
		assertTrue(host.top() instanceof LevelSelectState);
		host.back();
		host.settle(LevelPackSelectState.class);

		// With levels 1 to 60 solved, tiles 0 to 59 use the finished style, tile 60 (level 61) the
		// default open style, and tile 61 is locked.
		for (int level = 1; level <= 60; level++) {
			host.app.getProgressManager().markLevelAsSolved(pack, level);
		}
		host.open("Beginner Pack", LevelSelectState.class);
		tiles = ReflectionHelpers.getField(host.top(), "levelButtons");
		assertSame(skin.get("finished", Button.ButtonStyle.class), tiles[59].getStyle());
		assertSame(skin.get("default", Button.ButtonStyle.class), tiles[60].getStyle());
		assertTrue(tiles[61].isDisabled());
		ScrollPane pane = ReflectionHelpers.getField(host.top(), "pane");
		// The list scrolls so that the first unsolved tile sits wholly inside the pane. Its bottom
		// and top, converted to pane coordinates, must fall within 0 and the pane height.
		assertTrue(pane.getScrollY() > 0);
		Vector2 bottom = tiles[60].localToActorCoordinates(pane, new Vector2(0, 0));
		Vector2 top = tiles[60].localToActorCoordinates(pane, new Vector2(0, tiles[60].getHeight()));
		assertTrue("tile 61 at " + bottom.y + ".." + top.y, bottom.y >= 0 && top.y <= pane.getHeight());
		host.tap("61");
		GameState game = host.waitFor(GameState.class);
		assertEquals(61, game.getLevel());
	}
}
