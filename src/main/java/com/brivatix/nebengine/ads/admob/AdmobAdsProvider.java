/*
 * Drives an AdMob banner view: show and hide toggle its visibility, refresh requests a new ad, and
 * visibility changes are reported to the listener. View work is posted to a Handler created in the
 * constructor, so it runs on the thread that built the provider. A refresh made while consent is
 * UNKNOWN is remembered and replayed from consentStatusChanged. In automatic mode only the first
 * request is made; in manual mode every refresh requests again.
 */
package com.brivatix.nebengine.ads.admob;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brivatix.nebengine.ads.AdVisibilityListener;
import com.brivatix.nebengine.ads.AdsProvider;
import com.brivatix.nebengine.ads.admob.consent.AdmobConsent;
import com.brivatix.nebengine.ads.admob.consent.AdmobConsentStatus;
import com.brivatix.nebengine.ads.admob.consent.AdmobConsentStatusListener;

public class AdmobAdsProvider implements AdsProvider, AdmobConsentStatusListener {
	protected boolean adLoaded; // has the ad been loaded at least once?

	/**
	 * Set when refresh was asked for while consent was unknown; cleared when the delayed refresh
	 * runs.
	 */
	private boolean refresAfterConsentStatusChange = false;

	private final AdmobConsent admobConsent;
	private final AdVisibilityListener visibilityListener;
	private final boolean manualRefresh;

	private boolean refreshedOnce; // used in automatic refresh mode to
																 // refresh only once
	private final AdView adView;
	/**
	 * Built with the no-argument constructor, so it belongs to the constructing thread's looper,
	 * which that thread must have.
	 */
	private final Handler handler;

	public AdmobAdsProvider(
			final Activity activity,
			final AdmobConsent admobConsent,
			final AdVisibilityListener listener,
			AdSize adSize,
			String adUnitId,
			boolean manualRefresh) {
		this.admobConsent = admobConsent;
		this.admobConsent.addStatusListener(this);

		this.visibilityListener = listener;
		this.manualRefresh = manualRefresh;

		this.refreshedOnce = false;

		this.adView = new AdView(activity);
		this.adView.setAdUnitId(adUnitId);
		this.adView.setAdSize(adSize);

		this.setAdListener();

		this.handler = new Handler();
	}

	private void setAdListener() {
		this.adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Fires on every successful load, refreshes included, not only the first. The
				// listener hears of it only while the banner is shown.
				if (adView.getVisibility() == View.VISIBLE) {
					visibilityListener.onAdShow();
				}
				adLoaded = true;
			}
		});
	}

	public void show() {
		this.handler.post(new Runnable() {
			public void run() {
				adView.setVisibility(View.VISIBLE);

				// Before the first load there is nothing to show, so onAdShow waits for onAdLoaded
				// instead.
				if (adLoaded) {
					visibilityListener.onAdShow();
				}
			}
		});
	}

	public void hide() {
		this.handler.post(new Runnable() {
			public void run() {
				adView.setVisibility(View.GONE);
				visibilityListener.onAdHide();
			}
		});
	}

	public void refresh() {
		if (admobConsent.status == AdmobConsentStatus.UNKNOWN) {
			this.refresAfterConsentStatusChange = true;
			return;
		}

		// do not request ads in non manual mode more than once
		if (!this.manualRefresh && this.refreshedOnce) {
			return;
		}

		// Set before the request is posted, so in automatic mode a failed first load is not
		// retried here.
		this.refreshedOnce = true;

		this.handler.post(new Runnable() {
			public void run() {
				makeRequest();
			}
		});
	}

	@SuppressLint("MissingPermission")
	private void makeRequest() {
		Bundle extras = new Bundle();

		// The npa extra is added only for NON_PERSONALIZED consent; other known statuses send an
		// empty extras bundle.
		if (this.admobConsent.status == AdmobConsentStatus.NON_PERSONALIZED) {
			extras.putString("npa", "1");
		}

		AdRequest request = new AdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, extras)
        .addTestDevice("D4CDD8426121D1002BC0FE7458EEC1E2")
        .addTestDevice("0ED99EB5203701B671F2DA79DE69E6F9")
        .addTestDevice("FCD34A8FBA85A4DA9FC8EE815BE1935D")
        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
        .build();

		this.adView.loadAd(request);
	}

	public AdView getAdView() {
		return this.adView;
	}

	/**
	 * These three pass activity lifecycle events through to the banner view.
	 */
	public void destroy() {
		if (this.adView != null) {
			this.adView.destroy();
		}
	}

	public void resume() {
		if (this.adView != null) {
			this.adView.resume();
		}
	}

	public void pause() {
		if (this.adView != null) {
			this.adView.pause();
		}
	}

	@Override
	public void consentStatusChanged(AdmobConsentStatus status) {
		if (status == AdmobConsentStatus.UNKNOWN) {
			return;
		}

		// Replays a refresh deferred by an unknown consent status; with a known status it now
		// passes the consent check.
		if (this.refresAfterConsentStatusChange) {
			this.refresAfterConsentStatusChange = false;
			this.refresh();
		}
	}
}
