/*
 * Load-then-show contract for full-screen ads, with status checks and banner control.
 */
package com.brivatix.nebengine.ads;

public interface InterstitialAdsProvider {
    void show();

    void load();

    boolean isDissmised();

    boolean isLoaded();

    boolean isLoading();

    void disableBannerAutoShow();
}
