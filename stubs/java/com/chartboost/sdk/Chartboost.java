// Stand-in for Chartboost. Plain: no ad is ever found, so caching or showing a rewarded video tells
// the delegate that it failed to load. It keeps the delegate, so that a test can play the ad's part.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError;

public final class Chartboost {
    public static ChartboostDelegate delegate;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static boolean onBackPressed() {
        return false;
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    public static boolean hasRewardedVideo(String location) {
        return false;
    }

    public static void cacheRewardedVideo(String location) {
        failToLoad(location);
    }

    public static void showRewardedVideo(String location) {
        failToLoad(location);
    }

    private static void failToLoad(String location) {
        if (delegate != null) {
            delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
        }
    }

    private Chartboost() {
    }
}
