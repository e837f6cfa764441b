/*
 * Renders the launcher screen with Robolectric's native graphics and saves it as a PNG once the
 * category list has loaded. The test polls with PicScreensTest's waitUntil until the fourth
 * category row shows a picture. It then draws the window's decor view into a bitmap of the same
 * size and compresses it into the target folder.
 */
package com.lordavia.doutu.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.lordavia.doutu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Starts the app at its launcher as the host does and writes target/launcher.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherScreenshot {

    @Test
    public void writeLauncherPng() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pictures load off the main thread, so without this wait the row could still be empty
        // when the screen is drawn.
        PicScreensTest.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                View last = PicScreensTest.row(main, R.id.rv_pic_types, 3);
                return ((ImageView) last.findViewById(R.id.iv_emoticon)).getDrawable() != null;
            }
        });
        View decor = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target", "launcher.png");
        FileOutputStream out = new FileOutputStream(png);
        // Quality has no effect on PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Launcher screen: " + png.getAbsolutePath());
    }
}
