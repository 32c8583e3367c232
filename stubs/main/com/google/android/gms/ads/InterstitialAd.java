// Stand-in for Google Mobile Ads' InterstitialAd: loadAd reports loaded at once and keeps the request (getLastRequest, not in the real SDK); show reports closed at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener adListener;
    private AdRequest lastRequest;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        this.lastRequest = request;

        if (this.adListener != null) {
            this.adListener.onAdLoaded();
        }
    }

    /** @return the request last loaded, or null; for tests only */
    public AdRequest getLastRequest() {
        return this.lastRequest;
    }

    public void show() {
        if (this.adListener != null) {
            this.adListener.onAdClosed();
        }
    }
}
