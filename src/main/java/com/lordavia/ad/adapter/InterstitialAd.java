/*
 * Base for interstitial ads: holds the Activity and ad id, tags the AdInfo "interstitial", and
 * leaves the actual loading to the subclass's loadAd. show ignores its container and only calls
 * loadAd. ready is a flag that subclasses set once an ad has arrived.
 */
package com.lordavia.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.RelativeLayout;

/**
 * 插页广告
 *
 */
public abstract class InterstitialAd extends BaseAd implements InterstitialAdApi {
    protected Activity activity;
    protected String adId;
    protected ConnectivityManager connectivityManager;
    protected boolean ready = false;
    private boolean pending=false;
    public InterstitialAd(Activity activity, String adId) {
        this.activity = activity;
        this.adId = adId;
        setAdType("interstitial");
        // The Activity must be non-null, since getSystemService is called on it without a check.
        connectivityManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 加载广告，容器未使用
     */
    public void show(RelativeLayout adContainer) {
        loadAd();
    }

    public boolean isReady() {
        return ready;
    }

    public void onClose() {
    }
}
