/*
 * Wall ad on the Lion SDK's LionWallView. show inflates the wall layout; if the root is a
 * LionWallView, it registers this class as listener, adds the view to the given container and
 * loads the numeric ad id. All SDK callbacks are empty; release clears listeners and destroys the
 * view.
 */
package com.lordavia.ad.adtuia;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.check.ox.sdk.LionListener;
import com.check.ox.sdk.LionWallView;
import com.lordavia.ad.adapter.WallAd;

public class TuiaWallAd extends WallAd implements LionListener{
    private LionWallView wallView;
    public TuiaWallAd(String adId) {
        super(adId);
        setAdName("tuia");
    }
    @Override
    public void onReceiveAd() {
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onAdExposure() {

    }

    @Override
    public void onAdClick() {

    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onFailedToReceiveAd() {

    }

    @Override
    public void show(Activity activity, ViewGroup adContainer) {
        try{
            View v= LayoutInflater.from(activity).inflate(R.layout.layout_tuia_dobber,null);
            // Any other root type is skipped, so nothing is added or loaded.
            if(v instanceof LionWallView){
                wallView=(LionWallView)v;
                wallView.setAdListener(this);
                adContainer.addView(wallView);
                // A non-numeric adId throws NumberFormatException, caught below, with the view
                // already in the container.
                wallView.loadAd(Integer.parseInt(adId));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void release() {
        super.release();
        if(wallView!=null){
            wallView.destroy();
        }
    }
}
