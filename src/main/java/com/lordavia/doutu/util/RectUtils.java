/*
 * In-place geometry helpers for RectF that scale a rectangle about its center or move it around a
 * pivot.
 */
package com.lordavia.doutu.util;

import android.graphics.RectF;

public class RectUtils {
    public static void expandRect(RectF rect,float ratio){
        float width = rect.width();
        float height = rect.height();
        // Example: 100x50 with ratio 1.2 grows by 20x10, split evenly between the two sides of
        // each axis. A ratio below 1 shrinks the rectangle.
        float expandWidth = ratio * width - width;
        float expandHeight = ratio * height - height;
        rect.left -= (expandWidth/2);
        rect.right += (expandWidth/2);
        rect.top -= (expandHeight/2);
        rect.bottom += (expandHeight/2);
    }

    public static void rotateRect(RectF rect,float pivotX,float pivotY,float rotation){
        float centerX = rect.centerX();
        float centerY = rect.centerY();
        float sin = (float) Math.sin(Math.toRadians(rotation));
        float cos = (float) Math.cos(Math.toRadians(rotation));
        centerX -= pivotX;
        centerY -= pivotY;
        float newX = pivotX + centerX*cos - centerY*sin;
        float newY = pivotY + centerY*cos + centerX*sin;
        // Only the center moves, e.g. center (10,0) about (0,0) by 90 degrees goes to about
        // (0,10). Size and edges stay axis-aligned.
        rect.offset(newX - rect.centerX(),newY - rect.centerY());
    }
}
