/*
 * Checks the launcher, the picture lists and the routes from gallery and camera into the editor,
 * using Robolectric activities and a main looper driven by hand. Glide and FileProvider keep
 * static state, so every test starts by resetting both. Lists load and Glide decodes off the main
 * thread, so tests poll with waitUntil, which sleeps and idles the looper until a condition holds.
 * openList clicks a launcher control, builds the started PicListActivity from the recorded intent
 * and waits for the expected row count. row returns a bound row's view by adapter position, and
 * LauncherScreenshot reuses these helpers.
 */
package com.lordavia.doutu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordavia.doutu.R;
import com.lordavia.doutu.bean.PicBean;
import com.lordavia.doutu.db.PicDbHelper;
import com.lordavia.doutu.util.MediaFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PicScreensTest {

    /**
     * Glide is a static singleton: a load left in flight by an earlier test keeps its job, and an
     * equal request joins it and never completes. A fresh Glide for each test.
     */
    @Before
    public void freshGlide() throws Exception {
        // tearDown is not public, so it is reached by reflection and invoked with a null receiver
        // because it is static.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // Called here so that every test, not only the callers of this helper, starts with the
        // roots unread.
        clearFileProviderRoots();
    }

    /**
     * FileProvider keeps the roots it read in a static cache, and each test has storage folders
     * of its own: the roots are read again for each test.
     */
    public static void clearFileProviderRoots() throws Exception {
        // A private static field: setAccessible opens it, and get(null) reads the shared map,
        // which is then emptied in place.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper until done holds: list loading and Glide work on their own threads. */
    static void waitUntil(Callable<Boolean> done) throws Exception {
        // At most 500 rounds of 10 ms, about five seconds. The condition is tested before each
        // sleep, so one that already holds ends the loop at once.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so a timeout fails here with an assertion error instead of returning
        // quietly.
        assertTrue(done.call());
    }

    static View row(Activity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so asking
        // for such a position throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static PicListActivity openList(MainActivity main, View control, final int expectedCount) throws Exception {
        // Under Robolectric the click only records the intent; the list activity is built from it,
        // so it gets the same extras the launcher set.
        control.performClick();
        final PicListActivity list = Robolectric.buildActivity(PicListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Polls the adapter's count rather than the views, because the rows load off the
                // main thread.
                return list.picAdapter.getItemCount() == expectedCount;
            }
        });
        return list;
    }

    @Test
    public void launcherShowsEveryCategoryWithNameAndPicture() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // There is one category per entry in pic_type_names. The wait lasts until every row has a
        // picture; then the names are compared in order, and the adapter count must equal the
        // number of names.
        final String[] names = main.getResources().getStringArray(R.array.pic_type_names);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < names.length; i++) {
                    if (((ImageView) row(main, R.id.rv_pic_types, i).findViewById(R.id.iv_emoticon)).getDrawable() == null)
                        return false;
                }
                return true;
            }
        });
        for (int i = 0; i < names.length; i++) {
            TextView name = (TextView) row(main, R.id.rv_pic_types, i).findViewById(R.id.pic_type);
            assertEquals(names[i], name.getText().toString());
        }
        assertEquals(names.length, ((RecyclerView) main.findViewById(R.id.rv_pic_types)).getAdapter().getItemCount());
    }

    @Test
    public void categoryListHasAdRowGifBadgeAndOpensThePreview() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View happy = row(main, R.id.rv_pic_types, 0);
        happy.performClick();
        // peek leaves the intent queued, so later calls can still take it.
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals(PicListActivity.class.getName(), intent.getComponent().getClassName());
        // Flag 1 marks a category list; the favourites list carries 0 and the saved list 2.
        assertEquals(1, intent.getIntExtra("activity_flag", -1));
        // The ad row, then happy_1_circle, _2_square, _3_triangle.png and happy_4_wink.gif.
        PicListActivity list = openList(main, happy, 5);
        // View type 1 at position 0 is the ad row, so the four pictures sit at positions 1 to 4.
        assertEquals(1, list.picAdapter.getItemViewType(0));
        assertEquals(View.GONE, list.findViewById(R.id.no_pics).getVisibility());
        assertEquals(View.GONE, row(list, R.id.rv_pics, 1).findViewById(R.id.gif_icon).getVisibility());
        assertEquals(View.VISIBLE, row(list, R.id.rv_pics, 4).findViewById(R.id.gif_icon).getVisibility());

        row(list, R.id.rv_pics, 0).performClick();
        // Clicking the ad row opens no preview. Clicking the GIF at position 4 opens one and sets
        // picPath and picName to that asset.
        assertNull(list.previewPopup);
        row(list, R.id.rv_pics, 4).performClick();
        assertTrue(list.previewPopup.isShowing());
        assertEquals("emoticons/0/happy_4_wink.gif", list.picPath);
        assertEquals("happy_4_wink.gif", list.picName);
        View popup = list.previewPopup.getContentView();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.tv_collect).getVisibility());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.tv_save).getVisibility());

        // The GIF's row, recycled for a still picture, drops its badge.
        RecyclerView.ViewHolder gifRow = ((RecyclerView) list.findViewById(R.id.rv_pics)).findViewHolderForAdapterPosition(4);
        // Binding position 1 into the GIF row's holder reuses its views for a PNG, and the badge
        // must be hidden again rather than kept visible.
        list.picAdapter.bindViewHolder(gifRow, 1);
        assertEquals(View.GONE, gifRow.itemView.findViewById(R.id.gif_icon).getVisibility());
    }

    @Test
    public void favoritesAndSavedListsShowTheirOwnRecords() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A saved record (type 2) is added before the lists open. Favourites show only their
        // leading row (count 1) and the empty notice. Saved shows that row plus the record at
        // position 1 (count 2).
        PicDbHelper.getInstance(main).addPic(new PicBean("emoticons/1/cool_1_circle.png", "cool_1_circle.png", 0), 2);

        PicListActivity favorites = openList(main, main.findViewById(R.id.btn_favorites), 1);
        assertEquals(0, favorites.launchFlag);
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.no_pics).getVisibility());

        PicListActivity saved = openList(main, main.findViewById(R.id.btn_saved), 2);
        assertEquals(2, saved.launchFlag);
        assertEquals(View.GONE, saved.findViewById(R.id.no_pics).getVisibility());
        assertEquals("cool_1_circle.png", ((PicBean) saved.picAdapter.getItem(1)).getPicName());
    }

    @Test
    public void galleryAndCameraResultsOpenTheEditorOnTheFile() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both storage permissions are granted so the gallery and camera buttons go straight to
        // their pickers.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity shadow = shadowOf(main);

        main.findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(main.getCacheDir(), "photo.jpg");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEditorOn(shadow.getNextStartedActivity(), photo.getPath());
        // A picked document of another media type has no table to look in: no path.
        ResolveInfo documents = new ResolveInfo();
        documents.providerInfo = new ProviderInfo();
        documents.providerInfo.authority = "com.android.providers.media.documents";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);
        // %3A is an encoded colon, so the document id here is document:12.
        assertEquals("", MediaFileUtils.getFilePath(main,
                Uri.parse("content://com.android.providers.media.documents/document/document%3A12")));

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Camera";
        // A camera activity registered for ACTION_IMAGE_CAPTURE in the default category gives the
        // camera intent something to resolve to.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).addCategory(Intent.CATEGORY_DEFAULT), camera);
        main.findViewById(R.id.btn_camera).performClick();
        Intent take = shadow.getNextStartedActivityForResult().intent;
        // The camera writes through the app's FileProvider, not to a file:// uri.
        Uri output = take.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // Empties the queue so the cancelled result is checked against only what it starts.
        shadow.clearNextStartedActivities();
        // A cancelled camera opens nothing.
        shadow.receiveResult(take, Activity.RESULT_CANCELED, null);
        assertNull(shadow.peekNextStartedActivity());
        shadow.receiveResult(take, Activity.RESULT_OK, null);
        // A successful result with null data opens the editor on the path of the imageUri the
        // launcher activity holds.
        assertEditorOn(shadow.getNextStartedActivity(), main.imageUri.getPath());
    }

    /**
     * Both gallery and camera results must open MakePicActivity with type 1 and the file's path
     * under pic_rId.
     */
    static void assertEditorOn(Intent editor, String path) {
        assertNotNull(editor);
        assertEquals(MakePicActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1, editor.getIntExtra("pic_type", -1));
        assertEquals(path, editor.getStringExtra("pic_rId"));
    }
}
