/*
 * Native ad on the Lion SDK's info-stream view. attachContainer stores the container through the
 * base class, then inflates the big layout when layoutType is 1 and the small one otherwise. If
 * the root is a LionInfoStreamView, it registers this class as listener, adds the view to the
 * container and loads the numeric ad id. Every SDK callback is empty, so no AdListener hears from
 * this ad; release clears listeners and destroys the view.
 */
package com.lordavia.ad.adtuia;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.check.ox.sdk.LionInfoStreamView;
import com.check.ox.sdk.LionListener;
import com.lordavia.ad.adapter.NativeAd;

public class TuiaNativeAd extends NativeAd implements LionListener {
    private LionInfoStreamView infoStreamView;

    public TuiaNativeAd(Activity activity, String adId) {
        super(activity, adId);
        setAdName("tuia");
        setAdType("native_small");
    }

    @Override
    public void attachContainer(ViewGroup container) throws Exception {
        // A null container throws here, before any inflation, and that exception reaches the
        // caller instead of the catch below.
        super.attachContainer(container);
        try {
            View v = LayoutInflater.from(container.getContext()).inflate(layoutType == 1 ? R.layout.layout_tuia_native_big : R.layout.layout_tuia_native_small, null);
            if (v instanceof LionInfoStreamView) {
                infoStreamView = (LionInfoStreamView) v;
                infoStreamView.setAdListener(this);
                container.addView(infoStreamView);
                // A non-numeric adId throws NumberFormatException, caught below, with the view
                // already in the container.
                infoStreamView.loadAd(Integer.parseInt(adId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
    public void release() {
        super.release();
        if (infoStreamView != null) {
            infoStreamView.destroy();
        }
    }
}
