/*
 * Older lifecycle base that shows the rate dialog either when the app returns from a background
 * mark or after a short delay when only one activity is started. The IApp application holds the
 * started-activity count, the background mark and an interstitial-requested flag that every
 * activity shares. Subclasses decide through shouldMarkBackground whether stopping puts the app in
 * the background. onActivityResult sets a flag that makes the next onStart only report the return.
 * A camera check suppresses the foreground dialog when a stored package name belongs to an
 * image-capture app.
 */
package com.lordavia.core.component;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import com.lordavia.core.IApp;
import com.lordavia.core.util.RateHelper;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AdBaseActivityOldStyle extends AppCompatActivity {
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean returnedFromActivity = false;
    private Set<String> cameraPackages = null;
    private String cameraPackageName;
    private OldStyleDelayedPopupTask pendingPopupTask;

    @Override
    protected void onStop() {
        super.onStop();
        if (!(getApplication() instanceof IApp)) return;
        IApp iApp = (IApp) getApplication();
        // With background checking off, stop does no bookkeeping at all, so the started count is
        // not lowered here.
        if (!iApp.isBackgroundCheckEnabled()) return;

        // Marking background and decrementing exclude each other: a stop that marks the app as
        // background leaves the count and any pending task untouched.
        if (shouldMarkBackground()) {
            //markAsBackground if should
            logEvent("canMarkAsBackground and entry background ");
            iApp.markAsBackground();
        } else if (iApp.hasStartedActivities()) {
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
        //Do nothing if app not implements IApp
        if (!(getApplication() instanceof IApp)) {
            return;
        }
        final IApp iApp = (IApp) getApplication();
        iApp.incrementStartedActivities();
        //planB
        boolean activitiesCountOne = iApp.isSingleActivityStarted();
        boolean entryForeground = false;

        // The mark is consumed here, so only the first start after a background stop takes the
        // foreground branch.
        if (iApp.isMarkedAsBackground()) {
            iApp.clearBackgroundMark();
            entryForeground = true;
        }
        // Branch order matters: a result return wins over a foreground entry, which wins over the
        // single-activity delayed popup.
        if (returnedFromActivity) {
            iApp.onActivityResultReturned();
        } else if (entryForeground) {
            logEvent("planA entry foreground");
            //相机类特殊处理忽略
            if (isCameraApp()) {
                return;
            }
            //show RateDialog
            tryShowRateDialog();
        } else if(activitiesCountOne) {
            // A pending interstitial request uses up this single-activity start: the flag is
            // cleared and no popup is scheduled, so the next such start schedules one.
            if (iApp.isInterstitialAdRequested()) {
                logEvent("planB isInterstitialAdRequested : true ");
                iApp.setInterstitialAdRequested(false);
            } else {
                logEvent("planB try to delay popup rate or ad ");
                if (pendingPopupTask != null) {
                    handler.removeCallbacks(pendingPopupTask);
                }
                pendingPopupTask = new OldStyleDelayedPopupTask();
                // The 1500 ms delay gives onStop time to cancel the task if the activity leaves
                // quickly.
                handler.postDelayed(pendingPopupTask, 1500);
            }
        }
        returnedFromActivity = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        returnedFromActivity = true;
    }

    private void tryShowRateDialog() {
        IApp iApp = (IApp) getApplication();
        if (!iApp.hasStartedActivities()) {
            logEvent("show RateDialog or show interstitial Ad canceled because activity stopped ");
            return;
        }
        showRateDialog();
    }

    protected void showRateDialog() {
        RateHelper.showRateDialogIfNeeded(new WeakReference<Context>(AdBaseActivityOldStyle.this));
    }


    /**
     * Builds the package set once per activity instance and answers later calls from that cache.
     * GET_RESOLVED_FILTER is requested so each ResolveInfo carries its matched filter; entries
     * without a filter, or whose filter lacks ACTION_IMAGE_CAPTURE, are skipped. The result is
     * false whenever cameraPackageName is null.
     */
    private boolean isCameraApp() {
        if (cameraPackages == null) {
            cameraPackages = new HashSet<>();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            List<ResolveInfo> cameraApps = getPackageManager().
                    queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
            for (ResolveInfo resolveInfo : cameraApps) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                IntentFilter filter = resolveInfo.filter;
                boolean imageCaptureAction = filter != null && filter.hasAction(MediaStore.ACTION_IMAGE_CAPTURE);
                if (imageCaptureAction) {
                    String cameraPackageName = activityInfo.packageName;
                    cameraPackages.add(cameraPackageName);
                }
            }
        }
        return cameraPackageName != null && cameraPackages.contains(cameraPackageName);
    }

    private void logEvent(String msg) {
    }

    /**
     * Subclasses return true when their stop should put the app in the background; with the
     * default, stops always take the decrement path.
     */
    protected boolean shouldMarkBackground() {
        return false;
    }

    private final class OldStyleDelayedPopupTask implements Runnable {

        @Override
        public void run() {
            if (getApplication() != null && getApplication() instanceof IApp)
                tryShowRateDialog();
        }
    }
}
