// Stand-in for com.jaeger.library.StatusBarUtil (StatusBarUtil library): the one call
// MakePicActivity makes.
package com.jaeger.library;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtil {
    /** Makes the status bar translucent over the activity. */
    public static void setTranslucent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
