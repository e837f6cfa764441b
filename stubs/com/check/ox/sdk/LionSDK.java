// Stand-in for the ad SDK (com.check.ox.sdk, Tuia): no ad service behind it; its views show
// placeholder boxes.
package com.check.ox.sdk;

import android.content.Context;

public class LionSDK {
    /**
     * The stand-in has no service to start.
     */
    public static void init(Context context) {
    }
}
