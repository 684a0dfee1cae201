/*
 * Stand-in for the Google Mobile Ads SDK (no ad service can be reached here): only the members
 * the app calls. Initialisation reports done, banners stay empty, interstitials fail to load.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) { }

    public void onAdFailedToLoad(LoadAdError loadAdError) { }
}
