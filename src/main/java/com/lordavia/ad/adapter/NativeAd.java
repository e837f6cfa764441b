/*
 * Base for native ads placed in a ViewGroup the caller supplies. The constructor tags the AdInfo
 * "native_small", turns on auto refresh, and fetches ConnectivityManager only when the Activity is
 * non-null. attachContainer rejects a null container; subclasses call it first and then add their
 * view.
 */
package com.lordavia.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public abstract class NativeAd extends TimeoutAd implements AdContainer {
    protected String adId;
    protected Context context;
    protected WeakReference<ViewGroup> containerRef;
    protected ConnectivityManager connectivityManager;
    public NativeAd(final Activity activity, String adId) {
        this.context = activity;
        this.adId = adId;
        setAdType("native_small");
        setAutoRefresh(true);
        if(activity!=null) {
            connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }


    public void attachContainer(ViewGroup nativeAdContainer) throws Exception {
        if(nativeAdContainer==null)throw new Exception("mNativeAdContainer is null, you need setNativeAdContainer");
        // Held weakly so this ad does not by itself keep the container's view tree reachable.
        this.containerRef = new WeakReference<>(nativeAdContainer);
    }

}
