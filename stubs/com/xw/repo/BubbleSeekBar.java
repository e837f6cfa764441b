// Stand-in for com.xw.repo.BubbleSeekBar (BubbleSeekBar library, obfuscated names): a plain seek bar
// with only the members MakePicActivity calls.
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {
    /** Progress listener: a while it changes, b on touch up, c at the end. */
    public interface b {
        void a(int progress, float progressFloat);

        void b(int progress, float progressFloat);

        void c(int progress, float progressFloat);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangedListener(final b listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.a(progress, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.b(getProgress(), getProgress());
                listener.c(getProgress(), getProgress());
            }
        });
    }
}
