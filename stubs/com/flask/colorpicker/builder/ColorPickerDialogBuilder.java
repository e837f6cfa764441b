// Stand-in for com.flask.colorpicker.builder.ColorPickerDialogBuilder (ColorPicker library): builds
// a dialog around a ColorPickerView, with only the calls MakePicActivity chains.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;

public class ColorPickerDialogBuilder {
    private Context context;
    private AlertDialog.Builder builder;
    private int initialColor;
    private ColorPickerView.WHEEL_TYPE wheelType = ColorPickerView.WHEEL_TYPE.FLOWER;
    private int density = 10;
    private OnColorChangedListener changedListener;
    private ColorPickerView pickerView;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorChangedListener(OnColorChangedListener listener) {
        changedListener = listener;
        return this;
    }

    /** Positive button: gives the listener the colour chosen. */
    public ColorPickerDialogBuilder setPositiveButton(int textRes, final ColorPickerClickListener listener) {
        builder.setPositiveButton(textRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = pickerView.getSelectedColor();
                listener.onClick(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    /** Negative button. */
    public ColorPickerDialogBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textRes, listener);
        return this;
    }

    public AlertDialog build() {
        pickerView = new ColorPickerView(context, initialColor, wheelType, density);
        pickerView.setOnColorChangedListener(changedListener);
        return builder.setView(pickerView).create();
    }
}
