// Stand-in for Google Mobile Ads' AdView: an empty view; loadAd reports loaded at once and keeps the request (getLastRequest, not in the real SDK).
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;
    private AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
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

    public void destroy() {
    }

    public void resume() {
    }

    public void pause() {
    }
}
