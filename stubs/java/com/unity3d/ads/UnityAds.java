// Stand-in for Unity Ads (2.x/3.x API). Plain: no ad is ever ready, so showing one reports an
// error to the listener.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        SHOW_ERROR
    }

    private static IUnityAdsListener sListener;

    public static void setListener(IUnityAdsListener listener) {
        sListener = listener;
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        sListener = listener;
    }

    public static boolean isReady() {
        return false;
    }

    public static void show(Activity activity, String placementId) {
        if (sListener != null) {
            sListener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
        }
    }

    private UnityAds() {
    }
}
