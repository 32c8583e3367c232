/*
 * Covers the rate prompt between levels and the panel offering other games. Progress and
 * preference counters are seeded before launch, and levels are played with GameplayTest's helpers.
 * The tests then check which state comes up and what the preferences and installer record. Store
 * links are read from the next intent Robolectric recorded.
 */
package com.brivatix.math.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.brivatix.math.games.game.GameState;
import com.brivatix.math.games.installer.Installer;
import com.brivatix.math.games.installer.InstallerPanel;
import com.brivatix.math.games.level.LevelPack;
import com.brivatix.math.games.menu.AskForRateMenuState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The rate prompt and the other-games panel that come up between levels and on the main menu. */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest {

	/**
	 * Marks levels 1 to solved of the first pack, so level solved + 1 is open.
	 */
	static GameHost launchWithSolved(int solved) {
		GameHost host = GameHost.launch();
		for (int n = 1; n <= solved; n++) {
			host.app.getProgressManager().markLevelAsSolved(LevelPack.getLevelPacks()[0], n);
		}
		return host;
	}

	static void solveAndNext(GameHost host, GameState game) {
		GameplayTest.solve(host, game);
		host.tap("Next");
		host.frames(40);
	}

	/** A new session in which level 1 is solved and Next tapped: the rate prompt must come. */
	static GameHost prompted() {
		// With nineteen levels solved, solving level 20 and tapping Next must bring up the rate
		// prompt before level 21.
		GameHost host = launchWithSolved(19);
		solveAndNext(host, GameplayTest.openLevel(host, "Beginner Pack", 20));
		host.waitFor(AskForRateMenuState.class);
		return host;
	}

	static String started(GameHost host) {
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		// Returns null when no activity was started since the last read.
		return intent == null ? null : intent.getDataString();
	}

	@Test
	public void ratePromptYesOpensTheStoreOncePerSession() {
		GameHost host = prompted();
		// Yes opens the store and then continues to level 21. The next Next goes straight to level
		// 22, so the prompt comes once per session.
		host.tap("Yes");
		assertEquals("market://details?id=com.brivatix.math.games", started(host));
		GameState game = host.waitFor(GameState.class);
		assertEquals(21, game.getLevel());

		solveAndNext(host, game);
		assertEquals(22, game.getLevel());
		assertTrue(host.top() instanceof GameState);
	}

	@Test
	public void ratePromptLaterAndBackAskAgainNextSessionNoJustCloses() {
		GameHost host = prompted();
		// Later and back both leave rate-asked false, so a later session asks again. No sets it
		// and starts nothing.
		host.tap("Later");
		host.waitFor(GameState.class);
		assertFalse(host.app.getPreferencesManager().isRateAsked());

		host = prompted();
		host.back();
		host.waitFor(GameState.class);
		assertFalse(host.app.getPreferencesManager().isRateAsked());

		host = prompted();
		host.tap("No");
		host.waitFor(GameState.class);
		assertTrue(host.app.getPreferencesManager().isRateAsked());
		assertNull(started(host));
	}

	static InstallerPanel panel(GameHost host) {
		return ReflectionHelpers.getField(host.top(), "installerPanel");
	}

	@Test
	public void fifthLaunchOffersTheNextGameNeitherInstalledNorTaken() {
		// One game's package is installed and another is marked as already asked. The fifth run,
		// set up by times_run = 4, must offer a game that is neither.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.brivatix.ocuspuzzle";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		AdsTest.prefs("preferences").edit().putInt("times_run", 4).putLong("installer_fillgrid_asked", 1).commit();
		GameHost host = GameHost.launch();
		host.frames(40);
		assertTrue(panel(host).isVisible());

		// The tap at (140, 162) must land on the panel's install button, since it starts the store
		// intent.
		host.tap(140, 162);
		assertEquals("market://details?id=com.brivatix.colorblockpuzzle&referrer=utm_source%3Dmathpieces_mm", started(host));
		assertTrue(host.app.getInstaller().isAskedForInstall(Installer.Game.ColorBlockPuzzle));
		host.frames(40);
		assertFalse(panel(host).isVisible());
	}

	@Test
	public void everyFifthNextAfterFifteenSolvedOffersAGame() {
		// The installer counter is seeded at 4. The Next after level 15 shows no panel, and the
		// Next after level 16 does.
		AdsTest.prefs("preferences").edit().putInt("levels_solved_for_installer", 4).commit();
		GameHost host = launchWithSolved(14);
		GameState game = GameplayTest.openLevel(host, "Beginner Pack", 15);
		solveAndNext(host, game);
		assertFalse(panel(host).isVisible());

		solveAndNext(host, game);
		assertTrue(panel(host).isVisible());
		// The panel slides fully to y = 0, and the banner view is gone while the panel is up.
		assertEquals(0, panel(host).getY(), 0.5f);
		assertEquals("banner hidden meanwhile", View.GONE, AdsTest.banner(host).getVisibility());
		host.tap(140, 162);
		assertEquals("market://details?id=com.brivatix.ocuspuzzle&referrer=utm_source%3Dmathpieces_g", started(host));
	}

	@Test
	public void withNothingLeftToOfferNoPanelAndTheSessionStaysUnasked() {
		AdsTest.prefs("preferences").edit().putInt("levels_solved_for_installer", 5).commit();
		GameHost host = launchWithSolved(14);
		// Every game is marked as asked, so there is nothing to offer.
		for (Installer.Game game : Installer.Game.values()) {
			host.app.getInstaller().askedForInstall(game);
		}
		solveAndNext(host, GameplayTest.openLevel(host, "Beginner Pack", 15));
		assertFalse(panel(host).isVisible());
		assertFalse(host.app.getInstaller().isAskedInThisSession());
	}
}
