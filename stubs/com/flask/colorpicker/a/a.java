// Stand-in for com.flask.colorpicker.builder.ColorPickerClickListener (ColorPicker library,
// obfuscated as a.a): hears the chosen colour when the dialog's positive button is pressed.
package com.flask.colorpicker.a;

import android.content.DialogInterface;

public interface a {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
