// Stand-in for Google Mobile Ads' AdMobAdapter: only the class key of the network extras bundle.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
