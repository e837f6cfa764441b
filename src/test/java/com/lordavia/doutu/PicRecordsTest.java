/*
 * Robolectric tests of picture records. They cover favouriting, saving and sharing from the
 * preview popup and how the popup shows them afterwards, sharing a stored file, the tag dialog,
 * the prompt before editing a GIF, PicDbHelper's record and tag tables, and MatrixTransform's
 * inverse. The helpers open a PicListActivity by its flag and poll the looper until its adapter
 * has items. They find a picture by name and tap it to get the popup, and flatten records into
 * "path name type" rows for string comparison.
 */
package com.lordavia.doutu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavia.doutu.bean.PicBean;
import com.lordavia.doutu.bean.PicTag;
import com.lordavia.doutu.db.PicDbHelper;
import com.lordavia.doutu.ui.activity.MakePicActivity;
import com.lordavia.doutu.ui.activity.PicListActivity;
import com.lordavia.doutu.ui.activity.PicScreensTest;
import com.lordavia.doutu.ui.adapter.PicListAdapter;
import com.lordavia.doutu.ui.dialog.ConfirmDialog;
import com.lordavia.doutu.util.MatrixTransform;
import com.lordavia.doutu.util.MediaFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PicRecordsTest {

    /**
     * Asset names from category 0; GIF is the one that makes DIY ask before opening the editor.
     */
    private static final String CIRCLE = "happy_1_circle.png", GIF = "happy_4_wink.gif";

    @Before
    public void freshFileProviderRoots() throws Exception {
        PicScreensTest.clearFileProviderRoots();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Category 0's list, once its pictures are loaded (on the thread pool). */
    private static PicListActivity openCategory() throws Exception {
        return openList(1);
    }

    /** The list of activity_flag flag (category 0 for 1), once its pictures are loaded. */
    private static PicListActivity openList(int flag) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicListActivity.class)
                .putExtra("activity_position", 0).putExtra("activity_flag", flag);
        PicListActivity list = Robolectric.buildActivity(PicListActivity.class, intent).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_pics);
        // Pictures load on a pool thread, so this polls: sleep 10 ms, drain the main looper, at
        // most 500 times (about 5 s), stopping as soon as the adapter has items.
        for (int i = 0; i < 500 && rv.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        return list;
    }

    /** Taps the picture named name and returns the preview popup's view. */
    private static View preview(PicListActivity list, String name) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_pics);
        PicListAdapter adapter = (PicListAdapter) rv.getAdapter();
        // Every item whose name matches is clicked and the latest popup window is returned, so
        // with a single match it is that picture's preview.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (name.equals(((PicBean) adapter.getItem(i)).getPicName())) {
                rv.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static List<String> rows(List<PicBean> pics) {
        List<String> rows = new ArrayList<>();
        // One row per record with path, name and type separated by spaces, so a list compares as a
        // single string.
        for (PicBean pic : pics) rows.add(pic.getPath() + " " + pic.getPicName() + " " + pic.getType());
        return rows;
    }

    @Test
    public void favoritedSavedAndSharedPictureIsRecordedAndShownDone() throws Exception {
        PicListActivity list = openCategory();
        // Saving to storage needs this permission granted in the shadow app.
        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View popup = preview(list, CIRCLE);
        TextView collect = (TextView) popup.findViewById(R.id.tv_collect);
        TextView save = (TextView) popup.findViewById(R.id.tv_save);
        assertEquals("Favorite", collect.getText().toString());
        assertTrue(save.isEnabled());
        collect.performClick();
        save.performClick();
        // Saving finishes in the background; the button turning disabled marks it as done, polled
        // in the same way as openList.
        for (int i = 0; i < 500 && save.isEnabled(); i++) {
            Thread.sleep(10);
            idle();
        }
        popup.findViewById(R.id.tv_share).performClick();

        PicDbHelper db = PicDbHelper.getInstance(list);
        // Each of the three record types holds exactly one row: the asset path, its name and type
        // 0.
        for (int type = 0; type < 3; type++) {
            assertEquals("record type " + type, "[emoticons/0/" + CIRCLE + " " + CIRCLE + " 0]", rows(db.getPics(type)).toString());
        }
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // Reopening the preview reads the records back, so both buttons show their done labels and
        // are disabled.
        popup = preview(list, CIRCLE);
        collect = (TextView) popup.findViewById(R.id.tv_collect);
        save = (TextView) popup.findViewById(R.id.tv_save);
        assertEquals("Favorited", collect.getText().toString());
        assertFalse(collect.isEnabled());
        assertEquals("Saved", save.getText().toString());
        assertFalse(save.isEnabled());
    }

    @Test
    public void storedPictureIsSharedThroughTheFileProvider() throws Exception {
        File stored = new File(MediaFileUtils.getAppDirectory(), "made.png");
        Files.copy(RuntimeEnvironment.getApplication().getAssets().open("emoticons/0/" + CIRCLE), stored.toPath());
        // Adds a record pointing at a real file under list 2, which openList(2) then shows.
        PicDbHelper.getInstance(RuntimeEnvironment.getApplication()).addPic(new PicBean(stored.getPath(), "made.png", 1), 2);
        PicListActivity saved = openList(2);
        preview(saved, "made.png").findViewById(R.id.tv_share).performClick();
        // The started intent carries the send intent in EXTRA_INTENT.
        Intent send = shadowOf(saved).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content scheme rather than a plain file path shows the file went through the file
        // provider.
        assertEquals("content", stream.getScheme());
        // After the share, record list 1 holds the stored file's row with its full path.
        assertEquals("[" + stored.getPath() + " made.png 1]", rows(PicDbHelper.getInstance(saved).getPics(1)).toString());
    }

    private static AlertDialog openTags(View popup) {
        popup.findViewById(R.id.iv_tag).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first walk that collects every EditText into found, in view order.
     */
    private static List<EditText> fields(View view, List<EditText> found) {
        if (view instanceof EditText) found.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) fields(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static String texts(Dialog dialog) {
        String texts = "";
        for (EditText field : fields(dialog.getWindow().getDecorView(), new ArrayList<EditText>())) {
            // Each field's text is followed by |, so three empty fields give |||.
            texts += field.getText() + "|";
        }
        return texts;
    }

    @Test
    public void confirmedTagsComeBackAndCancelledOnesDoNot() throws Exception {
        View popup = preview(openCategory(), CIRCLE);
        AlertDialog dialog = openTags(popup);
        assertEquals("|||", texts(dialog));
        List<EditText> fields = fields(dialog.getWindow().getDecorView(), new ArrayList<EditText>());
        fields.get(0).setText("cat");
        fields.get(1).setText("dog");
        // A value with an apostrophe is stored and read back unchanged.
        fields.get(2).setText("it's");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        dialog = openTags(popup);
        assertEquals("cat|dog|it's|", texts(dialog));
        fields(dialog.getWindow().getDecorView(), new ArrayList<EditText>()).get(1).setText("cow");
        // Cancelling discards the edit, so reopening still shows the confirmed tags.
        dialog.cancel();
        idle();
        assertEquals("cat|dog|it's|", texts(openTags(popup)));
    }

    @Test
    public void gifDiyAsksUntilNoReminder() throws Exception {
        PicListActivity list = openCategory();
        preview(list, GIF).findViewById(R.id.tv_diy).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof ConfirmDialog);
        assertTrue(ask.isShowing());
        assertNull(shadowOf(list).getNextStartedActivity());
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent editor = shadowOf(list).getNextStartedActivity();
        assertEquals(MakePicActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("emoticons/0/" + GIF, editor.getStringExtra("pic_rId"));

        preview(list, GIF).findViewById(R.id.tv_diy).performClick();
        // The second tap shows no new dialog and starts the editor at once, which is why the same
        // dialog is still the latest.
        assertSame(ask, ShadowDialog.getLatestDialog());
        assertEquals(GIF, shadowOf(list).getNextStartedActivity().getStringExtra("pic_name"));
    }

    @Test
    public void recordsAndTagsAreKeptApartByTypeAndPath() {
        PicDbHelper db = PicDbHelper.getInstance(RuntimeEnvironment.getApplication());
        db.addPic(new PicBean("/sdcard/it's.gif", "it's.gif", 1), 1);
        db.addPic(new PicBean("b.png", "b.png", 0), 2);
        List<PicBean> shared = db.getPics(1);
        assertEquals("[/sdcard/it's.gif it's.gif 1]", rows(shared).toString());
        // Inserted rows get a positive id.
        assertTrue(shared.get(0).getId() > 0);
        // Records are kept per type, so type 0 has none of the rows added under 1 and 2.
        assertTrue(db.getPics(0).isEmpty());
        assertEquals("[b.png b.png 0]", rows(db.getPics(2)).toString());

        // A path containing an apostrophe finds nothing before insertion and is matched exactly
        // afterwards.
        assertNull(db.getTag("table_custom_tags", "a'"));
        db.insertTag("table_custom_tags", new PicTag(7, "", "", "", 1, "a'"));
        db.insertTag("table_custom_tags", new PicTag(8, "x", "y", "z", 0, "b"));
        PicTag a = db.getTag("table_custom_tags", "a'");
        a.setTag2("two");
        db.updateTag("table_custom_tags", a);
        a = db.getTag("table_custom_tags", "a'");
        // The update kept the id, type and path, changed tag2, and left the empty tag1 and tag3
        // empty.
        assertEquals("7 1 a' |two|", a.getId() + " " + a.getPicType() + " " + a.getPicPath() + " "
                + a.getTag1() + "|" + a.getTag2() + "|" + a.getTag3());
        assertEquals("x", db.getTag("table_custom_tags", "b").getTag1());
    }

    @Test
    public void inverseMapsTheScreenBackToTheBitmap() {
        // The render task's example: scale 2 with offset (100, 50) inverts to scale 0.5, offset (-50, -25).
        float[] inverse = new MatrixTransform(new float[]{2, 0, 100, 0, 2, 50, 0, 0, 1}).invert().getValues();
        assertArrayEquals(new float[]{0.5f, 0, -50, 0, 0.5f, -25, 0, 0, 1}, inverse, 1e-6f);
        // Screen x 300 maps back to bitmap x 100: 0.5 * 300 - 50.
        assertEquals(100f, inverse[0] * 300 + inverse[2], 1e-4f);
        // A matrix with every entry in use times its inverse gives the identity.
        float[] m = {1, 2, 3, 0, 1, 4, 5, 6, 0};
        float[] inv = new MatrixTransform(m).invert().getValues();
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                float sum = 0;
                // Row r of m times column c of inv, both in row order.
                for (int k = 0; k < 3; k++) sum += m[r * 3 + k] * inv[k * 3 + c];
                assertEquals(r == c ? 1f : 0f, sum, 1e-5f);
            }
        }
    }
}
