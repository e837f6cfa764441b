/*
 * Shared base for non-banner ads. It lazily creates one AdInfo that setAdPosition, setAdType and
 * setAdName fill in. It passes open and close events, with that AdInfo, to each non-null entry in
 * adListeners. onStart and onStop do nothing here, and release here only clears the listener list.
 */
package com.lordavia.ad.adapter;

import com.lordavia.ad.AdInfo;
import com.lordavia.ad.analysis.AdAnalysisLogger;

import java.util.List;

public abstract class BaseAd {
    private AdAnalysisLogger analysisLogger;
    private String appId;
    private String appSecret;
    private String appKey;
    protected AdInfo adInfo;
    protected List<AdListener> adListeners;


    public void setAdPosition(String adPosition) {
        // Created on first use so any of the three setters can run first; all of them write into
        // the same AdInfo.
        if(adInfo==null)adInfo=new AdInfo();
        adInfo.setPosition(adPosition);
    }

    public void setAdType(String type) {
        if (adInfo == null) adInfo = new AdInfo();
        adInfo.setType(type);
    }

    protected void setAdName(String name) {
        if (adInfo == null) adInfo = new AdInfo();
        adInfo.setName(name);
    }


    /**
     * 通知广告被打开
     */
    protected void notifyAdOpened() {
        // A null list means there is nothing to notify; the loop also skips null entries instead
        // of throwing.
        if (adListeners != null) {
            for (AdListener listener : adListeners) {
                if (listener != null) listener.onAdOpened(adInfo);
            }
        }
    }

    /**
     * 通知广告被关闭
     */
    protected void notifyAdClosed() {
        if (adListeners != null) {
            for (AdListener listener : adListeners) {
                if (listener != null) listener.onAdClosed(adInfo);
            }
        }
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void clearAdListeners() {
        // Empties the list but keeps the object, so adListeners stays non-null after release.
        if (adListeners != null) adListeners.clear();
    }

    public void release() {
        clearAdListeners();
    }
    public void setAppId(String appId) {
        this.appId=appId;
    }

    public void setAppKey(String appKey) {
        this.appKey=appKey;
    }
    public void setAppSecret(String appSecret) {
        this.appSecret=appSecret;
    }

    public void setAnalysisLogger(AdAnalysisLogger analysisLogger) {
        this.analysisLogger=analysisLogger;
    }
}
