/*
 * Launches the app, waits for the main menu and checks that the UI skin is loaded. It also checks
 * that the Android "Loading" text view left over from startup is now hidden.
 */
package com.brivatix.math.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivatix.math.games.menu.MainMenuState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher activity, its package check, and the main menu behind it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchOpensMainMenuAndHidesLoadingText() {
		GameHost host = GameHost.launch();

		host.waitFor(MainMenuState.class);
		assertNotNull(host.app.getAssetManager().getUiSkin());
		// The loading text is a plain Android view in the activity's content tree, not a game
		// actor, so the test searches the view hierarchy for it.
		TextView loading = findLoadingText((ViewGroup) host.activity.findViewById(android.R.id.content));
		assertNotNull(loading);
		assertEquals(View.GONE, loading.getVisibility());
	}

	/**
	 * Searches depth-first and returns the first TextView whose text starts with "Loading", or
	 * null if there is none.
	 */
	private static TextView findLoadingText(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView && ((TextView) child).getText().toString().startsWith("Loading")) {
				return (TextView) child;
			}
			if (child instanceof ViewGroup) {
				TextView found = findLoadingText((ViewGroup) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
