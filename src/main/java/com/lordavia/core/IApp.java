package com.lordavia.core;

/**
 * What the base activities ask of the Application: the started-activity count, the interstitial
 * flags, the background mark and the ad ids.
 */
public interface IApp {
    void incrementStartedActivities();

    void decrementStartedActivities();

    boolean hasStartedActivities();

    boolean isSingleActivityStarted();

    boolean isInterstitialAdShown();

    void markInterstitialAdShown();

    boolean isInterstitialAdRequested();

    void setInterstitialAdRequested(boolean requested);

    boolean isBackgroundCheckEnabled();

    void markAsBackground();

    boolean isMarkedAsBackground();

    void clearBackgroundMark();

    void onActivityResultReturned();

    String getAdId(String type);
}
