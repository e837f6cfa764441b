/*
 * A modal notice that the licence check failed. The only way out is its single button, which
 * finishes the hosting activity.
 */
package com.lordavia.core.component.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.lordavia.core.R;

/**
 * Says the app's licence is invalid. It cannot be cancelled; its button closes the activity.
 */
public class InValidErrorDialogFragment extends DialogFragment {

    public static InValidErrorDialogFragment newInstance() {
        InValidErrorDialogFragment fragment = new InValidErrorDialogFragment();
        // Making the fragment non-cancelable blocks the back key and outside touches, so the
        // button is the only way to close it.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.licence_invalid)
                .setPositiveButton(R.string.licence_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishes the whole activity rather than only dismissing the dialog.
                        getActivity().finish();
                    }
                })
                .create();
    }
}
