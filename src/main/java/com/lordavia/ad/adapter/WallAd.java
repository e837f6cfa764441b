package com.lordavia.ad.adapter;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A wall ad, shown as a floating button in a container of the screen.
 */
public abstract class WallAd extends BaseAd {
    protected String adId;

    public WallAd(String adId) {
        this.adId = adId;
        setAdType("wall");
    }

    public abstract void show(Activity activity, ViewGroup adContainer);
}
