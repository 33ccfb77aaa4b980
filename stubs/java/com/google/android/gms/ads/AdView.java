// Stand-in for AdMob (play-services-ads): a banner view that stays empty, since no ad fills here.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Requests nothing, where AdMob's fetches a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
