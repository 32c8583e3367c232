/*
 * Callbacks a banner provider makes when its ad is shown or hidden.
 */
package com.brivatix.nebengine.ads;

public interface AdVisibilityListener {
    void onAdShow();

    void onAdHide();
}
