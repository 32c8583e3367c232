package com.brivatix.math.games.application;

import com.brivatix.math.games.assets.AssetManager;
import com.brivatix.math.games.game.soundsplayer.SoundsPlayer;
import com.brivatix.math.games.installer.Installer;
import com.brivatix.math.games.menu.MainMenuState;
import com.brivatix.math.games.preferences.PreferencesManager;
import com.brivatix.math.games.progress.ProgressManager;
import com.brivatix.math.games.rateasker.RateAsker;
import com.brivatix.nebengine.ads.AdsProvider;
import com.brivatix.nebengine.ads.InterstitialAdsProvider;
import com.brivatix.nebengine.application.BaseApplication;
import com.brivatix.nebengine.nativeui.NativeUi;

/**
 * Root game object. Managers are built in create rather than the constructor, because libgdx calls
 * create once its backend is ready.
 */
public class Application extends BaseApplication {
	/** Application preferences manager */
	private PreferencesManager preferencesManager;
	
	/** Application progress manager */
	private ProgressManager progressManager;

	/** Application for asking rate */
	private RateAsker rateAsker;

	/** Displays interstitial ads */
	private final InterstitialDisplayer interstitialDisplayer;

	/** Stores and play all sounds */
	private SoundsPlayer soundsPlayer;
	
	/** Stores all assets */
	private AssetManager assetManager;

	/** Makes installation */
	private final Installer installer;
	
	/**
	 * Constructor
	 * 
	 * @param nativeUi base application for controlling native ui
	 * @param adsProvider base application for serving ads
	 * @param interstitialAdsProvider is in charge of displaing interstitial ads
	 */
	public Application(final NativeUi nativeUi, final AdsProvider adsProvider, final InterstitialAdsProvider interstitialAdsProvider) {
		super(nativeUi, adsProvider);
		// Only constructed here; init runs in create because it reads the preferences manager,
		// which exists only after create.
		interstitialDisplayer = new InterstitialDisplayer(this, interstitialAdsProvider);
		installer = new Installer(this);
	}
	
	@Override
	public void create() {
		super.create();
		preferencesManager = new PreferencesManager();
		progressManager = new ProgressManager();
		rateAsker = new RateAsker(this);
		interstitialDisplayer.init();
		preferencesManager.rememberFirstRunDate();
		preferencesManager.increaseTimesRun();
		// Ads are disabled before any state is pushed when the stored preference blocks them.
		if(preferencesManager.getAdsBlocked()) {
			getAdsManager().disableAds();
		}
		// Must exist before SoundsPlayer, which is given this asset manager.
		assetManager = new AssetManager();
		assetManager.init();
		installer.init();
		soundsPlayer = new SoundsPlayer(assetManager);
		// The main menu is pushed last, once every manager its getters return has been created.
		pushState(new MainMenuState(this));
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// Unloads every asset; getUiSkin cannot return the skin after this.
		assetManager.clear();
	}

	/** @return application preferences manager */
	public PreferencesManager getPreferencesManager() { return this.preferencesManager; }
	
	/** @return application progress manager */
	public ProgressManager getProgressManager() { return this.progressManager; }

	/** @return application for asking rate */
	public RateAsker getRateAsker() { return this.rateAsker; }

	/** @return application sounds player */
	public SoundsPlayer getSoundsPlayer() { return this.soundsPlayer; }
	
	/** @return assets manager */
	public AssetManager getAssetManager() { return this.assetManager; }
	
	/** @return application displayer */
	public InterstitialDisplayer getInterstitialDisplayer() { return this.interstitialDisplayer; }
	
	@Override
	public void resume() {
		super.resume();
		// Blocks until queued assets finish loading and reapplies the linear filters before
		// rendering resumes.
		assetManager.finishLoading();
	}
	
	@Override
	public void render() {
		// Runs before super.render, so a closed or timed-out interstitial is handled before this
		// frame is rendered.
		getInterstitialDisplayer().handleDisplaying();
		super.render();
		soundsPlayer.play();
	}

	/** @return application installer */
	public Installer getInstaller() { return this.installer; }

}
