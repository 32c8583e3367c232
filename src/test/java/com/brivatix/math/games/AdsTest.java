/*
 * Launches the game under Robolectric and checks its ad behaviour end to end: the consent dialog
 * and its stored choice, the revoke button, the banner's requests and visibility, and the
 * interstitial between levels. Helpers read the activity's private ad objects through reflection.
 * Tests seed the SharedPreferences files the app reads before launch. Each host frame advances
 * Robolectric's clock by 17 ms, and the frame counts below rely on that.
 */
package com.brivatix.math.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brivatix.math.games.game.GameState;
import com.brivatix.math.games.game.actor.InterstitialPanel;
import com.brivatix.math.games.installer.InstallerPanel;
import com.brivatix.math.games.level.LevelPack;
import com.brivatix.math.games.menu.MainMenuState;
import com.brivatix.nebengine.ads.admob.AdmobAdsProvider;
import com.brivatix.nebengine.ads.admob.consent.AdmobConsent;
import com.brivatix.nebengine.ads.admob.consent.AdmobConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Ad consent, the banner and the interstitial, as the player meets them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	static void storeConsent() {
		// Seeds a stored choice, so AdmobConsent.update takes it and no dialog opens at launch.
		prefs("admob_consent").edit().putString("status", "NON_PERSONALIZED").commit();
	}

	static AdView banner(GameHost host) {
		return ((AdmobAdsProvider) ReflectionHelpers.getField(host.activity, "ads")).getAdView();
	}

	static AdmobConsent consent(GameHost host) {
		return ReflectionHelpers.getField(host.activity, "admobConsent");
	}

	static AlertDialog answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Idling the main looper lets work posted by the click run before the caller asserts.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	static Button revoker(GameHost host) {
		ViewGroup layout = (ViewGroup) banner(host).getParent();
		for (int i = 0; i < layout.getChildCount(); i++) {
			// Matches the text AdmobConsent gives its revoker button, among the banner's siblings
			// in its layout.
			if (layout.getChildAt(i) instanceof Button && "Ads".equals(((Button) layout.getChildAt(i)).getText().toString())) {
				return (Button) layout.getChildAt(i);
			}
		}
		throw new AssertionError("no revoke button");
	}

	@Test
	public void consentIsAskedOnceAndTheDeferredBannerRequestIsNonPersonalised() {
		GameHost host = GameHost.launch();
		host.waitFor(MainMenuState.class);
		host.frames(10);
		// With no stored choice the dialog is up, and the banner has not made a request yet.
		assertNull("no request before consent", banner(host).getLastRequest());

		// The negative button is the non-personalised choice in AdmobConsent.ask.
		AlertDialog asked = answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("NON_PERSONALIZED", prefs("admob_consent").getString("status", null));
		AdRequest request = banner(host).getLastRequest();
		assertNotNull("the deferred refresh ran", request);
		// Non-personalised consent shows up as the AdMob adapter extra npa set to 1.
		assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

		GameHost again = GameHost.launch();
		// The relaunch finds the stored choice, so no new dialog is created and the latest one is
		// still the first.
		assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(AdmobConsentStatus.NON_PERSONALIZED, consent(again).status);
	}

	@Test
	public void revokeButtonShowsOnMainMenuAsksAgainAndHidesOnPlay() {
		storeConsent();
		GameHost host = GameHost.launch();
		List<AdmobConsentStatus> heard = new ArrayList<>();
		// Registered after launch, so the status set from storage during launch is not heard; only
		// the new answer lands in the list.
		consent(host).addStatusListener(heard::add);
		host.frames(20);
		// The button is shown after a delay: it is still hidden after 20 frames and visible after
		// 15 more.
		assertEquals(View.GONE, revoker(host).getVisibility());
		host.frames(15);
		assertEquals(View.VISIBLE, revoker(host).getVisibility());

		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		revoker(host).performClick();
		assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of(AdmobConsentStatus.PERSONALIZED), heard);

		host.tap("Play");
		host.frames(2);
		assertEquals(View.GONE, revoker(host).getVisibility());
	}

	@Test
	public void bannerShowsInMenuAndGameAndRefreshesEverySixtySeconds() {
		storeConsent();
		GameHost host = GameHost.launch();
		host.frames(5);
		assertEquals(View.VISIBLE, banner(host).getVisibility());
		AdRequest first = banner(host).getLastRequest();
		assertNotNull(first);
		// 3400 frames of 17 ms come to 57.8 s, short of a minute, so the request is unchanged; 200
		// more frames add 3.4 s, and by then a new request has been made.
		host.frames(3400);
		assertSame(first, banner(host).getLastRequest());
		host.frames(200);
		assertNotSame(first, banner(host).getLastRequest());

		GameplayTest.openLevel(host, "Beginner Pack", 1);
		assertEquals(View.VISIBLE, banner(host).getVisibility());

		// The banner is gone one frame later, so hide is applied even after disableAds and
		// showForced.
		host.app.getAdsManager().disableAds();
		host.app.getAdsManager().showForced();
		host.app.getAdsManager().hide();
		host.frame();
		assertEquals("a disabled banner can still be hidden", View.GONE, banner(host).getVisibility());
	}

	@Test
	public void bannerWaitsWhileTheInstallerPanelShows() {
		storeConsent();
		// A stored run count of 4 makes the launch show the installer panel, and the banner makes
		// no request while the panel is visible.
		prefs("preferences").edit().putInt("times_run", 4).commit();
		GameHost host = GameHost.launch();
		host.frames(40);
		InstallerPanel panel = ReflectionHelpers.getField(host.top(), "installerPanel");
		assertTrue(panel.isVisible());
		assertNull(banner(host).getLastRequest());

		// Taps at stage coordinates, origin bottom left, where the panel's Close control is
		// expected.
		host.tap(340, 162);
		host.frames(40);
		assertFalse("Close slid it away", panel.isVisible());
		assertEquals(View.VISIBLE, banner(host).getVisibility());
		assertNotNull(banner(host).getLastRequest());
	}

	@Test
	public void blockedAdsNeverShowTheBanner() {
		storeConsent();
		prefs("preferences").edit().putBoolean("ablock", true).commit();
		GameHost host = GameHost.launch();
		GameplayTest.openLevel(host, "Beginner Pack", 1);
		assertNull(banner(host).getLastRequest());
	}

	static InterstitialAd interstitial(GameHost host) {
		return ReflectionHelpers.getField(ReflectionHelpers.getField(host.activity, "interstitialAds"), "ad");
	}

	@Test
	public void interstitialBetweenLevelsDimsShowsFreezesAndMovesOn() {
		storeConsent();
		GameHost host = GameHost.launch();
		for (int n = 1; n <= 4; n++) {
			// Levels 1 to 4 of the first pack are marked solved so that level 5 can be opened.
			host.app.getProgressManager().markLevelAsSolved(LevelPack.getLevelPacks()[0], n);
		}
		GameState game = GameplayTest.openLevel(host, "Beginner Pack", 5);
		host.frames(19);
		// The interstitial is requested only once the level has been open a while: none after 19
		// frames, one after 2 more.
		assertNull(interstitial(host).getLastRequest());
		host.frames(2);
		assertNotNull("loaded after 60 frames", interstitial(host).getLastRequest());

		GameplayTest.solve(host, game);
		host.tap("Next");
		InterstitialPanel panel = ReflectionHelpers.getField(game, "interstitialPanel");
		float alpha = 0;
		int frames = 0;
		// Counts frames until the application freezes, capped at 40; on each of them the panel
		// must be visible and brighter than before.
		for (; frames < 40 && !(boolean) ReflectionHelpers.getField(host.app, "frozen"); frames++) {
			assertTrue(panel.isVisible() && panel.alpha > alpha);
			alpha = panel.alpha;
			host.frame();
		}
		// The 29 loop frames plus the frame run by the tap make 30 frames of dimming.
		assertEquals("30 frames of dimming, the tap's included", 29, frames);
		assertEquals(1, panel.alpha, 0);
		assertTrue(host.app.getPreferencesManager().getInterstitialDisplayed());
		assertEquals(5, game.getLevel());

		// One more frame unfreezes, hides the panel and moves on to level 6 in play.
		host.frame();
		assertFalse(ReflectionHelpers.<Boolean>getField(host.app, "frozen"));
		assertFalse(panel.isVisible());
		assertEquals(6, game.getLevel());
		assertTrue(game.getGame().isStatePlaying());
	}

	@Test
	public void interstitialLeftOpenBlocksTheNextSession() {
		storeConsent();
		// A flag left set by a session whose interstitial was never closed.
		prefs("preferences").edit().putBoolean("interstitial_displayed", true).commit();
		GameHost host = GameHost.launch();
		GameplayTest.openLevel(host, "Beginner Pack", 1);
		host.frames(60);
		// That session loads no interstitial and clears the flag.
		assertNull(interstitial(host).getLastRequest());
		assertFalse(host.app.getPreferencesManager().getInterstitialDisplayed());
	}
}
