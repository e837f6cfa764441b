/*
 * Draws one text string as a movable sticker. The setters change the text or paint and call
 * invalidate. onDraw paints the text through drawText and, while the help box is on and the text
 * is not empty, outlines it with the box from getHelpBox. onSizeChanged gives the anchor its first
 * position. onTouchEvent tests presses against the same help box, so the public layoutX, layoutY,
 * scale and rotateAngle fields are shared by drawing and hit testing.
 */
package com.lordavia.doutu.ui.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.lordavia.doutu.util.RectUtils;

/**
 * One line of text whose baseline starts at (layoutX, layoutY), scaled and rotated about that
 * point. Dragging the text moves it; a tap elsewhere hides the help box and counts as a click.
 */
public class TextStickerView extends View {
    /**
     * Anchor at the start of the text's baseline, in view pixels; both values at 0 mean the
     * sticker is unplaced, and onSizeChanged then replaces them.
     */
    public float layoutX;
    public float layoutY;
    public float scale = 1;
    public float rotateAngle = 0;

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private EditText editText;
    private boolean showHelpBox = true;
    /**
     * Set on each press to whether it landed inside the help box; only then do moves shift the
     * anchor.
     */
    private boolean dragging;
    /**
     * Becomes true once a move passes the touch slop; it stays false for a tap, so the release
     * counts as a click.
     */
    private boolean moved;
    private float lastX;
    private float lastY;

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        // 20 dp converted to pixels, so the default text has the same physical size at any screen
        // density.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics()));
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.GRAY);
        boxPaint.setStrokeWidth(2);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setText(String text) {
        // Null is stored as empty text, so the length checks in onDraw and onTouchEvent always
        // have a string to test.
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setShowHelpBox(boolean show) {
        showHelpBox = show;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only an unplaced sticker is positioned: a 400x300 view puts the anchor at (100, 150),
        // while a sticker that has been moved keeps its place on resize.
        if (layoutX == 0 && layoutY == 0) {
            layoutX = w / 4f;
            layoutY = h / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawText(canvas, layoutX, layoutY, scale, rotateAngle);
        if (showHelpBox && text.length() > 0) {
            RectF box = getHelpBox();
            canvas.save();
            canvas.rotate(rotateAngle, box.centerX(), box.centerY());
            canvas.drawRect(box, boxPaint);
            canvas.restore();
        }
    }

    /**
     * Rotation and scale both pivot on (x, y), and save/restore keeps them off the caller's
     * canvas, so the text can also be drawn onto another canvas with other values.
     */
    public void drawText(Canvas canvas, float x, float y, float scale, float rotateAngle) {
        canvas.save();
        canvas.rotate(rotateAngle, x, y);
        canvas.scale(scale, scale, x, y);
        canvas.drawText(text, x, y, textPaint);
        canvas.restore();
    }

    /**
     * The unrotated text bounds grown by a fifth, its centre then turned with the text about the
     * anchor point.
     */
    private RectF getHelpBox() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so the top lies above the baseline and the bottom lies below it by
        // descent, each scaled like the drawn text.
        RectF box = new RectF(layoutX, layoutY + fm.ascent * scale,
                layoutX + textPaint.measureText(text) * scale, layoutY + fm.descent * scale);
        RectUtils.expandRect(box, 1.2f);
        RectUtils.rotateRect(box, layoutX, layoutY, rotateAngle);
        return box;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The hit test runs before the box is hidden, so a press outside the text hides
                // the box and starts no drag.
                dragging = text.length() > 0 && getHelpBox().contains(x, y);
                setShowHelpBox(dragging);
                moved = false;
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is the sum of the x and y changes from the last stored point; steps of
                // 5 and 4 px give 9, which is compared with the slop.
                if (Math.abs(x - lastX) + Math.abs(y - lastY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                if (dragging && moved) {
                    layoutX += x - lastX;
                    layoutY += y - lastY;
                    // lastX and lastY advance only while dragging, so each step moves the anchor
                    // by the finger's change since the previous step.
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
        }
        // Every event is consumed, so the view keeps receiving the moves and the release of the
        // same gesture.
        return true;
    }
}
