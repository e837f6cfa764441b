/*
 * Positions a bitmap with a matrix instead of ImageView's scale types. updateBaseMatrix computes
 * the base placement from the drawable, the view size and the display type. getImageViewMatrix
 * combines that base with the zoom in suppMatrix for setImageMatrix. A new bitmap, a new display
 * type or a layout change rebuilds the base and resets the zoom.
 */
package com.lordavia.doutu.ui.widget.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView shown through its own matrix: a base matrix placing the bitmap by the display
 * type, followed by the user's zoom (suppMatrix).
 */
public class ImageViewTouchBase extends ImageView {
    public enum DisplayType {
        /** The bitmap at its own size, centred. */
        NONE,
        /** The bitmap scaled to fit inside the view, centred. */
        FIT_TO_SCREEN
    }

    protected Matrix suppMatrix = new Matrix();
    private Matrix baseMatrix = new Matrix();
    private DisplayType displayType = DisplayType.NONE;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is what makes setImageMatrix take effect.
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
        updateBaseMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        updateBaseMatrix();
    }

    public Matrix getImageViewMatrix() {
        Matrix matrix = new Matrix(baseMatrix);
        // The base is applied first and the zoom after it, so the zoom works in view coordinates.
        matrix.postConcat(suppMatrix);
        return matrix;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateBaseMatrix();
        }
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        // Before layout the width is 0; onLayout calls this again once the size is known.
        if (drawable == null || getWidth() == 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        baseMatrix.reset();
        if (displayType == DisplayType.FIT_TO_SCREEN) {
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        } else {
            // Centring: a 200x100 bitmap in a 400x300 view is shifted by (100, 100); a bitmap
            // larger than the view gets negative offsets.
            baseMatrix.setTranslate((dst.width() - src.width()) / 2, (dst.height() - src.height()) / 2);
        }
        // The zoom is cleared so that it is never applied on top of a different base placement.
        suppMatrix.reset();
        setImageMatrix(getImageViewMatrix());
    }
}
