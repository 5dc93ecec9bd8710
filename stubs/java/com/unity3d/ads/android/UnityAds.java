// Stand-in for Unity Ads 1.x. Plain: no campaign is ever fetched, so the fetch fails, no zone can be
// set and no ad can be shown. Keeps the zone last asked for.
package com.unity3d.ads.android;

import android.app.Activity;

public final class UnityAds {
    public static String zone;

    public static void setDebugMode(boolean debugMode) {
    }

    public static void setTestMode(boolean testMode) {
    }

    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        listener.onFetchFailed();
    }

    public static boolean canShow() {
        return false;
    }

    public static boolean canShowAds() {
        return false;
    }

    public static boolean setZone(String zoneId) {
        zone = zoneId;
        return false;
    }

    public static boolean show() {
        return false;
    }

    public static void changeActivity(Activity activity) {
    }

    private UnityAds() {
    }
}
