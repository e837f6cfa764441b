/*
 * Robolectric tests of the ad layer as the app uses it. They cover banners and interstitials from
 * the default provider and their listeners, and the interstitial rule in MainActivity. They also
 * cover native ads in the picture list and its preview popup, the splash flow with its timed
 * close, the wall ad in the editor, and registration in AdManager. Each ad view is checked by the
 * text it shows, read through adText. Placement ids come from the default config through id, so
 * the tests follow whatever the App registered.
 */
package com.lordavia.ad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.check.ox.sdk.LionInfoStreamView;
import com.check.ox.sdk.LionListener;
import com.check.ox.sdk.LionStreamerView;
import com.check.ox.sdk.LionWallView;
import com.google.common.util.concurrent.MoreExecutors;
import com.lordavia.ad.adapter.AdListener;
import com.lordavia.ad.adapter.BaseBannerView;
import com.lordavia.ad.adapter.SplashAd;
import com.lordavia.ad.adtuia.TuiaAdProvider;
import com.lordavia.ad.adtuia.TuiaInterstitialAd;
import com.lordavia.doutu.R;
import com.lordavia.doutu.ui.activity.MainActivity;
import com.lordavia.doutu.ui.activity.MakePicActivity;
import com.lordavia.doutu.ui.activity.PicListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void runTasksInline() {
        // The direct executor runs AsyncTask work at once on the calling thread, so loads finish
        // before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
    }

    /** The placement id the App registered for key. */
    private static String id(String key) {
        return AdManager.getInstance().getDefaultAdConfig().getPlacementId(key);
    }

    /** The text of the first child of group of the given class, which must be there. */
    private static String adText(ViewGroup group, Class<? extends TextView> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // Only direct children are searched, and the first child of the given class wins.
            if (type.isInstance(group.getChildAt(i))) return ((TextView) group.getChildAt(i)).getText().toString();
        }
        // Putting the group in the message shows what was there instead.
        throw new AssertionError("no " + type.getSimpleName() + " in " + group);
    }

    /** A category's picture list, loaded and laid out. */
    private static PicListActivity openList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicListActivity.class)
                .putExtra("activity_position", 0).putExtra("activity_flag", 1);
        PicListActivity list = Robolectric.buildActivity(PicListActivity.class, intent).setup().get();
        // Idling lets posted layout and load work finish so that view holders exist.
        shadowOf(getMainLooper()).idle();
        return list;
    }

    @Test
    public void bannerFromCreateBannerShowsItsAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseBannerView banner = AdManager.getInstance().getDefaultProvider().createBanner(activity);
        // The id is passed directly rather than through id(), and the ad shows it in its text.
        banner.loadAd("301009");
        assertEquals("AD 301009", adText(banner, LionStreamerView.class));
    }

    @Test
    public void receivedAdIsReportedOpenedAndReadyAndFailedLoadClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        final List<AdListener> listeners = new ArrayList<>();
        listeners.add(new AdListener() {
            public void onAdOpened(AdInfo adInfo) { heard.add("opened " + adInfo.getType()); }
            public void onAdClosed(AdInfo adInfo) { heard.add("closed " + adInfo.getType()); }
        });
        BaseBannerView banner = AdManager.getInstance().getDefaultProvider().createBanner(activity);
        banner.addAdListener(listeners.get(0));
        banner.loadAd("301009");
        ((LionListener) banner).onLoadFailed();
        // The instance initialisers give both interstitials the same listener list as the banner,
        // so one heard list records events from all three ads in order.
        TuiaInterstitialAd received = new TuiaInterstitialAd(activity, id("interstitial")) {{ adListeners = listeners; }};
        TuiaInterstitialAd failed = new TuiaInterstitialAd(activity, id("interstitial")) {{ adListeners = listeners; }};
        received.loadAd();
        failed.onLoadFailed();
        assertTrue(received.isReady());
        assertFalse(failed.isReady());
        // Expected order: the banner's load opens and its failure closes, then the received
        // interstitial opens and the failed one closes.
        assertEquals(Arrays.asList("opened banner", "closed banner", "opened interstitial", "closed interstitial"), heard);
    }

    @Test
    public void interstitialShowsOnTheSecondRuleCallNotOnTheFirstStart() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // restart() runs onStart too.
        main.pause().stop().restart().resume();
        // No dialog after the first return, so the rule does not fire then.
        assertNull(ShadowDialog.getLatestDialog());
        main.pause().stop().restart().resume();
        // The second return shows the interstitial as a dialog whose content holds the ad text.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals("AD " + id("interstitial"),
                adText((ViewGroup) ad.findViewById(android.R.id.content), TextView.class));
    }

    @Test
    public void previewPopupHoldsTheNativeAd() {
        PicListActivity list = openList();
        RecyclerView pics = (RecyclerView) list.findViewById(R.id.rv_pics);
        // Position 1 is a picture, because position 0 holds the list's ad row, as the next test
        // checks.
        pics.findViewHolderForAdapterPosition(1).itemView.performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("AD " + id("native_in_pop"),
                adText((ViewGroup) popup.findViewById(R.id.native_ad), LionInfoStreamView.class));
    }

    @Test
    public void listAdRowIsRenderedByTheLoader() {
        PicListActivity list = openList();
        RecyclerView pics = (RecyclerView) list.findViewById(R.id.rv_pics);
        // Position 0 of the loaded list is the native ad row.
        ViewGroup adRow = (ViewGroup) pics.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("AD " + id("native_list"), adText(adRow, LionInfoStreamView.class));
    }

    @Test
    public void splashListenerHearsLoadedThenClosedAndTargetStarts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final List<String> heard = new ArrayList<>();
        SplashAd splash = AdManager.getInstance().getDefaultProvider().createSplashAd(id("splash"));
        splash.setSplashListener(new SplashAd.SplashListener() {
            public void onLoaded() { heard.add("loaded"); }
            public void onFailed(String msg) { heard.add("failed"); }
            public void onClicked() { heard.add("clicked"); }
            public void onClosed() { heard.add("closed"); }
        });
        splash.setTargetClass(MainActivity.class);
        splash.show(activity, container);
        // "loaded" is heard as soon as show runs; "closed" is heard only after the looper runs for
        // 5 seconds.
        assertEquals(Arrays.asList("loaded"), heard);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("loaded", "closed"), heard);
        // Closing starts the target class that was set before show.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void floatWallAdInTheEditor() {
        MakePicActivity editor = Robolectric.buildActivity(MakePicActivity.class).setup().get();
        assertEquals("AD " + id("float_button"),
                adText((ViewGroup) editor.findViewById(R.id.ad_float), LionWallView.class));
    }

    @Test
    public void unregisteredProviderGivesNoAdAndRegistrationReplacesByName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager ads = AdManager.getInstance();
        // Provider names that were never registered give null placement ids and null ads, with no
        // exception.
        assertNull(ads.getAdConfig("facebook").getPlacementId("native_in_pop"));
        assertNull(ads.getAdConfig("qq").getDefaultPlacementId());
        assertNull(ads.createNativeAd("xiaomi", activity, "1"));
        assertNull(ads.createNativeAdLoader("qq", activity, "1"));
        assertNull(ads.createAd("facebook", "1"));

        Map<String, String> placements = new HashMap<>();
        placements.put("splash", "8");
        // Registering with the default flag true makes this config the default, so its splash id 8
        // becomes the default placement.
        ads.registerProvider("tuia", new TuiaAdProvider(), placements, "splash", true);
        ads.registerProvider("other", new TuiaAdProvider(), new HashMap<String, String>(), null, false);
        assertEquals("8", ads.getDefaultAdConfig().getDefaultPlacementId());
        // The registration replaced the earlier config under the same name, so its placements now
        // hold only splash.
        assertNull(ads.getAdConfig("tuia").getPlacementId("native_list"));
    }
}
