/*
 * Loads and shows AdMob full-screen ads, acting as its own ad listener so load results and closing
 * update its flags. load requests only when consent is known, nothing is loading or loaded, and at
 * least 30 seconds have passed since the last request. show hides the banner, and closing the ad
 * shows it again unless disableBannerAutoShow was called. Callers poll isLoaded, isLoading and
 * isDissmised to drive the sequence.
 */
package com.brivatix.nebengine.ads.admob;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brivatix.nebengine.ads.AdsProvider;
import com.brivatix.nebengine.ads.InterstitialAdsProvider;
import com.brivatix.nebengine.ads.admob.consent.AdmobConsent;
import com.brivatix.nebengine.ads.admob.consent.AdmobConsentStatus;
import com.brivatix.nebengine.ads.admob.consent.AdmobConsentStatusListener;

public class AdmobInterstitialAdsProvider extends AdListener implements InterstitialAdsProvider, AdmobConsentStatusListener {
    private boolean dissmised;
    private boolean isLoading;
    private boolean isLoaded;
    private boolean bannerAutoShow;

    /**
     * Set when load was called while consent was unknown, so consentStatusChanged can retry it
     * once.
     */
    private boolean reloadAfterConsentStatusChange = false;

    /**
     * Seconds since the epoch of the last request; starting at 0 lets the first load through the
     * 30-second gate.
     */
    private long lastRequestTime = 0;

    private final AdmobConsent admobConsent;
    private final InterstitialAd ad;
    private final Handler handler;
    private final AdsProvider adsProvider;

    public AdmobInterstitialAdsProvider(Activity activity, AdmobConsent admobConsent, String adUnitId, AdsProvider adsProvider) {
        this.admobConsent = admobConsent;
        this.admobConsent.addStatusListener(this);

        this.ad = new InterstitialAd(activity);
        this.ad.setAdUnitId(adUnitId);

        this.handler = new Handler();
        this.adsProvider = adsProvider;
        this.ad.setAdListener(this);

        this.isLoading = false;
        this.isLoaded = false;
        this.bannerAutoShow = true;
    }

    public void disableBannerAutoShow() {
        this.bannerAutoShow = false;
    }

    public boolean isLoaded() {
        return this.isLoaded;
    }

    public boolean isLoading() {
        return this.isLoading;
    }

    public void show() {
        // The banner is hidden at once, before the full-screen ad is posted to the handler's
        // thread.
        this.adsProvider.hide();

        this.handler.post(new Runnable() {
            public void run() {
                dissmised = false;
                ad.show();
            }
        });
    }

    public void load() {
        if (this.admobConsent.status == AdmobConsentStatus.UNKNOWN) {
            this.reloadAfterConsentStatusChange = true;
            return;
        }

        long now = System.currentTimeMillis() / 1000;

        if (this.isLoading || this.isLoaded) {
            return;
        } else if ((now - this.lastRequestTime) < 30) {
            return;
        }

        this.lastRequestTime = now;
        // Flags are set before posting, so repeated load calls return early until a listener
        // callback clears isLoading.
        this.isLoading = true;
        this.isLoaded = false;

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

        this.ad.loadAd(request);
    }

    @Override
    public void onAdClosed() {
        // Closing reloads nothing by itself: isLoaded goes false so the next load call can request
        // a new ad.
        if (this.bannerAutoShow) {
            this.adsProvider.show();
        }

        this.dissmised = true;
        this.isLoaded = false;
    }

    @Override
    public void onAdLoaded() {
        this.isLoading = false;
        this.isLoaded = true;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // A failure just clears both flags; retrying is left to the next load call, subject to the
        // 30-second gap.
        this.isLoading = false;
        this.isLoaded = false;
    }

    public boolean isDissmised() {
        return this.dissmised;
    }

    @Override
    public void consentStatusChanged(AdmobConsentStatus status) {
        if (status == AdmobConsentStatus.UNKNOWN) {
            return;
        }

        // Runs the load deferred while consent was unknown; with a known status the request now
        // passes the consent check.
        if (this.reloadAfterConsentStatusChange) {
            this.reloadAfterConsentStatusChange = false;
            this.load();
        }
    }
}
