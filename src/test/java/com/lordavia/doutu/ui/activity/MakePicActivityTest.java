/*
 * Drives the picture editor, MakePicActivity, under Robolectric with native graphics and checks
 * its results pixel by pixel. Each test calls start to build the activity from an intent and idle
 * the main looper. It then clicks controls by id and drags with synthetic touch events. Finally it
 * reads bitmaps back from the picture view, the text sticker, the paint layer or the preview
 * popup. Background tasks run inline, and saved or shared pictures are checked through the records
 * PicDbHelper returns.
 */
package com.lordavia.doutu.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.common.util.concurrent.MoreExecutors;
import com.lordavia.doutu.R;
import com.lordavia.doutu.bean.PicBean;
import com.lordavia.doutu.db.PicDbHelper;
import com.lordavia.doutu.ui.widget.CustomPaintView;
import com.lordavia.doutu.ui.sticker.TextStickerView;
import com.lordavia.doutu.ui.widget.PaintModeView;
import com.lordavia.doutu.ui.widget.imagezoom.ImageViewTouch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakePicActivityTest {
    private MakePicActivity activity;

    @Before
    public void runTasksInline() {
        // AsyncTask work runs on the calling thread through a direct executor, so a load or save
        // has finished by the time the click or looper idle that started it returns, and
        // assertions can follow at once.
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
    }

    /** Starts the editor with the extras PicCommonActivity's DIY puts, or none when type < 0. */
    private void start(int type, String path, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakePicActivity.class);
        // A negative type leaves the intent with no extras, so the editor uses its defaults.
        if (type >= 0) {
            intent.putExtra("pic_type", type).putExtra("pic_rId", path)
                    .putExtra("pic_name", name).putExtra("pic_phrase", "");
        }
        // setup() runs create, start, resume and the first layout; the idle then drains work
        // posted to the main looper, such as showing the loaded picture.
        activity = Robolectric.buildActivity(MakePicActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        // Unchecked cast: T is chosen by the caller's declared type, so a mismatch fails with
        // ClassCastException at the call site.
        return (T) activity.findViewById(id);
    }

    private Bitmap picture() {
        // Assumes the picture view holds a BitmapDrawable; any other drawable makes the cast
        // throw.
        return ((BitmapDrawable) ((ImageView) view(R.id.pic_model)).getDrawable()).getBitmap();
    }

    private void click(int id) {
        // Calls the activity's click handler directly instead of performClick, then idles the
        // looper so posted UI changes are applied before the test reads views.
        activity.click(view(id));
        shadowOf(getMainLooper()).idle();
    }

    private ViewGroup content() {
        return view(R.id.content_layout);
    }

    private void drag(View v, float x1, float x2, float y) {
        // Times 0, 1 and 2 keep down, move and up in order, and the move stays on row y, so the
        // gesture traces a horizontal line from x1 to x2.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, x2, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, x2, y, 0));
    }

    private int count(View v, int color) {
        // Draws the view into a fresh bitmap of its laid-out size and counts exact ARGB matches,
        // so anti-aliased edge pixels of a near colour are not counted; a view with zero width or
        // height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                n += b.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    private View latestPopup() {
        // Content view of the latest popup the shadow application recorded, used here for the
        // preview and for the font picker.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Writes a picture file as the gallery or camera would leave it. */
    private String file(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // The format follows the extension: .png is lossless, anything else becomes a JPEG at
        // quality 100, which can still shift colours slightly.
        bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                100, new FileOutputStream(file));
        return file.getPath();
    }

    private String asset() throws Exception {
        // Uses the first name the asset manager lists under emoticons/0, so tests load a real
        // bundled picture without naming it.
        return "emoticons/0/" + RuntimeEnvironment.getApplication().getAssets().list("emoticons/0")[0];
    }

    private View preview() {
        click(R.id.iv_preview);
        return latestPopup();
    }

    private PicBean last(int recordType) {
        java.util.List<PicBean> pics = PicDbHelper.getInstance(activity).getPics(recordType);
        // Newest record of the given type; with no records pics.get(-1) throws.
        return pics.get(pics.size() - 1);
    }

    @Test
    public void pictureLoadsForEachType() throws Exception {
        // Defaults: the bundled example, its transparent corners flattened onto white.
        start(-1, null, null);
        assertEquals(120, picture().getWidth());
        assertEquals(Color.WHITE, picture().getPixel(0, 0));

        start(0, asset(), "a.png");
        // A bundled asset keeps the width it decodes to, so the editor does not scale it on load.
        assertEquals(android.graphics.BitmapFactory.decodeStream(activity.getAssets().open(asset())).getWidth(),
                picture().getWidth());

        // A 40x20 photo, left half black, whose EXIF says "rotate 90" comes up 20x40, black on top.
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // Blue background; new Paint() defaults to black, so the rectangle below blacks out the
        // left 20x20 half.
        photo.eraseColor(Color.BLUE);
        new Canvas(photo).drawRect(0, 0, 20, 20, new android.graphics.Paint());
        String path = file(photo, "photo.jpg");
        ExifInterface exif = new ExifInterface(path);
        // The orientation tag is written into the JPEG after it is saved, as a camera would leave
        // it.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        start(1, path, "photo.jpg");
        // Rotating 90 degrees swaps 40x20 to 20x40 and moves the left half to the top. Pixel (10,
        // 30) is then in the lower, blue half and (10, 5) in the upper, black half; the 200 and 50
        // thresholds allow for JPEG error.
        assertEquals(20, picture().getWidth());
        assertEquals(40, picture().getHeight());
        assertTrue(Color.blue(picture().getPixel(10, 30)) > 200);
        assertTrue(Color.blue(picture().getPixel(10, 5)) < 50);
    }

    @Test
    public void typedTextShowsWithItsSizeColourAndFont() throws Exception {
        start(0, asset(), "a.png");
        // Opening text mode and typing draws the text on the sticker view, at first in black.
        click(R.id.tv_text);
        ((EditText) view(R.id.text_input)).setText("HHH");
        View sticker = view(R.id.text_sticker_view);
        assertTrue(count(sticker, Color.BLACK) > 0);

        view(R.id.text_color).performClick();
        // Child 2 of the colour row is taken as red. Once it is chosen no black pixels remain, so
        // the colour applies to the text already typed.
        content().getChildAt(2).performClick();
        int red = count(sticker, Color.RED);
        assertTrue(red > 0);
        assertEquals(0, count(sticker, Color.BLACK));

        view(R.id.text_size).performClick();
        ((SeekBar) view(R.id.seekBar)).setProgress(40);
        int big = count(sticker, Color.RED);
        assertTrue(big > red);

        view(R.id.text_style).performClick();
        ((ListView) latestPopup().findViewById(R.id.wheel_view)).performItemClick(null, 1, 1);
        assertNotEquals(big, count(sticker, Color.RED));
    }

    @Test
    public void paintLeavesStrokesAndTheEraserRemovesThem() {
        start(-1, null, null);
        click(R.id.tv_paint);
        view(R.id.paint_color).performClick();
        // Child 4 of the paint colour row is the blue the stroke is checked for.
        content().getChildAt(4).performClick();
        view(R.id.paint_thumb).performClick();
        ((SeekBar) view(R.id.stoke_width_seekbar)).setProgress(12);
        CustomPaintView paint = view(R.id.custom_paint_view);
        drag(paint, 20, 200, 100);
        assertEquals(Color.BLUE, paint.getPaintBit().getPixel(100, 100));
        assertEquals(Color.BLUE, paint.getPaintBit().getPixel(100, 105));
        assertEquals(0, paint.getPaintBit().getPixel(100, 110));

        view(R.id.paint_eraser).performClick();
        drag(paint, 20, 200, 100);
        // Erasing along the same line returns the pixel to fully transparent 0.
        assertEquals(0, paint.getPaintBit().getPixel(100, 100));
    }

    @Test
    public void previewRendersPictureStrokesAndTextWhereShown() throws Exception {
        // A flat light-grey 200x100 PNG, so any red or dark pixel in the output can only come from
        // the stroke or the text.
        Bitmap grey = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.LTGRAY);
        start(1, file(grey, "grey.png"), "grey.png");
        click(R.id.tv_paint);
        // Draws with the default red paint from x 100 to 220 on row 100; apply commits the stroke
        // before text mode starts.
        drag(view(R.id.custom_paint_view), 100, 220, 100);
        view(R.id.iv_apply).performClick();
        activity.click(view(R.id.tv_text));
        ((EditText) view(R.id.text_input)).setText("HHH");
        TextStickerView sticker = view(R.id.text_sticker_view);
        // Screen points mapped back through the inverse of the picture's display matrix.
        Matrix inverse = new Matrix();
        ((ImageViewTouch) view(R.id.pic_model)).getImageViewMatrix().invert(inverse);
        Bitmap out = ((BitmapDrawable) ((ImageView) preview().findViewById(R.id.img_preview)).getDrawable()).getBitmap();
        assertEquals(picture().getWidth(), out.getWidth());
        // Three screen points: one on the stroke at (160, 100), and two corners of a box around
        // the text, 30 above and 8 below its layout position and 60 to its right. After mapping
        // through the inverse they are in picture pixels.
        float[] pts = {160, 100, sticker.layoutX, sticker.layoutY - 30, sticker.layoutX + 60, sticker.layoutY + 8};
        inverse.mapPoints(pts);
        assertEquals(Color.RED, out.getPixel((int) pts[0], (int) pts[1]));
        int inBox = 0;
        int dark = 0;
        for (int x = 0; x < out.getWidth(); x++) {
            for (int y = 0; y < out.getHeight(); y++) {
                // Dark means red and green both below 60, which the light grey background and the
                // red stroke fail. Only the black text counts, and every such pixel must lie
                // inside the box, so the text lands where it was shown.
                if (Color.red(out.getPixel(x, y)) < 60 && Color.green(out.getPixel(x, y)) < 60) {
                    dark++;
                    inBox += x >= pts[2] && x <= pts[4] && y >= pts[3] && y <= pts[5] ? 1 : 0;
                }
            }
        }
        assertTrue(dark > 0);
        assertEquals(dark, inBox);
        // Corner (5, 95), away from stroke and text, keeps the grey background's red level within
        // 4.
        assertEquals(Color.red(Color.LTGRAY), Color.red(out.getPixel(5, 95)), 4);
    }

    @Test
    public void saveWritesIntoTheDouTuFolderRecordsItAndMarksTheButton() throws Exception {
        // The storage permission is granted before the activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start(0, asset(), "happy.png");
        TextView save = (TextView) preview().findViewById(R.id.tv_save);
        save.performClick();
        shadowOf(getMainLooper()).idle();
        // Record type 2 is the saved list. Its name is the source name without its extension,
        // followed by six digits and .jpg, e.g. happy123456.jpg.
        PicBean saved = last(2);
        assertTrue(saved.getPicName().matches("happy\\d{6}\\.jpg"));
        File file = new File(saved.getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DouTu"), file.getParentFile());
        assertEquals(saved.getPicName(), file.getName());
        assertTrue(file.length() > 0);
        // After saving, the button is disabled and relabelled, so the same preview cannot save
        // twice.
        assertFalse(save.isEnabled());
        assertEquals(activity.getString(R.string.saved), save.getText().toString());
    }

    @Test
    public void shareWritesToTheCacheAndSendsItThroughTheFileProvider() throws Exception {
        start(0, asset(), "cool.png");
        preview().findViewById(R.id.tv_share).performClick();
        // Sharing starts an ACTION_SEND intent at once; the stream uri must carry the app's
        // FileProvider authority rather than a file path.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.lordavia.mi.chatemoticons.fileprovider", uri.getAuthority());
        // Record type 1 holds the shared picture, written under the external cache's Pictures
        // folder with the same name as the uri's last segment.
        PicBean shared = last(1);
        File file = new File(shared.getPath());
        assertEquals(new File(activity.getExternalCacheDir(), "Pictures"), file.getParentFile());
        assertEquals(uri.getLastPathSegment(), file.getName());
        assertTrue(file.length() > 0);
    }

    @Test
    public void swatchesApplyTheirColourAndAnyColourOrWidthChoiceEndsTheEraser() {
        start(-1, null, null);
        click(R.id.tv_paint);
        PaintModeView thumb = view(R.id.paint_thumb);
        ImageView eraser = view(R.id.paint_eraser);
        // Red is the stroke colour before any choice.
        assertEquals(Color.RED, thumb.getStrokeColor());
        eraser.performClick();
        assertTrue(activity.eraserMode);
        // While erasing, the eraser icon's corner pixel reads rgb(230, 80, 30).
        assertEquals(Color.rgb(230, 80, 30), ((BitmapDrawable) eraser.getDrawable()).getBitmap().getPixel(0, 0));
        view(R.id.paint_color).performClick();
        for (int i = 0; i < activity.paintColors.length; i++) {
            // Each pass switches the eraser on and then picks swatch i; the stroke must take
            // paintColors[i] and the eraser must be off again.
            eraser.performClick();
            content().getChildAt(i).performClick();
            assertEquals(activity.paintColors[i], thumb.getStrokeColor());
            assertFalse(activity.eraserMode);
        }
        eraser.performClick();
        // A second click on the eraser toggles it back off.
        eraser.performClick();
        assertFalse(activity.eraserMode);

        // The colour picker's OK and the width bar also switch the eraser off.
        eraser.performClick();
        // The child after the last swatch opens the colour picker dialog, whose positive button is
        // pressed next.
        content().getChildAt(activity.paintColors.length).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.eraserMode);
        eraser.performClick();
        // Tapping the thumb shows the width bar; setting progress 5 gives stroke width 5 and also
        // ends erasing.
        thumb.performClick();
        ((SeekBar) view(R.id.stoke_width_seekbar)).setProgress(5);
        assertFalse(activity.eraserMode);
        assertEquals(5, thumb.getStrokeWidth(), 0);
    }
}
