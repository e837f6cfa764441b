/*
 * Provider for the Lion SDK. initialize records the app id as "tuia" and starts the SDK. Each
 * factory returns the matching class from this package and passes the placement as its ad id.
 * Unlike the base class, createWallAd returns a real wall ad, and preload defers to the base,
 * which does nothing.
 */
package com.lordavia.ad.adtuia;

import android.app.Activity;
import android.content.Context;

import com.check.ox.sdk.LionSDK;
import com.lordavia.ad.adapter.AdProvider;
import com.lordavia.ad.adapter.BaseBannerView;
import com.lordavia.ad.adapter.InterstitialAd;
import com.lordavia.ad.adapter.NativeAd;
import com.lordavia.ad.adapter.NativeAdLoader;
import com.lordavia.ad.adapter.SplashAd;
import com.lordavia.ad.adapter.WallAd;

public class TuiaAdProvider extends AdProvider {
    @Override
    public void initialize(Context context, String... adUnitIds) {
        // The adUnitIds argument is not read; the app id is the fixed string "tuia".
        setAppId("tuia");
        LionSDK.init(context);
    }

    @Override
    public NativeAdLoader createNativeAdLoader(Activity activity, String placement) {
        return new TuiaNativeAdLoader(activity, placement);
    }

    @Override
    public BaseBannerView createBanner(Context context) {
        // No placement reaches the banner; BannerView sets its own position "main_banner".
        return new BannerView(context);
    }

    @Override
    public InterstitialAd createInterstitialAd(Activity activity, String placement) {
        return new TuiaInterstitialAd(activity,placement);
    }

    @Override
    public NativeAd createNativeAd(Activity activity, String placement) {
        return new TuiaNativeAd(activity,placement);
    }
    @Override
    public WallAd createWallAd(String placement) {
        return new TuiaWallAd(placement);
    }
    @Override
    public SplashAd createSplashAd(String placement) {
        return new TuiaSplashAd(placement);
    }
    @Override
    public void preload(Activity activity, String placement) {
        super.preload(activity, placement);
    }
}
