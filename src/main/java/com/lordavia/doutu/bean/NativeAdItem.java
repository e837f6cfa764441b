/*
 * Base type for list entries that flags whether an entry is an ad. The adapters read this flag to
 * choose the ad layout over the picture layout, and the entry can hold a weak handle to the ad's
 * view.
 */
package com.lordavia.doutu.bean;

import android.view.View;

import java.lang.ref.WeakReference;

//带广告标识的图片类型
public class NativeAdItem {
    private String adName;
    private boolean isAd ;
    /**
     * Held weakly so the item does not keep an ad view alive; get() on it can return null once the
     * view has been collected.
     */
    private WeakReference<View> adView;

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public WeakReference<View> getAdView() {
        return adView;
    }

    public void setAdView(WeakReference<View> adView) {
        this.adView = adView;
    }
}
