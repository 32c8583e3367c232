package com.brivatix.math.games.application;

import com.badlogic.gdx.Gdx;
import com.brivatix.nebengine.ads.InterstitialAdsProvider;

/**
 * Manages loading and displaying interstitial ads
 */
public class InterstitialDisplayer {
	/** At least this amount of time should elapse between displaying differetnt interstitials */
	private static final int INTERSTITIALS_DISPLAYING_TIME_MARGIN = 180;
	
	/** This amount of time is needed for mobile to load next interstitial */
	private static final int INTERSTITIALS_LOADING_TIME_MARGIN = 60;
	
	/** After this amount of time a displayed interstitial is treated as closed */
	private static final float INTERSTITIAL_TIMEOUT = 5.0f;
	
	/** Application context */
	private final Application application;
	
	/** Application interstitial ads provider */
	private final InterstitialAdsProvider interstitialAdsProvider;
	
	/** True when interstitial is initially and compulsory displayed by game */
	private boolean interstitialDisplayed;
	
	/** This timeout shows how much time we can wait before treating the interstitial as closed */
	private float interstitialTimeout;
	
	/**Ках много времени назад был загружен последний интерстициал */
	private long lastInterstitialLoadTime;
	
	/** Время последнего дисплеинга интерстициала */
	private long lastInterstitialDisplayedTime;
	
	/** If interstitial destroy activity, show it only in one session */
	private boolean blockedInThisSession;

	/** 
	 * Constructorl
	 * 
	 * @param application application context
	 * @param interstitialAdsProvider is in charge of displaying interstitial ads
	 */
	public InterstitialDisplayer(final Application application, final InterstitialAdsProvider interstitialAdsProvider) {
		// Times are kept in whole seconds. A last-display time of 0 lets the first margin check
		// pass at once.
		this.application = application;
		this.interstitialAdsProvider = interstitialAdsProvider;
		this.lastInterstitialDisplayedTime = 0;
		this.blockedInThisSession = false;
	}

	/**
	 * Must run after the preferences manager exists, since it reads the stored displayed flag.
	 */
	public void init() {
		checkIfInterstitialDestroyedActivity();
	}
	
	/** Prepare interstitial on mobile (try to load in using current ADMOB provider) */
	public void prepareInterstitial() {
		if (blockedInThisSession) {
			return;
		}
		// Prevents starting a second load while one is in progress or ready.
		if (interstitialAdsProvider.isLoading() || interstitialAdsProvider.isLoaded()) { // Interstitial is already loading or loaded
			return;
		}
		if(canPrepareNextInterstitial()) {
			// The load start is recorded even if the load fails, so retries are spaced at least 60
			// seconds apart.
			lastInterstitialLoadTime = System.currentTimeMillis()/1000;
			interstitialAdsProvider.load();
		}
	}

	/** Check if previously interstitial was displayed (block interstitials for this session) */
	private void checkIfInterstitialDestroyedActivity() {
		if (!application.getPreferencesManager().getInterstitialDisplayed()) {
			return;
		}
		application.getPreferencesManager().setInterstitialDisplayed(false);
		blockedInThisSession = true;
	}
	
	/** @return check if its allowed to show interstitial instantly without wait any tries */
	public boolean canShowInterstitial() {
		// True only when an ad is fully loaded; nothing is waited for.
		return interstitialAdsProvider.isLoaded();
	}

	public boolean showInterstitial() {
		if (interstitialAdsProvider.isLoaded()) { // Interstitial is loaded and reeady to dispay
			interstitialAdsProvider.show();
			interstitialDisplayed = true;
			lastInterstitialDisplayedTime = System.currentTimeMillis()/1000;
			interstitialTimeout = INTERSTITIAL_TIMEOUT;
			application.freezeState();
			// Persisted so that if the app ends while the ad is shown, init blocks interstitials
			// for the next session.
			application.getPreferencesManager().setInterstitialDisplayed(true);
			return true;
		}
		return false;
	}

	/** @return true if its possible to prepare interstitial */
	private boolean canPrepareNextInterstitial() {
		if(application.getPreferencesManager().getAdsBlocked()) { // Interstitial ads are blocked
			return false;
		}
		long currentTime = System.currentTimeMillis()/1000;
		// Example: an ad shown at second 1000 allows the next load only from second 1180.
		if (currentTime - lastInterstitialDisplayedTime < INTERSTITIALS_DISPLAYING_TIME_MARGIN) { // Too early to load interstitial after previous was displayed
			return false;
		}
		if (currentTime - lastInterstitialLoadTime < INTERSTITIALS_LOADING_TIME_MARGIN) { // Too early to load interstitial after previous laod was started
			return false;
		}
		return true;
	}

	/** Restore the application once a displayed interstitial is closed or timed out */
	public void handleDisplaying() {
		if (!interstitialDisplayed) {
			return;
		}
		interstitialTimeout -= Gdx.graphics.getDeltaTime();
		// The 5 second timeout counts only time passing through render calls.
		if (interstitialAdsProvider.isDissmised() || interstitialTimeout < 0.0f) { // User closed ad or the timeout expired
			interstitialDisplayed = false;
			application.getAdsManager().showForced();
			application.unfreezeState();
			application.getPreferencesManager().setInterstitialDisplayed(false);
			application.interstitialClosed();
		}
	}
}
