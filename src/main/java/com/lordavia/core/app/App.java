/*
 * The Application object, holding the process-wide state that the base activities read through
 * IApp and ILicenseApp: a count of started activities, the interstitial shown and requested flags,
 * a background mark and the licence flags. onCreate stores itself as the static instance. It then
 * registers the tuia provider as the default, with placements built from two parallel resource
 * arrays, and copies the ad switch and the list ad count into AdManager. Ad ids are resolved
 * through the default provider's config, so getAdId returns ids only after onCreate has registered
 * it.
 */
package com.lordavia.core.app;

import android.app.Application;

import com.lordavia.ad.AdManager;
import com.lordavia.ad.adtuia.TuiaAdProvider;
import com.lordavia.core.IApp;
import com.lordavia.core.ILicenseApp;
import com.lordavia.core.R;

import java.util.HashMap;
import java.util.Map;

public class App extends Application implements IApp, ILicenseApp {
    /**
     * Set in onCreate; getAppContext returns null before that.
     */
    private static App instance;
    /**
     * There is no billing in the app, so this stays false (unpaid); only tests set it.
     */
    public static boolean proUser;

    private int startedActivities;
    private boolean interstitialAdShown;
    private boolean interstitialAdRequested;
    private boolean markedAsBackground;
    private boolean licenseChecked;
    /**
     * Starts as true, so the licence counts as valid until setLicenseValid(false) is called.
     */
    private boolean licenseValid = true;

    public static App getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The two arrays are paired by index, so keys[i] maps to ids[i]; ids needs at least as
        // many entries as keys. Example: keys {native_list, splash} with ids {a, b} gives
        // native_list to a and splash to b.
        String[] keys = getResources().getStringArray(R.array.ad_placement_keys);
        String[] ids = getResources().getStringArray(R.array.tuia_placement_ids);
        Map<String, String> placements = new HashMap<>();
        for (int i = 0; i < keys.length; i++) {
            placements.put(keys[i], ids[i]);
        }
        TuiaAdProvider tuia = new TuiaAdProvider();
        // The provider is initialized with the Application before AdManager can hand it out.
        tuia.initialize(this);
        // Registered as the default with native_list as its default placement key, so
        // getDefaultPlacementId returns the native_list id.
        AdManager.getInstance().registerProvider("tuia", tuia, placements, "native_list", true);
        AdManager.getInstance().setAdEnabled(getResources().getBoolean(R.bool.ads_enabled));
        AdManager.getInstance().setListAdCount(getResources().getInteger(R.integer.list_ad_count));
    }

    public boolean isProUser() {
        return proUser;
    }

    @Override
    public void incrementStartedActivities() {
        startedActivities++;
    }

    @Override
    public void decrementStartedActivities() {
        // Callers pair this with incrementStartedActivities; the count is not clamped at zero.
        startedActivities--;
    }

    @Override
    public boolean hasStartedActivities() {
        return startedActivities > 0;
    }

    @Override
    public boolean isSingleActivityStarted() {
        // True for exactly one started activity, for example after the first start and before any
        // second one.
        return startedActivities == 1;
    }

    @Override
    public boolean isInterstitialAdShown() {
        return interstitialAdShown;
    }

    @Override
    public void markInterstitialAdShown() {
        // Nothing in this class clears the flag again, so it stays true for the rest of the
        // process.
        interstitialAdShown = true;
    }

    @Override
    public boolean isInterstitialAdRequested() {
        return interstitialAdRequested;
    }

    @Override
    public void setInterstitialAdRequested(boolean requested) {
        interstitialAdRequested = requested;
    }

    @Override
    public boolean isBackgroundCheckEnabled() {
        // The background check is always on in this app.
        return true;
    }

    @Override
    public void markAsBackground() {
        markedAsBackground = true;
    }

    @Override
    public boolean isMarkedAsBackground() {
        return markedAsBackground;
    }

    @Override
    public void clearBackgroundMark() {
        markedAsBackground = false;
    }

    /**
     * Nothing to reset: the base activities already skip the popup for the start after a result.
     */
    @Override
    public void onActivityResultReturned() {
    }

    @Override
    public String getAdId(String type) {
        // Example: getAdId("splash") returns the splash id from the placements built in onCreate,
        // or null when that key is absent.
        return AdManager.getInstance().getDefaultAdConfig().getPlacementId(type);
    }

    @Override
    public boolean isLicenseChecked() {
        return licenseChecked;
    }

    @Override
    public void setLicenseChecked(boolean checked) {
        licenseChecked = checked;
    }

    @Override
    public void setLicenseValid(boolean valid) {
        licenseValid = valid;
    }

    public boolean isLicenseValid() {
        return licenseValid;
    }
}
