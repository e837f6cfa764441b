/*
 * Native ad loader on the Lion SDK. renderInto inflates the big or small info-stream layout by
 * layoutType, adds a new LionInfoStreamView to the given container and loads the numeric ad id.
 * The position argument is not used. Each call builds a separate view that this class does not
 * keep, and every SDK callback is empty.
 */
package com.lordavia.ad.adtuia;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.check.ox.sdk.LionInfoStreamView;
import com.check.ox.sdk.LionListener;
import com.lordavia.ad.adapter.NativeAdLoader;

public class TuiaNativeAdLoader extends NativeAdLoader implements LionListener {
    public TuiaNativeAdLoader(Activity activity, String adId) {
        super(activity, adId);
        setAdName("tuia");
        setAdType("native_small");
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
    public void renderInto(ViewGroup container, int position) {
        try {
            // layoutType 1 gives the big layout; any other value, including the default 2, gives
            // the small one.
            View v = LayoutInflater.from(container.getContext()).inflate(layoutType == 1 ? R.layout.layout_tuia_native_big : R.layout.layout_tuia_native_small, null);
            if (v instanceof LionInfoStreamView) {
                LionInfoStreamView infoStreamView = (LionInfoStreamView) v;
                infoStreamView.setAdListener(this);
                container.addView(infoStreamView);
                infoStreamView.loadAd(Integer.parseInt(adId));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Overrides the base without calling super, so here the inherited rendered flag is left
     * unchanged.
     */
    @Override
    public void markExposed(ViewGroup container, int position) {
    }
}
