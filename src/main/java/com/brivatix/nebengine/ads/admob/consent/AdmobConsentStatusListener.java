package com.brivatix.nebengine.ads.admob.consent;

/**
 * Told each time the consent status is set. Called on the UI thread.
 */
public interface AdmobConsentStatusListener {
    void consentStatusChanged(AdmobConsentStatus status);
}
