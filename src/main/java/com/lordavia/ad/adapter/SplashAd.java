/*
 * Base for splash ads. It stores the ad id, tags the AdInfo "splash", and holds one SplashListener
 * that subclasses read through getListener to report load, failure, click and close. Subclasses
 * implement show to place the ad in a ViewGroup; setTargetClass does nothing unless overridden.
 */
package com.lordavia.ad.adapter;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class SplashAd extends PriorityAd {
    protected String adId;
    protected boolean finished = false;
    protected SplashListener listener;
    protected long timeoutMillis = 15000L;
    private String tag=null;

    public SplashAd( String adId) {
        this.adId = adId;
        setAdType("splash");
    }

    public abstract void show(Activity activity, ViewGroup group);

    public void setTargetClass(Class targetClass) {
    }
    /**
     * Null when no listener was set, so subclasses check before each call.
     */
    protected  SplashListener getListener(){
        return this.listener;
    }
    public void setSplashListener(SplashListener listener){
        this.listener=listener;
    }
    public boolean isFinished() {
        return finished;
    }

    public String getTag() {
        return tag;
    }

    public interface SplashListener {
        /**
         * 加载完毕
         */
        void onLoaded();

        /**
         * 加载失败
         */
        void onFailed(String msg);

        /**
         * 点击
         */
        void onClicked();

        /**
         * 显示完毕
         */
        void onClosed();
    }
}
