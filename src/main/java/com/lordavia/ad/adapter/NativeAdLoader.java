/*
 * Base for native ad loaders that render ads into containers. It stores the Activity as context,
 * the ad id and a container listener, and tags the AdInfo "native_small". It fetches
 * ConnectivityManager only for a non-null Activity. markExposed here just sets the inherited
 * rendered flag.
 */
package com.lordavia.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

public abstract class NativeAdLoader extends TimeoutAd implements NativeAdApi{
    protected AdContainer.AdContainerListener listener;
    protected String adId;
    protected Context context;
    protected ConnectivityManager connectivityManager;
    private String appId;
    private String appKey;

    private int maxAdCount = 10;

    public NativeAdLoader(Activity activity, String adId) {
        this.context = activity;
        this.adId = adId;
        setAdType("native_small");
        if(activity!=null) {
            connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }

    public void setContainerListener(AdContainer.AdContainerListener listener){
        this.listener=listener;
    }

    public void markExposed(ViewGroup viewGroup, int number) {
        rendered=true;
    }

    /**
     * Overrides BaseAd.setAppId, so the id lands in this class's field and the private appId in
     * BaseAd stays unset.
     */
    @Override
    public void setAppId(String appId) {
        this.appId=appId;
    }

    @Override
    public void setAppKey(String appKey) {
        this.appKey=appKey;
    }

}
