package com.lordavia.doutu.config;

public class PrefsConfig {
    /**
     * The app's preferences file.
     */
    public static final String prefsName = "doutu_prefs";
}
