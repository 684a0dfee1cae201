/*
 * Stand-in for the Google Mobile Ads SDK (no ad service can be reached here): only the members
 * the app calls. Initialisation reports done, banners stay empty, interstitials fail to load.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
