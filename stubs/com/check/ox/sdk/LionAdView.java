// Stand-in for the ad SDK (com.check.ox.sdk, Tuia): what its banner, native and wall ad views
// share here, a placeholder box that shows "AD" and, once loaded, the ad id.
package com.check.ox.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

class LionAdView extends TextView {
    private LionListener listener;

    LionAdView(Context context, AttributeSet attrs) {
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
