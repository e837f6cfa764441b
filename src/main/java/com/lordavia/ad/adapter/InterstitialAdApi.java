/*
 * An interstitial ad with one load call that takes no arguments.
 */
package com.lordavia.ad.adapter;

public interface InterstitialAdApi {
    void loadAd();
}
