/*
 * Two empty interfaces: NativeAd implements AdContainer, and NativeAdLoader stores an
 * AdContainerListener.
 */
package com.lordavia.ad.adapter;

public interface AdContainer {
    interface AdContainerListener{

    }
}
