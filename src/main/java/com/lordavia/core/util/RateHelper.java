/*
 * Static helpers that ask the user to rate the app. A private "rate" preferences file remembers
 * whether the user chose to rate and counts launches. showRateDialogIfNeeded shows an AlertDialog
 * only while no other rate dialog is open and the user has not rated. Choosing to rate records
 * that choice and opens the market page for the app's own package through MarketHelper.
 */
package com.lordavia.core.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.lordavia.core.R;
import com.lordavia.core.component.dialog.BottomExitDialogFragment;
import com.lordavia.core.market.MarketHelper;

import java.lang.ref.WeakReference;

public class RateHelper {
    /**
     * Process-wide guard shared across activities, so only one rate dialog is open at a time; it
     * is set after show and cleared on dismiss.
     */
    private static boolean dialogShowing;

    public static void showBottomExitDialog(AppCompatActivity activity, String pkg) {
        BottomExitDialogFragment dialog = BottomExitDialogFragment.newInstance(pkg);
        dialog.show(activity.getSupportFragmentManager(), "BottomExitDialogFragment");
    }

    public interface RateCallback {
        void onRated();
    }

    public static void onRateSelected(final Context context) {
        // Recorded before opening the market, so the dialog stays suppressed even if openMarket
        // throws.
        setCommented(context, true);
        MarketHelper.getInstance().openMarket(context, context.getPackageName());
        if (context instanceof RateCallback) {
            ((RateCallback) context).onRated();
        }
    }

    private static SharedPreferences getRatePrefs(Context context) {
        return context.getSharedPreferences("rate", Context.MODE_PRIVATE);
    }

    public static boolean hasCommented(Context context) {
        // With both market and rating disabled, the user counts as having commented, so no dialog
        // is shown.
        if (!MarketHelper.getInstance().isMarketEnabled() && !MarketHelper.getInstance().isRateEnabled()) {
            return true;
        }
        SharedPreferences prefs = getRatePrefs(context);
        return prefs.getBoolean("is_commented", false);
    }

    private static void setCommented(Context context, boolean commented) {
        SharedPreferences prefs = getRatePrefs(context);
        // apply writes to disk asynchronously, but later reads of the same preferences see the new
        // value at once.
        prefs.edit().putBoolean("is_commented", commented).apply();
    }

    /**
     * 统计启动次数，只统计3次
     */
    public static int getStartUpTimes(Context context) {
        SharedPreferences prefs = getRatePrefs(context);
        return prefs.getInt("start_up_times", 0);
    }

    private static void setStartUpTimes(Context context, int times) {
        SharedPreferences prefs = getRatePrefs(context);
        prefs.edit().putInt("start_up_times", times).apply();
    }

    public static void incrementStartUpTimes(Context context) {
        int startUpTimes = getStartUpTimes(context);
        // Caps the stored count: 2 becomes 3, and from 3 onward nothing is written.
        if (startUpTimes >= 3) {
            return;
        }
        startUpTimes++;
        setStartUpTimes(context, startUpTimes);
    }

    private static boolean shouldShowRateDialog(Context context) {
        return !hasCommented(context);
    }

    public static void showRateDialogIfNeeded(WeakReference<Context> contextWeakReference) {
        Context context = contextWeakReference.get();
        // The activity may have been collected by the time the delayed task runs; in that case
        // nothing is shown.
        if (context == null) {
            return;
        }
        if (!dialogShowing && shouldShowRateDialog(context)) {
            showRateDialog(context);
        }
    }

    private static void showRateDialog(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_comment_dialog, null);
        // The negative button only dismisses; either button ends in the dismiss listener, which
        // clears the guard.
        new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(R.string.goto_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onRateSelected(context);
                    }
                })
                .setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialogShowing = false;
                    }
                })
                .show();
        // Set after show returns; dismissal later resets it through the listener.
        dialogShowing = true;
    }


}
