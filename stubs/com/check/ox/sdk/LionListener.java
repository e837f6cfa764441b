// Stand-in for the ad SDK (com.check.ox.sdk, Tuia): the listener of its ad views.
package com.check.ox.sdk;

public interface LionListener {
    void onReceiveAd();

    void onFailedToReceiveAd();

    void onLoadFailed();

    void onCloseClick();

    void onAdClick();

    void onAdExposure();
}
