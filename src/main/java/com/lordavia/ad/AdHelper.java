package com.lordavia.ad;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.lordavia.ad.adapter.AdProvider;
import com.lordavia.ad.adapter.InterstitialAd;

/**
 * Interstitial ads of the default provider for the base activities. Loading prepares an ad for
 * the activity; showing prepares a fresh one for the showing activity and shows it. Without a
 * default provider both do nothing.
 */
public class AdHelper {
    private static AdHelper instance;
    private InterstitialAd interstitialAd;

    public static AdHelper getInstance() {
        if (instance == null) {
            instance = new AdHelper();
        }
        return instance;
    }

    public void loadInterstitialAd(Activity activity, RelativeLayout container, String adId) {
        AdProvider provider = AdManager.getInstance().getDefaultProvider();
        if (provider == null) return;
        interstitialAd = provider.createInterstitialAd(activity, adId);
    }

    public void showInterstitialAd(Activity activity, RelativeLayout container, String adId) {
        loadInterstitialAd(activity, container, adId);
        if (interstitialAd != null) interstitialAd.show(container);
    }
}
