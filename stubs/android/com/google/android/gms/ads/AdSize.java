/*
 * Stand-in for the Google Mobile Ads SDK (no ad service can be reached here): only the members
 * the app calls. Initialisation reports done, banners stay empty, interstitials fail to load.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
