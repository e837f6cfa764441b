/*
 * Base class for banner views: a RelativeLayout that subclasses fill with an SDK view, and that
 * reports open and close events to registered AdListeners, passing the shared AdInfo each time.
 * Both constructors tag the AdInfo with type "banner" and fetch the ConnectivityManager from the
 * given Context. Listeners pile up through addAdListener, which drops nulls. The notify methods
 * walk them in list order, and release clears them. App id, key, secret and the analysis logger
 * are plain per-view fields with getters and setters.
 */
package com.lordavia.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lordavia.ad.AdInfo;
import com.lordavia.ad.analysis.AdAnalysisLogger;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerView extends RelativeLayout implements BannerAd {
    /**
     * Defaults to WRAP_CONTENT (-2), so getInitialHeight returns a layout constant rather than
     * pixels unless a subclass assigns a real height.
     */
    protected int initialHeight = LayoutParams.WRAP_CONTENT;
    protected List<AdListener> adListeners;
    protected AdInfo adInfo;
    protected ConnectivityManager connectivityManager;
    private AdAnalysisLogger analysisLogger;
    private boolean allowClose = false;
    private String appId;
    private String appSecret;
    private String appKey;

    public BaseBannerView(Context context) {
        super(context);
        // Runs before any subclass constructor body, so the AdInfo exists before subclasses set
        // name or position.
        setAdType("banner");
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public BaseBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdType("banner");
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public int getInitialHeight() {
        return initialHeight;
    }

    public String getAdPosition() {
        // Guards against a null AdInfo, though both constructors already create one through
        // setAdType.
        return adInfo == null ? null : adInfo.getPosition();
    }

    public void setAdPosition(String adPosition) {
        if (adInfo == null) adInfo = new AdInfo();
        adInfo.setPosition(adPosition);
    }

    public String getAdType() {
        return adInfo == null ? null : adInfo.getType();
    }

    public void setAdType(String type) {
        if (adInfo == null) adInfo = new AdInfo();
        adInfo.setType(type);
    }

    protected void setAdName(String name) {
        if (adInfo == null) adInfo = new AdInfo();
        adInfo.setName(name);
    }

    @Deprecated
    public void setBaseAdListener(AdListener listener) {
        addAdListener(listener);
    }

    public void addAdListener(AdListener listener) {
        // The list is created on the first call even when the argument is null, so a null listener
        // still leaves an empty, non-null list.
        if (adListeners == null) adListeners = new ArrayList<>();
        if (listener != null) adListeners.add(listener);
    }

    /**
     * 通知广告被打开
     */
    protected void notifyAdOpened() {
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

    public void clearAdListeners() {
        if (adListeners != null) adListeners.clear();
    }

    public void release() {
        clearAdListeners();
    }

    public AdAnalysisLogger getAnalysisLogger() {
        return analysisLogger;
    }

    public void setAdAnalysisLogger(AdAnalysisLogger logger) {
        this.analysisLogger = logger;
    }

    /**
     * 试图通过Context获取Activity对象
     */
    protected Activity getActivity() {
        Context context = getContext();
        // Peels ContextWrapper layers, such as a theme wrapper around an Activity, one
        // getBaseContext step at a time. Activity is itself a ContextWrapper, so it is caught
        // inside the loop; a base that is not a wrapper ends the loop and yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 是否在广告区域能够关闭广告
     */
    public void setAllowClose(boolean allowClose) {
        this.allowClose = allowClose;
    }

    public void setAdAppId(String adAppId) {
        this.appId = adAppId;
    }

    public String getAdAppId() {
        return appId;
    }

    public String getAdAppSecret() {
        return appSecret;
    }

    public void setAdAppSecret(String adAppSecret) {
        this.appSecret = adAppSecret;
    }

    public String getAdAppKey() {
        return appKey;
    }

    public void setAdAppKey(String adAppKey) {
        this.appKey = adAppKey;
    }
}
