package com.brivatix.nebengine.ads.admob.consent;

/**
 * The player's ad consent. UNKNOWN until the player has chosen.
 */
public enum AdmobConsentStatus {
    UNKNOWN,
    PERSONALIZED,
    NON_PERSONALIZED
}
