// Stand-in for com.flask.colorpicker.ColorPickerView (ColorPicker library): a disc of colour dots
// (hue round it, saturation out from the middle); touching it chooses the colour there.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    /** FLOWER: dots growing towards the rim; CIRCLE: dots of one size. */
    public enum WHEEL_TYPE {
        FLOWER,
        CIRCLE
    }

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] hsv = new float[3];
    private WHEEL_TYPE wheelType;
    private int density;
    private OnColorChangedListener listener;

    public ColorPickerView(Context context, int initialColor, WHEEL_TYPE wheelType, int density) {
        super(context);
        Color.colorToHSV(initialColor, hsv);
        this.wheelType = wheelType;
        this.density = density;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = getWidth() / 2f;
        float step = half / (density + 1);
        for (int ring = 0; ring <= density; ring++) {
            int dots = Math.max(1, 6 * ring);
            float radius = step * ring;
            float dot = wheelType == WHEEL_TYPE.FLOWER ? step * (0.2f + 0.3f * ring / density) : step * 0.4f;
            for (int i = 0; i < dots; i++) {
                double angle = 2 * Math.PI * i / dots;
                float x = half + radius * (float) Math.cos(angle);
                float y = half + radius * (float) Math.sin(angle);
                paint.setColor(colorAt(x, y));
                canvas.drawCircle(x, y, dot, paint);
            }
        }
        paint.setColor(getSelectedColor());
        canvas.drawCircle(step, step, step * 0.8f, paint);
    }

    private int colorAt(float x, float y) {
        float half = getWidth() / 2f;
        float hue = (float) Math.toDegrees(Math.atan2(y - half, x - half));
        float sat = Math.min(1f, (float) Math.hypot(x - half, y - half) / half);
        return Color.HSVToColor(new float[]{hue < 0 ? hue + 360 : hue, sat, hsv[2]});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Takes the colour at the exact touch point, keeping the current brightness, rather than
        // snapping to the nearest drawn dot as the library's view does.
        Color.colorToHSV(colorAt(event.getX(), event.getY()), hsv);
        if (listener != null) {
            listener.onColorChanged(getSelectedColor());
        }
        invalidate();
        return true;
    }
}
