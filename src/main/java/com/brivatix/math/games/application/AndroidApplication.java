/*
 * Hosts the libgdx game in an Android activity and builds a fullscreen RelativeLayout holding the
 * game view, a bottom-left banner ad, a loading text overlay and a consent revoker button.
 * onCreate creates the consent object first because both ad providers take it. It creates the
 * banner provider before the interstitial provider, which receives the banner provider. Activity
 * resume, pause and destroy are forwarded to the banner provider after the superclass call.
 */
package com.brivatix.math.games.application;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdSize;
import com.brivatix.nebengine.ads.AdVisibilityListener;
import com.brivatix.nebengine.ads.admob.AdmobAdsProvider;
import com.brivatix.nebengine.ads.admob.AdmobInterstitialAdsProvider;
import com.brivatix.nebengine.ads.admob.consent.AdmobConsent;
import com.brivatix.nebengine.application.BaseApplication;
import com.brivatix.nebengine.nativeui.AndroidNativeUi;
import com.brivatix.nebengine.nativeui.LoadingTextViewDisplayer;

public class AndroidApplication extends com.badlogic.gdx.backends.android.AndroidApplication implements AdVisibilityListener {
	/** AdMob application ads. */
    private AdmobAdsProvider ads;
    
    /** Application interstitial ads. */
    private AdmobInterstitialAdsProvider interstitialAds;
    
    /** Admob consent. */
    private AdmobConsent admobConsent;
    
    /** Display loading information on screen. */
    private LoadingTextViewDisplayer loadingTextViewDisplayer;
	
    /** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Initialize consent for ad serving.
		admobConsent = new AdmobConsent(this, "pub-XXXXXXXXXXXXXXXX");
		// Window features must be requested before any content view is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		
		// Initialise ads in application.
		ads = new AdmobAdsProvider(this, admobConsent, this, AdSize.SMART_BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID", true);
		interstitialAds = new AdmobInterstitialAdsProvider(this, admobConsent, "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID", ads);
		
		// Prepare layout.
		RelativeLayout baseLayout = createLayout();
		// Created before addGameView because that method passes this displayer into
		// AndroidNativeUi; moving it later would hand over null.
		loadingTextViewDisplayer = new LoadingTextViewDisplayer(baseLayout, this);
		// RelativeLayout draws later children on top, so this order stacks the banner over the
		// game, the loading text over both, and the revoker button above everything.
		addGameView(baseLayout);
		addAdsView(baseLayout);
		loadingTextViewDisplayer.addView();
		admobConsent.addRevokerButton(baseLayout, Color.argb(255, 220, 220, 220));
		setContentView(baseLayout);
		admobConsent.update();
		
		// Abort if the package name does not match the expected one.
		if (getApplicationContext().getApplicationInfo().packageName.hashCode() != -89470928){
			throw new RuntimeException("");
		}
	}
	
	/** @return created base layout */
	private RelativeLayout createLayout() {
		RelativeLayout layout = new RelativeLayout(this);
        // Hides the status bar so the game and banner fill the whole screen; clearing
        // FLAG_FORCE_NOT_FULLSCREEN keeps that flag from overriding the request.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        return layout;
	}
	
	/** Add view connected with libgdx application. */
	private void addGameView(RelativeLayout layout) {
		AndroidNativeUi nativeUi = new AndroidNativeUi(this, loadingTextViewDisplayer, admobConsent);
		// The game receives both ad providers and the native UI bridge, so it can drive banners,
		// interstitials and loading text from the render thread.
		BaseApplication application = new Application(nativeUi, ads, interstitialAds);
		application.setApplication(this);
		application.getAdsManager().setRefreshRate(60.0f);
		// initializeForView starts the libgdx backend with default settings and returns the view
		// the game renders into.
		layout.addView(initializeForView(application, new AndroidApplicationConfiguration()));
	}
	
	/** Add view connected with ads. */
	private void addAdsView(RelativeLayout layout) {
		RelativeLayout.LayoutParams adParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layout.addView(ads.getAdView(), adParams);
        // A transparent background lets the game show through the banner's area instead of a solid
        // fill.
        ads.getAdView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
	}
	
	@Override
	protected void onStart() {
	  super.onStart();
	}

	@Override
    protected void onResume() {
    	super.onResume();
        // Banner ads are resumed and paused together with the activity.
        ads.resume();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
        ads.pause();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        // Releases the banner ad view when the activity is destroyed.
        ads.destroy();
    }

	@Override
	protected void onStop() {
	  super.onStop();
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Banner visibility callbacks from the provider created in onCreate are received here but
	 * ignored.
	 */
	@Override
	public void onAdShow() {
		
	}

	@Override
	public void onAdHide() {
		
	}

}
