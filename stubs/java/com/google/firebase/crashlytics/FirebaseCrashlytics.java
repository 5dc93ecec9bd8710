// Stand-in for Firebase Crashlytics. Plain: keeps the exceptions it is given.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseCrashlytics {
    public static final List<Throwable> recordedExceptions = Collections.synchronizedList(new ArrayList<Throwable>());

    private static final FirebaseCrashlytics sInstance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return sInstance;
    }

    /**
     * Keeps null too, while Crashlytics logs and ignores a null throwable.
     */
    public void recordException(Throwable throwable) {
        recordedExceptions.add(throwable);
    }

    private FirebaseCrashlytics() {
    }
}
