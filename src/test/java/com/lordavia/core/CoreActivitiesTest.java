/*
 * Robolectric tests of the core base activities and the App flags. They cover the delayed rate
 * dialog and its store link, old-style background marking, the AES licence check in
 * EncryptedActivity, the exit dialog on back, and the counters that decide when a popup appears.
 * The two nested activities each override one hook. Time is driven by advancing the main looper,
 * and rateDialog picks the showing AlertDialog out of the shown dialogs. dismissDialogs closes
 * them all after each test because RateHelper keeps static state.
 */
package com.lordavia.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.google.common.util.concurrent.MoreExecutors;
import com.lordavia.core.app.App;
import com.lordavia.core.component.AdBaseActivityOldStyle;
import com.lordavia.core.component.EncryptedActivity;
import com.lordavia.core.component.dialog.InValidErrorDialogFragment;
import com.lordavia.core.util.RateHelper;
import com.lordavia.doutu.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class CoreActivitiesTest {

    /** A caller's activity that marks the app as background when it stops. */
    public static class OldStyleActivity extends AdBaseActivityOldStyle {
        @Override
        protected boolean shouldMarkBackground() {
            // Returning true is what lets the test see isMarkedAsBackground after a stop.
            return true;
        }
    }

    /** A caller's activity with its own licence key and cipher text. */
    public static class KeyedActivity extends EncryptedActivity {
        /**
         * Static so that each test can set them before building the activity, which the framework
         * instantiates itself.
         */
        static String key;
        static String cipher;

        @Override
        protected String getKey() {
            return key;
        }

        @Override
        protected String getCipherText() {
            return cipher;
        }
    }

    private static App app() {
        return App.getAppContext();
    }

    private static void advance(int ms) {
        // Runs the main-looper tasks that fall due within ms milliseconds of simulated time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The rate dialog that shows, or null (the interstitial stand-in shows a plain Dialog). */
    private static AlertDialog rateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a showing AlertDialog counts, so a plain Dialog such as the interstitial's is
            // passed over.
            if (dialog instanceof AlertDialog && dialog.isShowing()) return (AlertDialog) dialog;
        }
        return null;
    }

    /** The static flag of RateHelper survives tests: a rate dialog left open would block the next. */
    @After
    public void dismissDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
        // Idling lets the work posted by the dismissals finish before the next test.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void rateDialogAfterFirstStartGoNowOpensMarketAndNoneOnceRated() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // No dialog at 1400 ms but one by 1500 ms, which puts the delay between the two.
        advance(1400);
        assertNull(rateDialog());
        advance(100);
        rateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(rateDialog());
        assertTrue(RateHelper.hasCommented(first.get()));
        // The positive button records the rating and starts an ACTION_VIEW intent with the
        // package's market URI.
        Intent market = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.lordavia.doutu", market.getDataString());

        first.pause().stop().destroy();
        // A new launch after rating shows no dialog, even 2 seconds later.
        Robolectric.buildActivity(MainActivity.class).setup();
        advance(2000);
        assertNull(rateDialog());
    }

    @Test
    public void oldStyleOffersRateOnForegroundAfterBackgroundMarkNotAfterResult() {
        ActivityController<OldStyleActivity> c = Robolectric.buildActivity(OldStyleActivity.class).setup();
        Intent pick = new Intent(Intent.ACTION_PICK);
        c.get().startActivityForResult(pick, 1);
        c.pause().stop();
        assertTrue(app().isMarkedAsBackground());
        // Coming back through an activity result clears the background mark without offering the
        // rate dialog.
        shadowOf(c.get()).receiveResult(pick, Activity.RESULT_OK, null);
        c.restart().resume();
        assertFalse(app().isMarkedAsBackground());
        assertNull(rateDialog());

        c.pause().stop();
        c.restart().resume();
        // A plain stop and restart, with the mark set by the stop, does offer it.
        assertNotNull(rateDialog());
    }

    private InValidErrorDialogFragment licenceCheck(Class<? extends EncryptedActivity> type) {
        // AsyncTasks run inline, so the check completes within setup.
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
        // Resetting both flags means each call checks again from a valid, unchecked start.
        app().setLicenseChecked(false);
        app().setLicenseValid(true);
        AppCompatActivity activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(app().isLicenseChecked());
        return (InValidErrorDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("InValidErrorDialogFragment");
    }

    @Test
    public void licenceCheckMarksInvalidOnWrongKeyOrBadCipherNotWithDefaultKey() throws Exception {
        // The base class with its default key and cipher text passes the check.
        assertNull(licenceCheck(EncryptedActivity.class));
        assertTrue(app().isLicenseValid());

        KeyedActivity.key = "0123456789abcdef";
        KeyedActivity.cipher = "00112233445566778899aabbccddeeff";
        InValidErrorDialogFragment dialog = licenceCheck(KeyedActivity.class);
        assertTrue(dialog.getDialog().isShowing());
        // A wrong key for the cipher text marks the licence invalid and shows the dialog.
        assertFalse(app().isLicenseValid());

        KeyedActivity.cipher = "not hex!";
        // Cipher text that is not hex also ends in the dialog and an invalid licence.
        assertNotNull(licenceCheck(KeyedActivity.class));
        assertFalse(app().isLicenseValid());

        // A right key and cipher text of other words decrypt (key first), yet are no licence.
        Cipher aes = Cipher.getInstance("AES");
        // Encrypts with the default AES transformation under the key's bytes, then hex-encodes
        // each byte as two digits, the form getCipherText returns.
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KeyedActivity.key.getBytes(), "AES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : aes.doFinal("other words".getBytes())) hex.append(String.format("%02x", b));
        KeyedActivity.cipher = hex.toString();
        dialog = licenceCheck(KeyedActivity.class);
        // The decrypted value matches the plain text, so decryption succeeded and the rejection
        // comes from the content alone.
        assertEquals("other words", ((EncryptedActivity) dialog.getActivity()).getDecryptedValue());
        assertFalse(app().isLicenseValid());
    }

    @Test
    public void backOnLauncherOffersExitDialogWhoseLeaveFinishes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back on the launcher activity adds the exit dialog fragment instead of finishing.
        main.onBackPressed();
        shadowOf(getMainLooper()).idle();
        DialogFragment exit = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("BottomExitDialogFragment");
        assertFalse(main.isFinishing());
        ((AlertDialog) exit.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void countAndFlagRulesOfTheBaseActivities() {
        // The second activity starts while the first still counts: no popup.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up the first activity has already set the interstitial-shown flag.
        assertTrue(app().isInterstitialAdShown());
        first.pause();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        first.stop();
        assertTrue(app().isSingleActivityStarted());
        advance(2000);
        assertNull(rateDialog());

        // A stop within 1.5 s drops the pending popup and brings the count to zero.
        second.pause().stop();
        // Stopping the only started activity leaves none started.
        assertFalse(app().hasStartedActivities());
        second.restart().resume();
        advance(1000);
        // Stopped 1 s after resuming, before the 1.5 s delay ends, so the pending popup is
        // dropped.
        second.pause().stop();
        advance(2000);
        assertNull(rateDialog());

        // A pending interstitial request suppresses one delayed popup and is then cleared.
        app().setInterstitialAdRequested(true);
        Robolectric.buildActivity(OldStyleActivity.class).setup();
        // Starting the old-style activity consumes the request flag.
        assertFalse(app().isInterstitialAdRequested());
        advance(2000);
        assertNull(rateDialog());
    }
}
