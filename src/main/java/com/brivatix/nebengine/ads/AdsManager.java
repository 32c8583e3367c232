package com.brivatix.nebengine.ads;

/**
 * Tracks visibility so the provider's show and hide run only on a change. While the banner is
 * visible, it is refreshed on a timer.
 */
public class AdsManager {
	private final AdsProvider provider;
	private boolean visible;
	private float refreshRate;
	private float refreshLeft;
	private boolean adsDisabled;

	public AdsManager(final AdsProvider provider) {
		this.provider = provider;

		this.visible = false;
		this.refreshRate = 0;
		this.refreshLeft = 0;
		this.adsDisabled = false;
	}

	public void show() {
		if (this.adsDisabled) return;

		if (this.visible) {
			return;
		}

		this.provider.show();
		this.visible = true;
	}

	public void showForced() {
		// Clearing the flag makes show() call the provider even when the banner is already counted
		// as visible. Disabled ads keep the flag, so a visible banner can still be hidden.
		if (this.adsDisabled) return;
		this.visible = false;
		this.show();
	}

	public void hide() {
		if (!this.visible) {
			return;
		}

		this.provider.hide();
		this.visible = false;
	}

	public void update(float dt) {
		if (!this.visible) {
			return;
		}

		// refreshLeft starts at 0, so the first update while visible refreshes at once.
		this.refreshLeft -= dt;

		if (this.refreshLeft <= 0) {
			this.refreshAds();
		}
	}

	private void refreshAds() {
		if (this.adsDisabled) {
			return;
		}

		// setRefreshRate must be called before update runs on a visible banner.
		if (this.refreshRate == 0) {
			throw new RuntimeException("Ads refresh rate not set");
		}

		this.provider.refresh();
		this.refreshLeft = this.refreshRate;
	}

	public void setRefreshRate(final float refreshRate) {
		this.refreshRate = refreshRate;
	}

	/**
	 * After this, show() does nothing. hide() still works, so a visible banner can be taken down.
	 */
	public void disableAds() {
		this.adsDisabled = true;
	}
}
