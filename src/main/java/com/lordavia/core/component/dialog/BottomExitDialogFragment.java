/*
 * A dialog fragment pinned to the bottom of the window that offers to leave or to rate the app.
 * The package name travels in the fragment arguments under "pkg", so the rate button has a target
 * only when the fragment is built through newInstance. Rate hands that name to
 * MarketHelper.openMarket and leaves the activity running; leave finishes the activity.
 */
package com.lordavia.core.component.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;

import com.lordavia.core.R;
import com.lordavia.core.market.MarketHelper;

/**
 * Asks at the bottom of the screen whether to leave the app: leave finishes the activity, rate
 * opens the market page of the package given to newInstance.
 */
public class BottomExitDialogFragment extends DialogFragment {

    public static BottomExitDialogFragment newInstance(String pkg) {
        BottomExitDialogFragment fragment = new BottomExitDialogFragment();
        Bundle args = new Bundle();
        // Kept in the arguments rather than in a field so that it survives the fragment being
        // recreated by the system.
        args.putString("pkg", pkg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.exit_message)
                .setPositiveButton(R.string.exit_leave, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                })
                .setNegativeButton(R.string.exit_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MarketHelper.getInstance().openMarket(getActivity(), getArguments().getString("pkg"));
                    }
                })
                .create();
        // AlertDialog.create already provides the window, so the gravity can be set here, before
        // the dialog is shown.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }
}
