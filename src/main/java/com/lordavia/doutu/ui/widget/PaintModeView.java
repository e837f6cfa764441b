/*
 * Previews the brush: the setters store the colour and width and redraw, and onDraw paints a
 * filled dot centred in the view.
 */
package com.lordavia.doutu.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the current stroke as a dot of its colour and width in the middle of the view.
 */
public class PaintModeView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float strokeWidth;

    public PaintModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaintStrokeColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setPaintStrokeWidth(float width) {
        strokeWidth = width;
        invalidate();
    }

    public int getStrokeColor() {
        return paint.getColor();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the width, so the dot's diameter equals the stroke width; a width of
        // 12 gives a radius of 6.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, strokeWidth / 2, paint);
    }
}
