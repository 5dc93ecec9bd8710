// Stand-in for Firebase Analytics. Plain: keeps the user id it is given.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    public static String userId;

    private static final FirebaseAnalytics sInstance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return sInstance;
    }

    public void setUserId(String id) {
        userId = id;
    }

    private FirebaseAnalytics() {
    }
}
