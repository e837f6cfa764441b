// Stand-in for com.flask.colorpicker.OnColorChangedListener (ColorPicker library): hears each
// colour the user touches.
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
