// Stand-in for the ad SDK (com.check.ox.sdk, Tuia): its native (info stream) ad view,
// here a placeholder box that shows "AD" and the ad id.
package com.check.ox.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LionInfoStreamView extends TextView {
    private LionListener listener;

    public LionInfoStreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(LionListener listener) {
        this.listener = listener;
    }

    public void loadAd(int adId) {
        setText("AD " + adId);
        if (listener != null) listener.onReceiveAd();
    }

    public void destroy() {
        listener = null;
    }
}
