/*
 * A banner ad that loads itself for a given placement id.
 */
package com.lordavia.ad.adapter;

public interface BannerAd {
    void loadAd(String adId);
}
