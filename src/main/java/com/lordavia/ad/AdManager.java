/*
 * Keeps the ad providers in one shared instance, each registered under a name together with an
 * AdConfig of its placement ids, and one name can be marked as the default. Each method either
 * names a provider or falls back to the default one. Each factory method returns null when no
 * provider is registered under that name, so callers must check. A placement lookup never returns
 * a null config: an unknown name gives an empty one whose ids are all null. The enabled flag and
 * the list ad count are plain stored values with no effect inside this class.
 */
package com.lordavia.ad;

import android.app.Activity;

import com.lordavia.ad.adapter.AdProvider;
import com.lordavia.ad.adapter.NativeAd;
import com.lordavia.ad.adapter.NativeAdLoader;
import com.lordavia.ad.adapter.WallAd;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad providers registered by name, one of them the default, each with its placement ids. A
 * name that is not registered gives an empty config and no ads (null).
 */
public class AdManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AdManager instance;
    private Map<String, AdProvider> providers = new HashMap<>();
    private Map<String, AdConfig> configs = new HashMap<>();
    /**
     * Null until a provider is registered with isDefault true. HashMap accepts a null key in get,
     * so default lookups then give null or an empty config rather than throwing.
     */
    private String defaultProviderName;
    private boolean adEnabled;
    private int listAdCount;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Registering a name again replaces its provider and placements.
     */
    public void registerProvider(String name, AdProvider provider, Map<String, String> placements, String defaultPlacementKey, boolean isDefault) {
        // Both maps use the same name as key, so a provider and its config are always replaced
        // together.
        providers.put(name, provider);
        configs.put(name, new AdConfig(placements, defaultPlacementKey));
        // A later registration with isDefault false leaves the earlier default in place; the last
        // registration with true wins.
        if (isDefault) {
            defaultProviderName = name;
        }
    }

    public void setAdEnabled(boolean enabled) {
        this.adEnabled = enabled;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    /**
     * Number of ad rows a picture list shows; 0 shows none.
     */
    public void setListAdCount(int count) {
        this.listAdCount = count;
    }

    public int getListAdCount() {
        return listAdCount;
    }

    public AdConfig getAdConfig(String name) {
        AdConfig config = configs.get(name);
        // Example: with only "tuia" registered, getAdConfig("other") returns a new empty config on
        // each call, and its getPlacementId gives null for every key.
        return config != null ? config : new AdConfig(new HashMap<String, String>(), null);
    }

    public AdConfig getDefaultAdConfig() {
        return getAdConfig(defaultProviderName);
    }

    /**
     * Package-private; AdHelper reaches the default provider through it for interstitials.
     */
    AdProvider getDefaultProvider() {
        return providers.get(defaultProviderName);
    }

    public NativeAd createNativeAd(String name, Activity activity, String placement) {
        AdProvider provider = providers.get(name);
        return provider == null ? null : provider.createNativeAd(activity, placement);
    }

    /**
     * Unlike the named overload, this one calls the provider's createDefaultNativeAd rather than
     * createNativeAd.
     */
    public NativeAd createNativeAd(Activity activity, String placement) {
        AdProvider provider = getDefaultProvider();
        return provider == null ? null : provider.createDefaultNativeAd(activity, placement);
    }

    public NativeAdLoader createNativeAdLoader(String name, Activity activity, String placement) {
        AdProvider provider = providers.get(name);
        return provider == null ? null : provider.createNativeAdLoader(activity, placement);
    }

    /**
     * Same split as for native ads: the default path uses createDefaultNativeAdLoader.
     */
    public NativeAdLoader createNativeAdLoader(Activity activity, String placement) {
        AdProvider provider = getDefaultProvider();
        return provider == null ? null : provider.createDefaultNativeAdLoader(activity, placement);
    }

    /**
     * The wall ad of the named provider.
     */
    public WallAd createAd(String name, String placement) {
        AdProvider provider = providers.get(name);
        return provider == null ? null : provider.createWallAd(placement);
    }

    /**
     * A provider's placement ids by key (native_in_pop, native_list, float_button, interstitial,
     * splash).
     */
    public static class AdConfig {
        private Map<String, String> placements;
        private String defaultPlacementKey;

        /**
         * Keeps a reference to the given map rather than a copy, so later changes to that map show
         * through.
         */
        AdConfig(Map<String, String> placements, String defaultPlacementKey) {
            this.placements = placements;
            this.defaultPlacementKey = defaultPlacementKey;
        }

        public String getPlacementId(String key) {
            return placements.get(key);
        }

        /**
         * Null when no default key was given or when that key has no placement.
         */
        public String getDefaultPlacementId() {
            return placements.get(defaultPlacementKey);
        }
    }
}
