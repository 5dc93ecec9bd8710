// Stand-in for the Facebook SDK's AppEventsLogger. Plain: keeps the context of the last activation.
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {
    public static Context activatedContext;

    public static void activateApp(Context context) {
        activatedContext = context;
    }

    private AppEventsLogger() {
    }
}
