/*
 * An AlertDialog whose button setters take a string resource id instead of text and resolve it
 * through the dialog's context.
 */
package com.lordavia.doutu.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * An alert with a title, a message and two buttons.
 */
public class ConfirmDialog extends AlertDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        // Setting the same button again replaces both its text and its listener.
        setButton(BUTTON_POSITIVE, getContext().getText(textId), listener);
    }

    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, getContext().getText(textId), listener);
    }
}
