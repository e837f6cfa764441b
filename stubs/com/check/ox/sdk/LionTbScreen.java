// Stand-in for the ad SDK (com.check.ox.sdk, Tuia): its interstitial screen, here a dialog with
// a placeholder box that shows "AD" and the ad id; closing the dialog reports onCloseClick.
package com.check.ox.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public class LionTbScreen {
    private Activity activity;
    private LionListener listener;
    private Dialog dialog;

    public LionTbScreen(Activity activity) {
        this.activity = activity;
    }

    public void setAdListener(LionListener listener) {
        this.listener = listener;
    }

    public void loadAd(int adId) {
        TextView box = new TextView(activity);
        box.setText("AD " + adId);
        box.setGravity(Gravity.CENTER);
        box.setTextSize(24);
        box.setTextColor(0xFFFFFFFF);
        box.setBackgroundColor(0xFF3949AB);
        int side = (int) (250 * activity.getResources().getDisplayMetrics().density);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box, new ViewGroup.LayoutParams(side, side));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) listener.onCloseClick();
            }
        });
        dialog.show();
        if (listener != null) listener.onReceiveAd();
    }

    public void destroy() {
        listener = null;
        if (dialog != null) dialog.dismiss();
    }
}
