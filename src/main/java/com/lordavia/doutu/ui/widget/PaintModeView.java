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
    private float stokenWidth;

    public PaintModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaintStrokeColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setPaintStrokeWidth(float width) {
        stokenWidth = width;
        invalidate();
    }

    public int getStokenColor() {
        return paint.getColor();
    }

    public float getStokenWidth() {
        return stokenWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, stokenWidth / 2, paint);
    }
}
