/*
 * Base activity that ties interstitial ads and the rate dialog to the activity lifecycle, using
 * the application (when it implements IApp) as a shared counter of started activities and holder
 * of ad flags. onStart raises the counter, loads or paces interstitials and, when this is the only
 * started activity and it is not returning from a result, posts a delayed task to the main looper.
 * onStop lowers the counter and cancels that task. When the task runs, it shows the rate dialog
 * only if some activity is still counted as started.
 */
package com.lordavia.core.component;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;

import com.lordavia.ad.AdHelper;
import com.lordavia.core.IApp;
import com.lordavia.core.util.RateHelper;

import java.lang.ref.WeakReference;

public abstract class AdBaseActivity extends AppCompatActivity {
    /**
     * Main-looper handler, so the delayed popup runs on the UI thread and onStart or onStop can
     * remove it again.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by onActivityResult, which runs before onStart, so the next onStart treats the start as
     * a return rather than a fresh entry; it is cleared at the end of onStart.
     */
    private boolean returnedFromActivity = false;
    private DelayedPopupTask pendingPopupTask;
    private long lastAdTime;
    private int showCount;

    @Override
    protected void onStop() {
        super.onStop();
        if (!(getApplication() instanceof IApp)) return;
        IApp iApp = (IApp) getApplication();
        // Decrements only while the count is positive, so the shared counter never drops below
        // zero from here.
        if (iApp.hasStartedActivities()) {
            logEvent("planB last topMostActivityStopped try to reset delay runnable");
            iApp.decrementStartedActivities();
            if (pendingPopupTask != null) {
                handler.removeCallbacks(pendingPopupTask);
                pendingPopupTask = null;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!(getApplication() instanceof IApp)) {
            return;
        }
        final IApp iApp = (IApp) getApplication();
        iApp.incrementStartedActivities();
        boolean activitiesCountOne = iApp.isSingleActivityStarted();

        final boolean hasAlreadyAdShown = iApp.isInterstitialAdShown();
        // Loads only when not coming back from a result and the shown flag was unset when read;
        // markInterstitialAdShown runs afterwards, so the start that loads does not also go
        // through showAdIfNeeded.
        if (!returnedFromActivity && !hasAlreadyAdShown) {
            String adId = iApp.getAdId("interstitial");
            AdHelper.getInstance().loadInterstitialAd(AdBaseActivity.this, getAdContainer(), adId);
        }

        if (iApp.isInterstitialAdShown()) {
            showAdIfNeeded();
        }
        iApp.markInterstitialAdShown();

        if (returnedFromActivity) {
            iApp.onActivityResultReturned();
        } else if (activitiesCountOne) {
            logEvent("planB try to delay popup rate or ad ");
            // Replaces any earlier pending task, so at most one popup is scheduled at a time.
            if (pendingPopupTask != null) {
                handler.removeCallbacks(pendingPopupTask);
            }
            pendingPopupTask = new DelayedPopupTask();
            handler.postDelayed(pendingPopupTask, 1500);
        }
        returnedFromActivity = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        returnedFromActivity = true;
    }

    private void tryShowRateOrAd() {
        IApp iApp = (IApp) getApplication();
        if (!iApp.hasStartedActivities()) {
            logEvent("show RateDialog or show interstitial Ad canceled because activity stopped ");
            return;
        }
        showRateDialog();
    }

    protected void showRateDialog() {
        RateHelper.showRateDialogIfNeeded(new WeakReference<Context>(AdBaseActivity.this));
    }

    private void logEvent(String msg) {
    }

    protected void showInterstitialAd() {
        Application application = getApplication();
        final String adId = application instanceof IApp ? ((IApp) application).getAdId("interstitial") : null;
        //show ad
        AdHelper.getInstance().showInterstitialAd(AdBaseActivity.this, getAdContainer(), adId);
    }

    public void showAdIfNeeded() {
        if (lastAdTime == 0) {
            lastAdTime = System.currentTimeMillis();
        }
        // Trace from zero: call 1 sets lastAdTime, 0 % 3 is 0, so no ad and showCount becomes 1;
        // call 2 sees 1 % 3 == 1, shows, resets to 1 and then becomes 2; calls 3 and 4 skip; call
        // 5 shows. A gap of at least 60000 ms since lastAdTime also shows, because the integer
        // division yields whole minutes.
        if (showCount % 3 == 1 || (System.currentTimeMillis() - lastAdTime) / 1000 / 60 >= 1) {
            showInterstitialAd();
            lastAdTime = System.currentTimeMillis();
            showCount = 1;
        }

        showCount++;
    }

    /**
     * Inner, non-static class, so a posted task holds the activity until it runs or is removed.
     */
    private final class DelayedPopupTask implements Runnable {

        @Override
        public void run() {
            if (getApplication() != null && getApplication() instanceof IApp)
                tryShowRateOrAd();
        }
    }

    /**
     * 广告的容器，可以为空
     */
    protected RelativeLayout getAdContainer() {
        return null;
    }
}
