/*
 * Interstitial ad on the Lion SDK's LionTbScreen. loadAd clears ready, destroys any earlier
 * screen, then creates a new one with this class as listener and loads the numeric ad id. A
 * received ad notifies listeners as opened and sets ready; a load failure notifies them as closed.
 * Click and close-click callbacks set ready to true.
 */
package com.lordavia.ad.adtuia;

import android.app.Activity;

import com.check.ox.sdk.LionListener;
import com.check.ox.sdk.LionTbScreen;
import com.lordavia.ad.adapter.InterstitialAd;

public class TuiaInterstitialAd extends InterstitialAd implements LionListener{
    private LionTbScreen screen;
    public TuiaInterstitialAd(Activity activity, String adId) {
        super(activity, adId);
        setAdName("tuia");
        setAdType("interstitial");
    }

    @Override
    public void onReceiveAd() {
        notifyAdOpened();
        ready=true;
    }

    @Override
    public void onLoadFailed() {
        notifyAdClosed();
    }

    @Override
    public void onAdExposure() {

    }

    @Override
    public void onAdClick() {
        ready=true;
    }

    @Override
    public void onCloseClick() {
        ready=true;
    }

    @Override
    public void onFailedToReceiveAd() {

    }

    @Override
    public void loadAd() {
        ready=false;
        try{
            // Destroying first keeps one screen per instance across repeated loadAd calls.
            if(screen!=null) screen.destroy();
            screen=new LionTbScreen(activity);
            screen.setAdListener(this);
            screen.loadAd(Integer.parseInt(adId));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        super.release();
        if(screen!=null){
            screen.destroy();
        }
    }
}
