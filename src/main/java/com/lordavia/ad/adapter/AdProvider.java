/*
 * Abstract factory for one ad network. Subclasses set up the SDK in initialize, then build banner,
 * interstitial, native, splash and wall ads for a placement string. The default-native methods
 * forward to the abstract native factories, so a subclass that implements only those still serves
 * both kinds of call. Each provider owns one AdSettings and an app id set through setAppId.
 */
package com.lordavia.ad.adapter;

import android.app.Activity;
import android.content.Context;

import com.lordavia.ad.AdSettings;

/**
 * 广告服务提供商
 *
 */

public abstract class AdProvider {
    /**
     * One instance per provider; getSettings returns this same object, so changes made through it
     * persist.
     */
    private AdSettings settings=new AdSettings();
    private String appId;
    public abstract void initialize(Context context, String... adUnitIds);
    public void setAppId(String appId){
        this.appId=appId;
    }
    public AdSettings getSettings() {
        return settings;
    }

    public abstract NativeAdLoader createNativeAdLoader(Activity activity,String placement);
    public NativeAdLoader createDefaultNativeAdLoader(Activity activity,String placement){
        return createNativeAdLoader(activity,placement);
    }
    public abstract NativeAd createNativeAd(Activity activity,String placement);
    public NativeAd createDefaultNativeAd(Activity activity,String placement){
        return createNativeAd(activity,placement);
    }
    public abstract BaseBannerView createBanner(Context context);
    public abstract InterstitialAd createInterstitialAd(Activity activity,String placement);
    /**
     * Returns null unless a subclass overrides it, so callers must handle a missing wall ad.
     */
    public WallAd createWallAd(String placement){
        return null;
    }
    public abstract SplashAd createSplashAd(String placement);
    public void preload(Activity activity,String placement){

    }
}
