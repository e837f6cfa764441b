/*
 * Writes ad debug messages to Logcat at debug level under the tag AdLog.
 */
package com.lordavia.ad.log;

import android.util.Log;

public class AdLog {
    public static void log(String msg) {
        Log.d("AdLog", msg);
    }
}
