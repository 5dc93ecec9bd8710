/*
 * Holds settings as static fields shared across the package; each stays null or false until
 * assigned. NeloNetworkInsightThread reads the API version and the URL list, and printDebug logs
 * every field between dashed lines under the caller's tag.
 */
package com.nhncorp.nelo2.android;

import com.nhncorp.nelo2.android.util.DLog;

import org.json.JSONArray;

class SettingObject {

    static String mApiVersion;
    static boolean mLogStatus;
    static boolean mCrashStatus;
    static boolean mNetworkInsightsStatus;
    static JSONArray mPerformanceUrlList;

    static void printDebug(String TAG) {
        DLog.i(TAG, "--------------------------------------------------------");
        DLog.i(TAG, "apiVersion : " + mApiVersion);
        DLog.i(TAG, "logStatus : " + mLogStatus);
        DLog.i(TAG, "crashStatus : " + mCrashStatus);
        DLog.i(TAG, "networkInsightsStatus : " + mNetworkInsightsStatus);
        DLog.i(TAG, "performanceUrlList : " + mPerformanceUrlList);
        DLog.i(TAG, "---------------------------------------------------------");
    }
}
