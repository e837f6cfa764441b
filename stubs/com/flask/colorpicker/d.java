// Stand-in for com.flask.colorpicker.OnColorChangedListener (ColorPicker library, obfuscated as d):
// hears each colour the user touches.
package com.flask.colorpicker;

public interface d {
    void a(int selectedColor);
}
