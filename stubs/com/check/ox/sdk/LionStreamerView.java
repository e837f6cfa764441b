// Stand-in for the ad SDK (com.check.ox.sdk, Tuia): its banner ad view, here a placeholder
// box that shows "AD" and the ad id.
package com.check.ox.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class LionStreamerView extends LionAdView {
    public LionStreamerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
