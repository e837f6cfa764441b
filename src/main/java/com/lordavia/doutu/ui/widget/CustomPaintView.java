/*
 * Collects freehand strokes in an off-screen bitmap. onTouchEvent draws line segments into it
 * through paintCanvas, and onDraw copies it to the screen. getPaintBit hands the bitmap out and
 * returns null until the first touch. The colour, width and eraser mode apply to segments drawn
 * after they are set.
 */
package com.lordavia.doutu.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Finger strokes drawn into a bitmap of the view's size, made at the first touch. A touch that
 * does not move is a click; the eraser clears the pixels it passes over.
 */
public class CustomPaintView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap paintBit;
    private Canvas paintCanvas;
    private float lastX;
    private float lastY;
    private boolean moved;

    public CustomPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public void setEraser(boolean eraser) {
        // CLEAR makes the covered pixels of the ARGB_8888 bitmap transparent; null restores normal
        // drawing.
        paint.setXfermode(eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    public Bitmap getPaintBit() {
        return paintBit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paintBit != null) {
            canvas.drawBitmap(paintBit, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (paintBit == null) {
                    // Created on the first press, when the view has its laid-out size, and kept
                    // for all later strokes.
                    paintBit = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    paintCanvas = new Canvas(paintBit);
                }
                moved = false;
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once moved is set, every later move draws, so small steps made after the slop
                // was passed still extend the line.
                if (moved || Math.abs(x - lastX) + Math.abs(y - lastY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                    // Each segment starts at the previous point; the round caps hide the joints
                    // between segments.
                    paintCanvas.drawLine(lastX, lastY, x, y, paint);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A touch that never passed the slop draws nothing and is reported as a click.
                if (!moved) {
                    performClick();
                }
                break;
        }
        return true;
    }
}
