/*
 * Decodes an image file at reduced size in two passes. The first pass reads only the dimensions,
 * calculateSampleSize turns them into a power-of-two reduction, and the second pass decodes the
 * pixels at that reduction.
 */
package com.lordavia.doutu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {
    public static Bitmap decodeSampledBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateSampleSize(options, maxWidth, maxHeight);
        options.inPreferredConfig = Bitmap.Config.RGB_565;//压缩to16位，以节省大量内存
        //重新读取bitmap返回
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static int calculateSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int sampleSize = 1;
        // Example: a 4000x3000 image with a 1000x1000 limit gives halves of 2000x1500. The loop
        // doubles to 2, then stops because 750 < 1000, so the decode is 2000x1500.
        if (height > maxHeight || width > maxWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Largest power of two that keeps both sides at least the requested size
            while (halfHeight / sampleSize >= maxHeight && halfWidth / sampleSize >= maxWidth) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }
}
