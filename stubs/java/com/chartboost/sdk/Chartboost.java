// Stand-in for Chartboost. Plain: no ad is ever found, so caching or showing a rewarded video tells
// the delegate that it failed to load. It keeps the delegate and what it was asked, so that a test can
// play the ad's part.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError;

import java.util.ArrayList;
import java.util.List;

public final class Chartboost {
    public static ChartboostDelegate delegate;
    /** Test hook: a rewarded video is cached. None ever is here. */
    public static boolean videoCached;
    /** What it was asked, in order: "cache <location>" or "show <location>". */
    public static final List<String> requests = new ArrayList<>();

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
        return videoCached;
    }

    public static void cacheRewardedVideo(String location) {
        requests.add("cache " + location);
        failToLoad(location);
    }

    public static void showRewardedVideo(String location) {
        requests.add("show " + location);
        if (!videoCached) {
            failToLoad(location);
        }
    }

    private static void failToLoad(String location) {
        if (delegate != null) {
            delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
        }
    }

    private Chartboost() {
    }
}
