// Stand-in for the ad SDK (com.check.ox.sdk, Tuia): its wall (floating button) ad view,
// here a placeholder box that shows "AD" and the ad id.
package com.check.ox.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class LionWallView extends LionAdView {
    public LionWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
