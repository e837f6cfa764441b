// Stand-in for the ad SDK (com.check.ox.sdk, Tuia): its native (info stream) ad view,
// here a placeholder box that shows "AD" and the ad id.
package com.check.ox.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class LionInfoStreamView extends LionAdView {
    public LionInfoStreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
