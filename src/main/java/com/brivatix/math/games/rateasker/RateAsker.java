/*
 * Decides when to show the rate-the-app menu: at most once per instance, never if preferences say
 * the player was already asked, and only after 20 levels are solved across all level packs. Asking
 * records the date and pushes the menu state.
 */
package com.brivatix.math.games.rateasker;

import com.brivatix.math.games.application.Application;
import com.brivatix.math.games.level.LevelPack;
import com.brivatix.math.games.menu.AskForRateMenuState;

public class RateAsker {
	private final Application application;
	private boolean canAskInThisSession;

	public RateAsker(final Application application) {
		this.application = application;
		this.canAskInThisSession = !application.getPreferencesManager().isRateAsked();
	}

	private boolean isPlayerReady() {
		return this.application.getProgressManager().getSolvedLevels(
				LevelPack.getLevelPacks()) >= 20;
	}

	private void askForRate() {
		this.canAskInThisSession = false;
		this.application.getPreferencesManager().rememberRateAskedDate();
		AskForRateMenuState state = new AskForRateMenuState(this.application);
		this.application.pushState(state);
	}

	public boolean ask() {
		if (!this.canAskInThisSession) {
			return false;
		}

		if (!this.isPlayerReady()) {
			return false;
		}

		this.askForRate();

		return true;
	}
}
