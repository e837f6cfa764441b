/*
 * Banner backed by the Lion SDK's streamer view. loadAd inflates a layout; if its root is a
 * LionStreamerView, it registers this class as listener, adds the view to the banner and loads the
 * numeric ad id. A received ad triggers notifyAdOpened and a load failure triggers notifyAdClosed;
 * the other callbacks only log or do nothing. release clears listeners, then destroys the streamer
 * view.
 */
package com.lordavia.ad.adtuia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.check.ox.sdk.LionListener;
import com.check.ox.sdk.LionStreamerView;
import com.lordavia.ad.adapter.BaseBannerView;
import com.lordavia.ad.log.AdLog;

public class BannerView extends BaseBannerView implements LionListener {
    private LionStreamerView streamerView;

    public BannerView(Context context) {
        super(context);
        setAdName("tuia");
        setAdType("banner");
        setAdPosition("main_banner");
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdName("tuia");
        setAdType("banner");
        setAdPosition("main_banner");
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
        AdLog.log("tuia banner ad failed to receive ad");
    }

    @Override
    public void onLoadFailed() {
        AdLog.log("tuia banner ad load failed");
        notifyAdClosed();
    }

    @Override
    public void onReceiveAd() {
        notifyAdOpened();
    }

    @Override
    public void loadAd(String adId) {
        try {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_tuia_banner, null);
            // A root of any other type is skipped, leaving the banner empty with no error.
            if (v instanceof LionStreamerView) {
                streamerView = (LionStreamerView) v;
                streamerView.setAdListener(this);
                addView(streamerView);
                // adId must parse as an int; for a value such as "abc" the NumberFormatException
                // is caught below after the view has already been added.
                streamerView.loadAd(Integer.parseInt(adId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        super.release();
        if (streamerView != null) {
            streamerView.destroy();
        }
    }

}
