/*
 * Callbacks that receive an ad's AdInfo when that ad opens and when it closes.
 */
package com.lordavia.ad.adapter;

import com.lordavia.ad.AdInfo;

public interface AdListener {
    void onAdOpened(AdInfo adInfo);
    void onAdClosed(AdInfo adInfo);
}
