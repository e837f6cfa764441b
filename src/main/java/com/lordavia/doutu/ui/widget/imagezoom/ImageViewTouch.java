/*
 * Adds pinch zoom on top of ImageViewTouchBase. The scale detector multiplies suppMatrix about the
 * gesture focus and reapplies the combined matrix. When scaling is disabled, touches go back to
 * ImageView's own handling.
 */
package com.lordavia.doutu.ui.widget.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Adds pinch scaling about the fingers' focus, while scaling is enabled.
 */
public class ImageViewTouch extends ImageViewTouchBase {
    private boolean scaleEnabled = true;
    private ScaleGestureDetector scaleDetector;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        // postScale applies the new factor after the existing zoom, so factors
                        // accumulate: 1.1 and then 1.1 gives 1.21.
                        suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        setImageMatrix(getImageViewMatrix());
                        return true;
                    }
                });
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scaleEnabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture's pointer events coming to the detector.
        return true;
    }
}
