// Stand-in for com.flask.colorpicker.builder.ColorPickerClickListener (ColorPicker library): hears
// the chosen colour when the dialog's positive button is pressed.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
