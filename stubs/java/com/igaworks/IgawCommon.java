// Stand-in for IGAWorks' IgawCommon (app start, sessions and user id). Plain: keeps what it is given.
package com.igaworks;

import android.app.Activity;
import android.content.Context;

/**
 * Calls only set fields here and nothing is tracked; endSession clears inSession, and
 * registerReferrer records nothing.
 */
public final class IgawCommon {
    public static boolean applicationStarted;
    public static boolean inSession;
    public static boolean sessionTrackingProtected;
    public static String userId;

    public static void registerReferrer(Activity activity) {
    }

    public static void startApplication(Context context) {
        applicationStarted = true;
    }

    public static void startSession(Activity activity) {
        inSession = true;
    }

    public static void endSession() {
        inSession = false;
    }

    public static void protectSessionTracking(Activity activity) {
        sessionTrackingProtected = true;
    }

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    private IgawCommon() {
    }
}
