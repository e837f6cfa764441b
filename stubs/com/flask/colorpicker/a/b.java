// Stand-in for com.flask.colorpicker.builder.ColorPickerDialogBuilder (ColorPicker library,
// obfuscated as a.b): builds a dialog around a ColorPickerView, with only the calls MakePicActivity
// chains.
package com.flask.colorpicker.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.d;

public class b {
    private Context context;
    private AlertDialog.Builder builder;
    private int initialColor;
    private ColorPickerView.WHEEL_TYPE wheelType = ColorPickerView.WHEEL_TYPE.FLOWER;
    private int density = 10;
    private d changedListener;
    private ColorPickerView pickerView;

    private b(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static b a(Context context) {
        return new b(context);
    }

    public b a(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    public b a(ColorPickerView.WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        return this;
    }

    public b b(int density) {
        this.density = density;
        return this;
    }

    public b a(d listener) {
        changedListener = listener;
        return this;
    }

    /** Positive button: gives the listener the colour chosen. */
    public b a(int textRes, final a listener) {
        builder.setPositiveButton(textRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = pickerView.getSelectedColor();
                listener.a(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    /** Negative button. */
    public b a(int textRes, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textRes, listener);
        return this;
    }

    public AlertDialog d() {
        pickerView = new ColorPickerView(context, initialColor, wheelType, density);
        pickerView.setOnColorChangedListener(changedListener);
        return builder.setView(pickerView).create();
    }
}
