// Stand-in for the ad SDK (com.check.ox.sdk, Tuia): its splash ad view, here a placeholder box
// that shows "AD", the ad id and the seconds left.
package com.check.ox.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class LionShView extends TextView {
    private LionShListener listener;
    private int countTime;
    private int adId;
    private Activity activity;
    private Class targetClass;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable countDown = new Runnable() {
        @Override
        public void run() {
            countTime--;
            if (countTime > 0) {
                showCount();
                handler.postDelayed(this, 1000);
                return;
            }
            if (listener != null) listener.onTimeOut();
            if (targetClass != null) activity.startActivity(new Intent(activity, targetClass));
        }
    };

    public LionShView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(LionShListener listener) {
        this.listener = listener;
    }

    /**
     * Seconds the splash stays before it times out.
     */
    public void setCountTtime(int seconds) {
        this.countTime = seconds;
    }

    /**
     * The activity started when the splash times out.
     */
    public void setTargetClass(Activity activity, Class targetClass) {
        this.activity = activity;
        this.targetClass = targetClass;
    }

    public void loadAd(int adId) {
        this.adId = adId;
        showCount();
        if (listener != null) listener.onReceiveAd();
        handler.postDelayed(countDown, 1000);
    }

    private void showCount() {
        setText("AD " + adId + "\n" + countTime + " s");
    }

    public void destroy() {
        handler.removeCallbacks(countDown);
        listener = null;
    }
}
