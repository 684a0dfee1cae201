/*
 * Stand-in for the Google Mobile Ads SDK (no ad service can be reached here): only the members
 * the app calls. Initialisation reports done, banners stay empty, interstitials fail to load.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty view: no ad is ever loaded into it. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /** Without an ad the view takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdUnitId(String adUnitId) { }

    public void setAdSize(AdSize adSize) { }

    public void loadAd(AdRequest adRequest) { }

    public void resume() { }

    public void pause() { }

    public void destroy() { }
}
