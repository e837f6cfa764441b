/*
 * Splash ad on the Lion SDK's LionShView. show inflates the splash layout and registers this class
 * as listener, then sets the count to 5 and passes the target class if one was set. It then adds
 * the view to the container and loads the numeric ad id. Each SDK callback is passed to the
 * SplashListener when one is set: receive becomes onLoaded, both failures become onFailed with a
 * message, click becomes onClicked, and both timeout and close click become onClosed.
 * setTargetClass must come before show to take effect.
 */
package com.lordavia.ad.adtuia;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.check.ox.sdk.LionShListener;
import com.check.ox.sdk.LionShView;
import com.lordavia.ad.adapter.SplashAd;

public class TuiaSplashAd extends SplashAd implements LionShListener{
    private Class targetClass;
    private LionShView splashView;
    public TuiaSplashAd( String adId) {
        super(adId);
        setAdName("tuia");
        setAdType("splash");
        setAdPosition("splash");
    }

    @Override
    public void onReceiveAd() {
        if(getListener()!=null) getListener().onLoaded();
    }

    @Override
    public void onLoadFailed() {
        if(getListener()!=null) getListener().onFailed("tuia splash load failed");
    }

    @Override
    public void onTimeOut() {
        // A timeout is reported as onClosed, the same as a close click, so a listener cannot tell
        // the two apart.
        if(getListener()!=null) getListener().onClosed();
    }

    @Override
    public void onAdExposure() {
    }

    @Override
    public void onAdClick() {
        if(getListener()!=null) getListener().onClicked();
    }

    @Override
    public void onCloseClick() {
        if(getListener()!=null) getListener().onClosed();
    }

    @Override
    public void setTargetClass(Class targetClass) {
        this.targetClass=targetClass;
    }

    @Override
    public void onFailedToReceiveAd() {
        if(getListener()!=null) getListener().onFailed("tuia splash failed to receive");
    }

    @Override
    public void show(Activity activity, ViewGroup adContainer) {
        try{
            View v= LayoutInflater.from(activity).inflate(R.layout.layout_tuia_splash,null);
            if(v instanceof LionShView){
                splashView=(LionShView)v;
                splashView.setAdListener(this);
                splashView.setCountTtime(5);
                // Left out when setTargetClass was never called, so targetClass is still null.
                if(targetClass!=null) splashView.setTargetClass(activity,targetClass);
                adContainer.addView(splashView);
                // A non-numeric adId throws NumberFormatException, caught below, after the view is
                // already in the container.
                splashView.loadAd(Integer.parseInt(adId));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void release() {
        super.release();
        if(splashView!=null){
            splashView.destroy();
        }
    }
}
